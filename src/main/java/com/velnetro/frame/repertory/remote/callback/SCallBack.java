package com.velnetro.frame.repertory.remote.callback;

/**
 * 请求网络的基本的请求
 *
 */
public interface SCallBack<T> {

    /***
     * 请求网络后的返回结果
     * @param result 请求是否成功
     * @param errorInfo 如果失败的错误信息
     * @param data 返回的数据类型
     */
    void callback(boolean result, String errorInfo, T data);
}
