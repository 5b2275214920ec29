package com.velnetro.chxy.packet.constant;

/**
 * 内容管理主键定义
 */
public interface ContentKey extends BaseConstant{
    /**
     * 关于我们
     */
    String ABOUT_US = "APP_ABOUT_US";
}
