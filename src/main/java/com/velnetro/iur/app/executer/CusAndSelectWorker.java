/*
 * Forwards tag requests to the common and tag services and relays each reply to the presenter. The
 * requests fetch the system tag list, fetch the user's own tags, add a tag by name and delete one
 * by id. The callbacks pass the flag, message and response through as received. Deletion also
 * returns the caller's list position.
 */
package com.velnetro.iur.app.executer;

import android.util.Log;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.CusAndSelectContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.TagService;

import static android.content.ContentValues.TAG;

public class CusAndSelectWorker implements CusAndSelectContract.CusAndSelectExecute {

    private CusAndSelectContract.CusAndSelectPresenter presenter;

    public CusAndSelectWorker(CusAndSelectContract.CusAndSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadSysTag() {
        // System tags come from CommonService.get, not from TagService.
        WebServiceManage.getService(CommonService.class).get().setCallback(new SCallBack<TagListResponse>() {
            @Override
            public void callback(boolean isok, String msg, TagListResponse res) {
                presenter.sysTagResult(isok,msg,res);
            }
        });
    }

    @Override
    public void loadMyTag() {
        WebServiceManage.getService(TagService.class).getMyTag().setCallback(new SCallBack<TagListResponse>() {
            @Override
            public void callback(boolean isok, String msg, TagListResponse res) {
                // Both branches pass the same arguments, since isok is true in the first; the
                // failure branch adds only a log entry.
                if (isok) {
                    presenter.myTagResult(true,msg,res);
                }else {
                    // TAG here is the static import from ContentValues, not a constant of this
                    // class.
                    Log.e(TAG, "callback: 获取我的标签失败" );
                    presenter.myTagResult(false,msg,res);
                }

            }
        });
    }

    @Override
    public void loadAddTag(String name) {
        WebServiceManage.getService(TagService.class).addMyTag(name).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.addTagResult(isok,msg,res);
            }
        });
    }

    @Override
    public void loadDelTag(Long id, int position) {
        WebServiceManage.getService(TagService.class).deleteMyTag(id).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.delTagResult(isok, msg, res,position);
            }
        });
    }


}
