package com.velnetro.chxy.packet.constant;

/**
 * 丰收状态
 */
public interface HarvestState extends BaseConstant {
    /**
     * 全部
     */
    int ALL = -1;
    /**
     * 仅保存
     */
    int SAVE = 0;
    /**
     * 待审核
     */
    int NO_CHECK = 1;
    /**
     * 审核通过
     */
    int OK = 2;
    /**
     * 未通过
     */
    int FAIL = 3;
    /**
     * 已结束
     */
    int CLOSED = 4;
}
