/*
 * Pairs loading tags and setting a list of liked tag strings with presenter callbacks; only the
 * tag load also returns a TagListResponse.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.util.List;

public class TagsContract {
    public interface TagsExecute extends BaseExecuter{
        void loadTags();
        void setLikeTags(List<String> tags);
    }

    public interface TagsPresenter extends BasePresenter<TagsExecute>{
        void tagsResult(boolean success, String errMsg, TagListResponse response);
        void setLikeResult(boolean success, String errMsg);
    }
}
