/*
 * Serves the demand list screen. It runs a paged demand search by sort and tag names, and collects
 * a single demand. Each reply goes with its flag and message to the presenter given at
 * construction.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.DemandFragmentContract;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import java.util.List;

public class DemandFragmentWorker implements DemandFragmentContract.NeedFragmentExecute {

    private DemandFragmentContract.NeedFragmentPresenter presenter;

    public DemandFragmentWorker(DemandFragmentContract.NeedFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSearchDemand(int page, int size, int sort, List<String> tagNames) {
        // The third search argument is always null here; sort and tagNames pass through
        // unchanged.
        WebServiceManage.getService(DemandService.class).searchDemand(page,size,null,sort,tagNames).setCallback(new SCallBack<DemandSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandSearchResponse demRes) {
                presenter.searchDemandResult(isok,msg,demRes);
            }
        });
    }

    @Override
    public void loadCollect(IurDemandAdapter.IurNeedBean needBean) {
        // Collecting uses the follow endpoint with the bean's own tid and type, so the bean
        // decides what is followed.
        WebServiceManage.getService(UserService.class).follow(needBean.getTid(),needBean.getType()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                // The same bean object comes back with the result, so the presenter can update the
                // item it came from.
                presenter.collectResult(isok,msg,needBean);
            }
        });
    }

}
