package com.velnetro.frame.repertory.remote.callback;

/**
 * 文件的上传或是下载回调
 */
public interface SProgressCallback<T>  extends SCallBack<T>{

    //当文件上传或是下载的进度的回调
    void onProgress(float rate);

}
