package com.velnetro.chxy.packet.notice.constant;

/**
 * Numbering differs from UserType: here USER is 4, there USER is 1.
 */
public interface ContentType {
    /*内容类型
    * 1:需求
    * 2:货源
    * 3:文章
    * 4:用户
    * 5:机构*/
    int DEMAND = 1;
    int HARVEST = 2;
    int ARTICLE = 3;
    int USER = 4;
    int ORG = 5;
}
