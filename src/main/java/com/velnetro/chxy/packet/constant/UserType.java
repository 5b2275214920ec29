package com.velnetro.chxy.packet.constant;

/**
 * 用户类型定义
 */
public interface UserType extends BaseConstant{
    /**
     * 个人用户
     */
    int PERSON = 1;
    /**
     * 机构
     */
    int ORG = 2;
}
