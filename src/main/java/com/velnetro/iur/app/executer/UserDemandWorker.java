/*
 * Handles the user's own demands: it lists them by page and type, and publishes, closes or deletes
 * a single one, each through DemandService. The delete path picks its endpoint from the demand's
 * state. Both branches report through the same deleteResult with the original bean, so callers see
 * one result path for both.
 */
package com.velnetro.iur.app.executer;

import android.util.Log;

import com.velnetro.chxy.packet.constant.DemandState;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.demand.DemandListResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserDemandContract;
import com.velnetro.iur.app.presenter.adapter.UserDemandAdapter;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;

import static android.content.ContentValues.TAG;

public class UserDemandWorker implements UserDemandContract.UserDemandExecuter {

    private UserDemandContract.UserDemandPresenter presenter;

    public UserDemandWorker(UserDemandContract.UserDemandPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadUserDemand(int page, int size, final int type) {
        WebServiceManage.getService(DemandService.class).getMy(page,size,type).setCallback(new SCallBack<DemandListResponse>() {
            @Override
            public void callback(boolean isok, String msg, DemandListResponse response) {
                // A failure or a null response is logged and reaches the presenter as
                // (false, null).
                if (isok && response != null) {
                    // On success the server message is not forwarded, only true and the list
                    // response.
                    presenter.userDemandResult(true,response);
                }else {
                    Log.e(TAG, "获取我的需求 type" + type + "  " +msg );
                    presenter.userDemandResult(false,null);
                }
            }
        });
    }

    @Override
    public void loadDelete(final UserDemandAdapter.UserNeedBean needBean) {
        // Only a demand in DemandState.OK goes to close, and any other state goes to del. Either
        // way the presenter receives the same deleteResult call, so the callback alone does not
        // tell close from delete.
        if (needBean.getState() == DemandState.OK) {
            //需求已发布，调用关闭接口

            WebServiceManage.getService(DemandService.class).close(needBean.getId()).setCallback(new SCallBack<Response>() {
                @Override
                public void callback(boolean isok, String msg, Response response) {
                    presenter.deleteResult(isok,msg, needBean);
                }
            });

        }else {
            //调用删除接口
            WebServiceManage.getService(DemandService.class).del(needBean.getId()).setCallback(new SCallBack<Response>() {
                @Override
                public void callback(boolean isok, String msg, Response response) {
                    presenter.deleteResult(isok,msg, needBean);
                }
            });
        }
    }

    @Override
    public void loadPublish(final UserDemandAdapter.UserNeedBean needBean) {
        // Publishes by id alone, and the bean is returned to the presenter unchanged with the flag
        // and message.
        WebServiceManage.getService(DemandService.class).publish(needBean.getId()).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                presenter.publishResult(isok, msg, needBean);
            }
        });
    }
}
