/*
 * Defines the exception that carries a server-side business error message from the result check to
 * the failure callback.
 */
package com.velnetro.frame.repertory.remote;

/**
 * 远程结果的检查
 */
public class ResultCheck {

    /**
     * 服务器返回了业务错误, msg 为给用户看的错误信息
     */
    public static class ResultException extends RuntimeException {

        private final String msg;

        public ResultException(String msg) {
            super(msg);
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }
}
