/*
 * Backs a user's profile page. It loads the profile and the demands and harvests for a user id,
 * follows the user or one of their items, and sends a statistics record. Every method except
 * tongJi hands its outcome to the presenter from the constructor. The three follow methods share
 * UserService.follow and differ only in what they report back. The demand and harvest searches
 * always pass UserType.PERSON.
 */
package com.velnetro.iur.app.executer;

import android.os.Build;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.user.UserSimpleResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserDetailsContract;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

public class UserDetailsWorker implements UserDetailsContract.UserDetailsExecute {

    private UserDetailsContract.UserDetailsPresenter presenter;

    public UserDetailsWorker(UserDetailsContract.UserDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadUserInfo(long id) {
        WebServiceManage.getService(UserService.class).get(id).setCallback(new SCallBack<UserSimpleResponse>() {
            @Override
            public void callback(boolean isok, String msg, UserSimpleResponse response) {
                presenter.userInfoResult(isok, msg, response);
            }
        });
    }

    @Override
    public void loadSearchDemand(long id, int page, int size) {
        // id, page and size pass through unchanged, and the user type is fixed to PERSON here and
        // in the harvest search.
        WebServiceManage.getService(DemandService.class).demand(id, page, size, UserType.PERSON).setCallback(new SCallBack<DemandSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandSearchResponse response) {
                presenter.searchDemandResult(isok, msg, response);
            }
        });
    }

    @Override
    public void loadSearchHarvest(long id, int page, int size) {
        WebServiceManage.getService(HarvestService.class).harvest(id, page, size, UserType.PERSON).setCallback(new SCallBack<HarvestSearchResponse>() {
            @Override
            public void callback(boolean isok, String msg, HarvestSearchResponse response) {
                presenter.searchHarvestResult(isok, msg, response);
            }
        });
    }

    @Override
    public void loadDemandCollect(final IurDemandAdapter.IurNeedBean needBean) {
        WebServiceManage.getService(UserService.class).follow(needBean.getTid(), needBean.getType())
                .setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.collectDemandResult(isok,msg,needBean);
            }
        });
    }

    @Override
    public void loadHarvestCollect(final IurHarvestAdapter.IurResultBean resultBean) {
        WebServiceManage.getService(UserService.class).follow(resultBean.getTid(),resultBean.getType())
                .setCallback(new SCallBack<Response>() {
                    @Override
                    public void callback(boolean isok, String msg, Response response) {
                        presenter.collectHarvestResult(isok,msg, resultBean);
                    }
                });
    }

    @Override
    public void loadFollow(long id, int type) {
        WebServiceManage.getService(UserService.class).follow(id, type).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.followResult(isok,msg);
            }
        });
    }

    @Override
    public void tongJi(Long userId) {
        WebServiceManage.getService(SystemService.class).statistics(userId, ContentType.USER, Build.MANUFACTURER, Build.VERSION.RELEASE, Build.MODEL);
    }
}
