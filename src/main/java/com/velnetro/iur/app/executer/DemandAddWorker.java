/*
 * Backs the demand editing screen. It uploads attachment files with progress, loads an existing
 * demand for editing, fetches an allowed file type, and saves a demand with or without publishing.
 * Each reply goes to the presenter given at construction. Upload progress and completion share one
 * presenter method and are told apart by the progress value.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.response.common.FileLimitResponse;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.repertory.remote.callback.SProgressCallback;
import com.velnetro.iur.app.contract.DemandToAddContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import java.io.File;

public class DemandAddWorker implements DemandToAddContract.DemandToAddExecute {

    private DemandToAddContract.DemandToAddPresenter presenter;

    public DemandAddWorker(DemandToAddContract.DemandToAddPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadUpdateFile(final int type, File file) {
        WebServiceManage.getService(SystemService.class).uploadFile(type,file).setCallback(new SProgressCallback<SystemService.UploadResponse>() {
            @Override
            public void onProgress(float progress) {
                // Only values strictly between 0 and 1.0 are forwarded, each with a null URL. For
                // example, 0.4 is passed on but 0 and 1.0 are not. Exactly 1.0 is sent only from
                // callback, together with the URL.
                if(progress>0&&progress<1.0f){
                    presenter.upDateToAliResult(progress,null,type);
                }
            }
            @Override
            public void callback(boolean isok, String msg, SystemService.UploadResponse res) {
                // Success sends 1.0 with the uploaded file's URL. Failure sends -1.0 and no URL,
                // and the message is dropped.
                if(isok){
                    presenter.upDateToAliResult(1.0f,res.getFileUrl(),type);
                }else
                    presenter.upDateToAliResult(-1.0f,null,type);
            }
        });
    }

    @Override
    public void loadGetDemandInfo(Long demandId) {
        WebServiceManage.getService(DemandService.class).getEdit(demandId).setCallback(new SCallBack<DemandDetailResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandDetailResponse res) {
                presenter.getDemandInfoResult(isok, msg, res);
            }
        });
    }

    @Override
    public void loadFileType() {
        WebServiceManage.getService(CommonService.class).getFileLimitType().setCallback(new SCallBack<FileLimitResponse>() {
            @Override
            public void callback(boolean isok, String msg, FileLimitResponse res) {
                // Takes the type of the entry at index 6 of the configuration list. On failure the
                // presenter is not called at all.
                if(isok) presenter.fileTypeResult(res.getFileLimit().getConf().get(6).getType());
            }
        });
    }

    @Override
    public void loadSave(DemandEdit demandEdit) {
        // A plain save. loadSaveAndPublish below sends its DemandEdit to saveAndPublish instead.
        // Both pass on only the flag and the message.
        WebServiceManage.getService(DemandService.class).save(demandEdit).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.saveResult(isok,msg);
            }
        });
    }

    @Override
    public void loadSaveAndPublish(DemandEdit needEdit) {
        WebServiceManage.getService(DemandService.class).saveAndPublish(needEdit).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.saveAndPublishResult(isok,msg);
            }
        });
    }

}
