package com.velnetro.chxy.packet.constant;

/**
 * 字典主键定义
 */
public interface DictKey extends BaseConstant {
    /**
     * 投诉类型
     */
    String COMPLAINT_TYPE = "COMPLAINT_TYPE";

}
