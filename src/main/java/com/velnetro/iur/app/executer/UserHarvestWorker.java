/*
 * Handles the user's own harvests: it lists them by page and type, and publishes, closes or
 * deletes a single one, each through HarvestService. The list load logs any failure or missing
 * response and reduces it to (false, null) for the presenter. The delete path chooses its endpoint
 * from the harvest's state.
 */
package com.velnetro.iur.app.executer;

import android.util.Log;

import com.velnetro.chxy.packet.constant.HarvestState;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.harvest.HarvestListResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserHarvestContract;
import com.velnetro.iur.app.presenter.adapter.UserHarvestAdapter;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;

import static android.content.ContentValues.TAG;

public class UserHarvestWorker implements UserHarvestContract.UserHarvestExecuter {

    private UserHarvestContract.UserHarvestPresenter presenter;

    public UserHarvestWorker(UserHarvestContract.UserHarvestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadUserHarvest(int page, int size, final int type) {
        WebServiceManage.getService(HarvestService.class)
                .getMy(page, size, type)
                .setCallback(new SCallBack<HarvestListResponse>() {
                    @Override
                    public void callback(boolean isok, String msg, HarvestListResponse response) {
                        // A failure or a null response is logged and reaches the presenter as
                        // (false, null).
                        if (isok && response != null) {
                            // The server message is dropped on success, so only true and the list
                            // response are passed on.
                            presenter.userHarvestResult(true,response);
                        }else {
                            Log.e(TAG, "获取我的需求 type" + type + "  " +msg );
                            presenter.userHarvestResult(false,null);
                        }
                    }
                });
    }

    @Override
    public void loadDelete(final UserHarvestAdapter.UserHarvestBean harvestBean) {
        // A harvest in HarvestState.OK is closed, and every other state is deleted. Both branches
        // report through deleteResult with the same bean, so the presenter gets no sign of which
        // endpoint ran.
        if (harvestBean.getState() == HarvestState.OK) {
            //成果已发布，调用关闭接口
            WebServiceManage.getService(HarvestService.class)
                    .close(harvestBean.getId()).setCallback(new SCallBack<Response>() {
                @Override
                public void callback(boolean isok, String msg, Response response) {
                    presenter.deleteResult(isok,msg, harvestBean);
                }
            });
        }else {
            //调用删除接口
            WebServiceManage.getService(HarvestService.class)
                    .del(harvestBean.getId()).setCallback(new SCallBack<Response>() {
                        @Override
                        public void callback(boolean isok, String msg, Response response) {
                            presenter.deleteResult(isok,msg, harvestBean);
                        }
                    });
        }
    }

    @Override
    public void loadPublish(final UserHarvestAdapter.UserHarvestBean harvestBean) {
        // Publishes by id, and the bean comes back untouched alongside the flag and message.
        WebServiceManage.getService(HarvestService.class).publish(harvestBean.getId()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.publishResult(isok, msg, harvestBean);
            }
        });
    }


}
