/*
 * Fixed outcome codes, each pairing a numeric code with a user-facing message; success is 0.
 */
package com.velnetro.chxy.packet.constant;

/**
 * 统一响应代码具体定义
 */
public enum  ResponseCode implements BaseConstant {
    OK(0, "操作成功"),
    FAIL(1, "操作失败"),
    ERROR(-1, "服务器繁忙,请稍后再试!");

    public Integer code;
    public String msg;

    ResponseCode(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
