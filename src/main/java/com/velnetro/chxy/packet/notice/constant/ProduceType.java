package com.velnetro.chxy.packet.notice.constant;

/**
 * DEMAND and HARVEST use the same numbers, 1 and 2, as ContentType.
 */
public interface ProduceType {
    /*生产资料类型
    * 1:需求
    * 2:货源*/
    int DEMAND = 1;
    int HARVEST = 2;
}
