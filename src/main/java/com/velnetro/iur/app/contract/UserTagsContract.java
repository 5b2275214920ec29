/*
 * Manages the user's tags. The executer loads all tags and the user's own tags, adds a tag by
 * name, and deletes one by position and name. A separate presenter callback returns the outcome of
 * each.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.tag.TagLikeResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class UserTagsContract {
    public interface UserTagsPresenter extends BasePresenter<UserTagsExecute> {
        void tagsResult(boolean isok, String msg, TagListResponse tagListRes);

        /**
         * Returns the tag name rather than a response object.
         */
        void addTagsResult(boolean isok,String msg,String tagName);

        void deleteTagResult(boolean isok, String msg, int position);

        void userTagsResult(boolean isok, String msg, TagLikeResponse likeRes);
    }

    public interface UserTagsExecute extends BaseExecuter {
        void loadTags();

        void loadAddTag(String tagName);

        void loadDeleteTag(int position, String tagName);

        void loadUserTags();
    }

}
