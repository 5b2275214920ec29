package com.velnetro.chxy.packet.constant;

/**
 * 版本信息
 */
public interface AppChannel extends BaseConstant {
    /**
     * 调试版
     */
    int DEBUG = 0;
    /**
     * alpha版
     */
    int ALPHA = 1;
    /**
     * beta版
     */
    int BETA  = 2;
    /**
     * 正式版
     */
    int RELEASE = 3;
}
