/*
 * Serves a harvest list screen by running paged, sorted, tag-filtered harvest searches and by
 * following a listed item. Each is one asynchronous service call whose result goes to the
 * presenter passed in at construction.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.HarvestFragmentContract;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import java.util.List;

public class HarvestFragmentWorker implements HarvestFragmentContract.HarvestFragmentExecute {
    private HarvestFragmentContract.HarvestFragmentPresenter presenter;

    public HarvestFragmentWorker(HarvestFragmentContract.HarvestFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSearchHarvest(int page,int size,int sort,List<String> tags) {
        // Passes null for the third search argument; page, size, sort and tags go through
        // unchanged.
        WebServiceManage.getService(HarvestService.class).searchHarvest(page,size,null,sort,tags).setCallback(new SCallBack<HarvestSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, HarvestSearchResponse res) {
                // The flag, message and response go through untouched; any checking is left to the
                // presenter.
                presenter.searchHarvestResult(isok,msg,res);
            }
        });
    }

    @Override
    public void loadCollect(final IurHarvestAdapter.IurResultBean bean) {
        // The follow uses the bean's own id and type, and the same bean object is handed back in
        // collectResult, so the presenter receives the exact item the request was made for.
        WebServiceManage.getService(UserService.class).follow(bean.getTid(),bean.getType()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.collectResult(isok,msg,bean);
            }
        });
    }
}
