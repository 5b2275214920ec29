package com.velnetro.chxy.packet.constant;

/**
 * 列表排序
 */
public interface OrderTypes extends BaseConstant {
    /**
     * 最新发布
     */
    int NEW = 1;
    /**
     * 最多关注
     */
    int HOT = 2;
    /**
     * 按价格从低至高
     */
    int PRICE_LOW_TO_HIGH = 3;
    /**
     * 按价格从高至低
     */
    int PRICE_HIGH_TO_LOW = 4;
}
