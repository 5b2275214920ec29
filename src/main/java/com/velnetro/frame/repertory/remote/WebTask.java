/*
 * Pairs a result callback with the xUtils handle used to cancel the request.
 */
package com.velnetro.frame.repertory.remote;

import com.velnetro.frame.repertory.remote.callback.SCallBack;

import org.xutils.common.Callback;

/**
 * 一次远程请求: 结果送达时才读取回调, 所以请求返回后再设置的回调也能收到结果
 */
public class WebTask<T> {

    /**
     * volatile because it may be set on one thread and read on another when the result is
     * delivered.
     */
    private volatile SCallBack<T> callback;

    private volatile Callback.Cancelable xhttpTask;

    public WebTask() {
    }

    public WebTask<T> setCallback(SCallBack<T> callback) {
        this.callback = callback;
        return this;
    }

    public SCallBack<T> getCallback() {
        return callback;
    }

    public void setXhttpTask(Callback.Cancelable xhttpTask) {
        this.xhttpTask = xhttpTask;
    }

    /**
     * 取消请求, 没有请求或已完成时无效果
     */
    public void cancelTask() {
        // Copied to a local so the null check and cancel use the same handle.
        Callback.Cancelable task = xhttpTask;
        if (task != null) {
            task.cancel();
        }
    }
}
