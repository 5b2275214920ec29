package com.velnetro.chxy.packet.constant;

/**
 * 平台类型区分
 */
public interface PlatformType extends BaseConstant {
    /**
     * 苹果相关
     */
    int IOS = 1;
    /**
     * 安卓相关
     */
    int ANDROID = 2;
}
