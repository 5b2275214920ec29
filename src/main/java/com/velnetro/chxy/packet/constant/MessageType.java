package com.velnetro.chxy.packet.constant;

/**
 * 消息类型定义
 */
public interface MessageType extends BaseConstant {
    /**
     * 供求消息
     */
    int DEMAND = 1;
    /**
     * 丰收消息
     */
    int HARVEST = 2;
}
