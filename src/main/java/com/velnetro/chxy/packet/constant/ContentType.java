package com.velnetro.chxy.packet.constant;

/**
 * 内容类型定义
 */
public interface ContentType extends BaseConstant {
    /**
     * 供求
     */
    int DEMAND = 1;
    /**
     * 丰收
     */
    int HARVEST = 2;
    /**
     * 文章
     */
    int ARTICLE = 3;
    /**
     * 用户
     */
    int USER = 4;
    /**
     * 机构
     */
    int ORG = 5;
}
