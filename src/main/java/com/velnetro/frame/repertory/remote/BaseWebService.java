/*
 * Sends requests through xUtils and hands each outcome to the callback on a WebTask. request joins
 * the configured server and path, adds default then per-call headers, and posts the body as JSON
 * serialized with the shared Gson. updateFile PUTs a file to a full URL instead. TaskCallback
 * converts the reply with the configured convertor, lets the configured handle reject it, and
 * delivers to the callback the task holds at that moment.
 */
package com.velnetro.frame.repertory.remote;

import com.velnetro.frame.SFrame;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.body.FileBody;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 业务service的基类: 请求以JSON POST发往 服务器地址 + path, 结果在主线程交给WebTask当时的回调
 */
public abstract class BaseWebService {

    /**
     * Message reported for every failure that is not a ResultException.
     */
    private static final String NET_ERROR = "服务器无法连接,请检查网络..";

    /**
     * heads: 本次请求额外的请求头, 可为 null
     */
    protected <T> WebTask<T> request(String path, Object request, Map<String, String> heads, Class<T> clazz) {
        return post(path, request, heads, clazz);
    }

    /**
     * 与 request 相同, 供同一路径同时发出多个请求时使用
     */
    protected <T> WebTask<T> requestUnSingle(String path, Object request, Map<String, String> heads, Class<T> clazz) {
        return post(path, request, heads, clazz);
    }

    /**
     * 把文件以PUT直接上传到绝对地址url, 2xx 即成功(返回内容不解析, data 为 null), 进度为 0..1
     */
    protected <T> WebTask<T> updateFile(String url, File file, Map<String, String> heads) {
        final WebTask<T> task = new WebTask<>();
        final RequestParams params = getRequestParams(url);
        addHeads(params, heads);
        try {
            params.setRequestBody(new FileBody(file));
        } catch (IOException e) {
            e.printStackTrace();
            // Posted rather than delivered at once, so a callback set on the returned task after
            // this method returns still gets the failure.
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    deliver(task, false, NET_ERROR, null);
                }
            });
            return task;
        }
        // A null class makes TaskCallback skip conversion and deliver null data.
        task.setXhttpTask(x.http().request(HttpMethod.PUT, params, new TaskCallback<T>(task, null)));
        return task;
    }

    /**
     * 绝对地址url的请求参数, 带默认请求头
     */
    protected RequestParams getRequestParams(String url) {
        RequestParams params = new RequestParams(url);
        // Default headers go on first; a caller's heads are added after them.
        addHeads(params, WebServiceManage.getDefaultHeadFeild());
        return params;
    }

    public String getServer() {
        // Needs WebServiceManage.init to have run, otherwise getWebServiceInfo is null.
        return WebServiceManage.getWebServiceInfo().getServerUrl();
    }

    private <T> WebTask<T> post(String path, Object request, Map<String, String> heads, Class<T> clazz) {
        WebTask<T> task = new WebTask<>();
        RequestParams params = getRequestParams(joinUrl(getServer(), path));
        addHeads(params, heads);
        params.setAsJsonContent(true);
        // A null request object sends no body.
        if (request != null) {
            params.setBodyContent(SFrame.getGson().toJson(request));
        }
        task.setXhttpTask(x.http().post(params, new TaskCallback<T>(task, clazz)));
        return task;
    }

    private static String joinUrl(String server, String path) {
        String base = server;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return base + "/" + p;
    }

    private static void addHeads(RequestParams params, Map<String, String> heads) {
        if (heads == null) {
            return;
        }
        // Iterating a synchronized map needs its lock held, otherwise a concurrent put can make
        // the loop throw ConcurrentModificationException.
        synchronized (heads) {
            for (Map.Entry<String, String> e : heads.entrySet()) {
                // Null values are skipped, so putting null into the defaults stops that header
                // being sent.
                if (e.getValue() != null) {
                    params.setHeader(e.getKey(), e.getValue());
                }
            }
        }
    }

    private static <T> void deliver(WebTask<T> task, boolean ok, String msg, T data) {
        SCallBack<T> callback = task.getCallback();
        // With no callback set the result is dropped.
        if (callback != null) {
            callback.callback(ok, msg, data);
        }
    }

    /**
     * xUtils 在主线程回调; 每个任务最多交付一次结果
     */
    private static class TaskCallback<T> implements Callback.ProgressCallback<String> {

        private final WebTask<T> task;
        // null: 不解析返回内容
        private final Class<T> clazz;
        /**
         * Set once a result is delivered, so a later onError cannot report a second outcome.
         */
        private boolean delivered;

        TaskCallback(WebTask<T> task, Class<T> clazz) {
            this.task = task;
            this.clazz = clazz;
        }

        @Override
        public void onSuccess(String result) {
            T data = null;
            if (clazz != null) {
                WebServiceInfo info = WebServiceManage.getWebServiceInfo();
                data = info.getDefaultResultConvertor().convertor(result, clazz);
                // handle returning null or an empty string accepts the data; any other text
                // becomes the failure message.
                String error = info.getDefaultResultHandle().handle(data);
                if (error != null && error.length() > 0) {
                    // Thrown before delivered is set, so if it reaches onError its message is
                    // still reported.
                    throw new ResultCheck.ResultException(error);
                }
            }
            // Set before delivering, so an onError arriving after this success is ignored.
            delivered = true;
            deliver(task, true, "OK", data);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            if (delivered) {
                return;
            }
            delivered = true;
            if (ex instanceof ResultCheck.ResultException) {
                deliver(task, false, ((ResultCheck.ResultException) ex).getMsg(), null);
            } else {
                ex.printStackTrace();
                deliver(task, false, NET_ERROR, null);
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            SCallBack<T> callback = task.getCallback();
            // total must be positive to avoid dividing by zero; only SProgressCallback callbacks
            // get progress, e.g. 512 of 2048 bytes gives 0.25, whether uploading or downloading.
            if (total > 0 && callback instanceof SProgressCallback) {
                ((SProgressCallback<T>) callback).onProgress((float) current / (float) total);
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }
    }
}
