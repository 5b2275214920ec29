/*
 * Shared integer flags for yes/no fields: YES is 1, NO is 0.
 */
package com.velnetro.chxy.packet.constant;

/**
 * 基础属性
 */
public interface IF extends BaseConstant {
    int YES = 1;
    int NO  = 0;
}
