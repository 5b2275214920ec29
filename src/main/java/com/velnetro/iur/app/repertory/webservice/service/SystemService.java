/*
 * Calls the system endpoints for dictionaries, hot words, suggestions, statistics and file
 * transfer. The simple methods each build one request object and hand it to the inherited request
 * helper with the response class to parse. uploadFile chains two steps: it asks the server for an
 * upload slot, then sends the file to the returned upload URL through updateFile. It reports the
 * result and progress to the callback of a separate WebTask that it returns at once. downloadFile
 * skips request and drives an xUtils GET directly, mapping the xUtils callbacks onto the WebTask
 * callback.
 */
package com.velnetro.iur.app.repertory.webservice.service;

import com.velnetro.chxy.packet.constant.PlatformType;
import com.velnetro.chxy.packet.request.system.SystemDictRequest;
import com.velnetro.chxy.packet.request.system.SystemFileDirectUploadRequest;
import com.velnetro.chxy.packet.request.system.SystemHotWordRequest;
import com.velnetro.chxy.packet.request.system.SystemStatisticsRequest;
import com.velnetro.chxy.packet.request.system.SystemSuggestRequest;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.system.SystemDictResponse;
import com.velnetro.chxy.packet.response.system.SystemFileDirectUploadResponse;
import com.velnetro.chxy.packet.response.system.SystemHotWordResponse;
import com.velnetro.frame.repertory.remote.BaseWebService;
import com.velnetro.frame.repertory.remote.ResultCheck;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SystemService extends BaseWebService {

    /**
     * Unlike the other paths, this one carries a {key} placeholder in its text.
     */
    public static final String USER_ABOUT = "/api/app/system/html/{key}";

    public static final String dict = "api/app/system/dict";

    /**
     * Private, so this path is reachable only through hotWord(int).
     */
    private static final String hotWord = "api/app/system/hotWord";

    public static final String suggest = "api/app/system/suggest";

    public static final String statistics = "api/app/system/statistics";

    public static final String uploadFile = "api/app/system/fileDirectUpload";

    /**
     * 获取字典
     */
    public WebTask<SystemDictResponse> dict(String key) {
        // The key chosen by the caller is sent in a SystemDictRequest, and the server's answer is
        // parsed as SystemDictResponse.
        return request(dict, new SystemDictRequest().setKey(key),
                null, SystemDictResponse.class);
    }

    /**
     * 热词
     */
    public WebTask<SystemHotWordResponse> hotWord(int size) {
        // size is sent as the size field of a SystemHotWordRequest.
        return request(hotWord, new SystemHotWordRequest().setSize(size),
                null, SystemHotWordResponse.class);
    }

    public WebTask<Response> suggest(String content) {
        return request(suggest, new SystemSuggestRequest().setContent(content),
                null, Response.class);
    }

    /**
     * The platform is always set to PlatformType.ANDROID, so callers supply only the id, the type
     * and the device manufacturer, version and model. The boxed Long and Integer parameters let
     * null be passed.
     */
    public WebTask<Response> statistics(Long id, Integer type, String manufacturer, String version, String model) {
        return request(statistics,
                new SystemStatisticsRequest().setId(id).setType(type).setManufacturer(manufacturer).setPlatform(PlatformType.ANDROID).setVersion(version).setModel(model),
                null, Response.class);
    }

    /**
     * Requests an upload address first, then uploads the file to it and reports the download URL.
     */
    public WebTask<UploadResponse> uploadFile(Integer type, File file) {
        // This task is what the caller gets back. It is not bound to any request here; it only
        // holds the caller's callback, which the nested callbacks look up at the moment they fire.
        final WebTask<UploadResponse> task = new WebTask<>();
        // Step one asks the server for a direct-upload slot for this file type.
        final WebTask<SystemFileDirectUploadResponse> webtask = request(uploadFile, new SystemFileDirectUploadRequest().setType(type),
                null, SystemFileDirectUploadResponse.class);
        webtask.setCallback(new SCallBack<SystemFileDirectUploadResponse>() {
            @Override
            public void callback(boolean isok, String msg, final SystemFileDirectUploadResponse res) {
                if (isok) {
                    // Step two runs only after step one reports success. The file goes to the
                    // upUrl from the first response, with null as the third argument.
                    WebTask<Response> alitask = updateFile(res.getUpload().getUpUrl(), file, null);
                    alitask.setCallback(new SProgressCallback<Response>() {
                        @Override
                        public void callback(boolean isok, String msg, Response uploadRes) {
                            // The caller may not have set a callback, so every report is guarded
                            // by a null check, and a result that arrives with none is dropped.
                            if (task.getCallback() != null) {
                                if (isok) {
                                    UploadResponse uploadResponse = new UploadResponse();
                                    // fileUrl comes from the dlUrl of the first response, not from
                                    // the upload response, and the message is the fixed "OK".
                                    uploadResponse.setFileUrl(res.getUpload().getDlUrl());
                                    task.getCallback().callback(true, "OK", uploadResponse);
                                } else {
                                    task.getCallback().callback(false, msg, null);
                                }
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            // Progress is forwarded only when the caller's callback is an
                            // SProgressCallback; a plain SCallBack gets only the final result.
                            if (task.getCallback() != null && task.getCallback() instanceof SProgressCallback) {
                                SProgressCallback scb = (SProgressCallback) task.getCallback();
                                scb.onProgress(progress);
                            }
                        }
                    });
                } else {
                    // If the slot request fails, the file is never sent and the caller receives
                    // that step's message.
                    if (task.getCallback() != null) {
                        task.getCallback().callback(false, msg, null);
                    }
                }
            }
        });

        // Returned before either request completes; the caller attaches its callback here, and the
        // checks above read it only when a result or progress arrives.
        return task;
    }

    public WebTask<File> downloadFile(String url, String savePath) {
        final WebTask<File> task = new WebTask<>();
        // Creates an empty file at savePath if none exists. An IOException, for example from a
        // missing parent directory, is only printed and the download still goes ahead.
        File temp = new File(savePath);
        if (!temp.exists()) {
            try {
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The params from the inherited getRequestParams get the save path, so xUtils writes the
        // response body into that file.
        RequestParams requestParams = getRequestParams(url);
        requestParams.setSaveFilePath(savePath);
        // The handle returned by x.http().get is kept on the task returned to the caller.
        task.setXhttpTask(x.http().get(requestParams,
                new Callback.ProgressCallback<File>() {
                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        if (task.getCallback() != null && task.getCallback() instanceof SProgressCallback) {
                            SProgressCallback callback = (SProgressCallback) task.getCallback();
                            // A total of 0 is skipped so no NaN or infinite fraction is reported;
                            // 512 of 2048 bytes reports 0.25.
                            if (total != 0)
                                callback.onProgress((float) current / (float) total);
                        }
                    }

                    @Override
                    public void onSuccess(File res) {
                        // Success passes null rather than the File, so the downloaded content is
                        // found at savePath.
                        if (task.getCallback() != null) {
                            task.getCallback().callback(true, "", null);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A ResultCheck.ResultException supplies its own message. Any other error
                        // is printed and replaced with one fixed message.
                        if (ex instanceof ResultCheck.ResultException) {
                            ResultCheck.ResultException resultException = (ResultCheck.ResultException) ex;
                            if (task.getCallback() != null) {
                                task.getCallback().callback(false, resultException.getMsg(), null);
                            }
                        } else {
                            ex.printStackTrace();
                            if (task.getCallback() != null) {
                                task.getCallback().callback(false, "服务器无法连接,请检查网络..", null);
                            }
                        }
                    }

                    // A cancelled download reports nothing to the caller's callback, and
                    // onFinished does nothing either.
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }));

        return task;
    }


    /**
     * Result type for uploadFile: a Response whose only added field, fileUrl, holds the download
     * URL taken from the upload slot.
     */
    public static class UploadResponse extends Response {
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
