/*
 * Does the network work behind adding or editing a harvest: uploading an attachment with progress,
 * fetching an existing harvest for editing, reading the allowed file type, and saving with or
 * without publishing. Each method starts one asynchronous service call and routes its outcome to
 * the matching method of the presenter supplied to the constructor. The worker keeps no other
 * state.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.chxy.packet.response.common.FileLimitResponse;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.iur.app.contract.HarvestToAddContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import java.io.File;

public class HarvestAddWorker implements HarvestToAddContract.HarvestToAddExecute {
    private HarvestToAddContract.HarvestToAddPresenter presenter;

    public HarvestAddWorker(HarvestToAddContract.HarvestToAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadUpdateFile(final int type, File file) {
        WebServiceManage.getService(SystemService.class).uploadFile(type,file).setCallback(new SProgressCallback<SystemService.UploadResponse>() {
            @Override
            public void onProgress(float progress) {
                // Only values strictly between 0 and 1 are forwarded, so the presenter gets 1 or
                // -1 only from the final callback, never from the progress stream.
                if(progress>0&&progress<1){
                    presenter.upDateToAliResult(progress,null,type);
                }
            }

            @Override
            public void callback(boolean isok, String msg, SystemService.UploadResponse res) {
                if(isok){
                    presenter.upDateToAliResult(1,res.getFileUrl(),type);
                }else{
                    // On failure the server message is dropped; the presenter gets only -1, no URL
                    // and the type.
                    presenter.upDateToAliResult(-1,null,type);
                }
            }
        });
    }

    @Override
    public void loadGetHarvestInfo(Long id) {
        WebServiceManage.getService(HarvestService.class).getEdit(id).setCallback(new SCallBack<HarvestDetailResponse>() {
            @Override
            public void callback(boolean isok, String msg, HarvestDetailResponse res) {
                presenter.getHarvestInfoResult(isok,msg,res);
            }
        });
    }

    @Override
    public void loadFileType() {
        WebServiceManage.getService(CommonService.class).getFileLimitType().setCallback(new SCallBack<FileLimitResponse>() {
            @Override
            public void callback(boolean isok, String msg, FileLimitResponse res) {
                if(isok){
                    // Only the type of the entry at index 6 of the configuration list is passed
                    // on; when the call fails the presenter is not called at all.
                    presenter.fileTypeResult(res.getFileLimit().getConf().get(6).getType());
                }
            }
        });
    }

    @Override
    public void loadSave(HarvestEdit harvestEdit) {
        WebServiceManage.getService(HarvestService.class).save(harvestEdit).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.saveResult(isok,msg);
            }
        });
    }

    @Override
    public void loadSaveAndPublish(HarvestEdit harvestEdit) {
        WebServiceManage.getService(HarvestService.class).saveAndPublish(harvestEdit).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.saveAndPublishResult(isok,msg);
            }
        });
    }
}
