package com.velnetro.chxy.packet.constant;

/**
 * 首页类型切换
 */
public interface HomeType extends BaseConstant {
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
}
