/*
 * Requests the hot-tag list and saves the user's chosen tags through remote services. Each call
 * starts one request and returns at once, and the reply later goes to the presenter given at
 * construction.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.contract.TagsContract;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.TagService;

import java.util.List;

public class TagsWorker implements TagsContract.TagsExecute {

    /**
     * Number of hot tags asked for in each loadTags request.
     */
    public static final int TAGS_NUM = 20;

    private TagsContract.TagsPresenter tagsPresenter;

    public TagsWorker(TagsContract.TagsPresenter tagsPresenter) {
        this.tagsPresenter = tagsPresenter;
    }

    @Override
    public void loadTags() {
        WebServiceManage.getService(CommonService.class).getHotTags(TAGS_NUM).setCallback(new SCallBack<TagListResponse>() {
            @Override
            public void callback(boolean isok, String msg, TagListResponse tagListResponse) {
                tagsPresenter.tagsResult(isok,msg,tagListResponse);
            }
        });
    }

    @Override
    public void setLikeTags(List<String> tags) {
        // Only the success flag and message are forwarded, and the response body is dropped.
        WebServiceManage.getService(TagService.class).setLikeTags(tags).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response response) {
                tagsPresenter.setLikeResult(isok,msg);
            }
        });
    }

}
