package com.velnetro.chxy.packet.notice.constant;

/**
 * USER is 1 here but 4 in ContentType, so don't mix these sets.
 */
public interface UserType {
    /*机构/用户类型
    * 1:用户
    * 2:机构*/
    int USER = 1;
    int ORG = 2;
}
