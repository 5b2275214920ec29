/*
 * Forwards tag requests for the user tags screen to the remote tag and common services and hands
 * each outcome to the presenter given at construction. Every method gets a service proxy from
 * WebServiceManage, starts one call and registers an SCallBack whose callback passes the success
 * flag and message to a matching presenter method. Nothing is cached here, so results arrive
 * asynchronously in whatever order the server answers.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.tag.TagLikeResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.UserTagsContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.TagService;

public class UserTagsWorker implements UserTagsContract.UserTagsExecute {
    private UserTagsContract.UserTagsPresenter presenter;

    public UserTagsWorker(UserTagsContract.UserTagsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadUserTags() {
        WebServiceManage.getService(TagService.class).getLike().
                setCallback(new SCallBack<TagLikeResponse>() {
                    @Override
                    public void callback(boolean isok, String msg, TagLikeResponse res) {
                        presenter.userTagsResult(isok, msg, res);
                    }
                });
    }

    /**
     * The position is not sent to the server. It is captured and echoed back to the presenter so
     * the caller can tell which list entry the delete result belongs to, and the response body is
     * dropped.
     */
    @Override
    public void loadDeleteTag(final int position, String name) {
        WebServiceManage.getService(TagService.class).sysDel(name).
                setCallback(new SCallBack<Response>() {
                    @Override
                    public void callback(boolean isok, String msg, Response res) {
                        presenter.deleteTagResult(isok, msg, position);
                    }
                });
    }

    @Override
    public void loadAddTag(final String name) {
        // The name is captured so the presenter learns which tag the add result refers to, and the
        // response body is not passed on.
        WebServiceManage.getService(TagService.class).sysAdd(name).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                presenter.addTagsResult(isok,msg,name);
            }
        });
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
