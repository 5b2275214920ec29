package com.velnetro.chxy.packet.constant;

/**
 * 机构状态
 */
public interface OrgState extends BaseConstant {
    /**
     * 未提交申请
     */
    int NO_EXISTS = 0;
    /**
     * 待审批
     */
    int AUTH_ING = 1;
    /**
     * 失败
     */
    int AUTH_FAIL = 2;
    /**
     * 认证通过
     */
    int AUTH_OK = 3;

}
