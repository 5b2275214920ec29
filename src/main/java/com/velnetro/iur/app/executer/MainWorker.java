/*
 * Fetches the tag list from the common service and passes the success flag, message and response
 * unchanged to the presenter given at construction; the call is asynchronous, so results arrive
 * only through tagsResult.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.MainContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;

public class MainWorker implements MainContract.MainExecuter {
    private MainContract.MainPresenter presenter;

    public MainWorker(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadTags() {
        WebServiceManage.getService(CommonService.class).get().setCallback(new SCallBack<TagListResponse>() {
            @Override
            public void callback(boolean isok, String msg, TagListResponse res) {
                presenter.tagsResult(isok,msg,res);
            }
        });
    }
}
