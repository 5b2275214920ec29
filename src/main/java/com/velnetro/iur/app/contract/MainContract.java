/*
 * Pairs a tag load request on the executer with a presenter callback carrying an ok flag, a
 * message and a TagListResponse.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class MainContract {
    public interface MainExecuter extends BaseExecuter{
        void loadTags();
    }

    public interface MainPresenter extends  BasePresenter<MainExecuter>{
        void tagsResult(boolean isok, String msg, TagListResponse response);
    }
}
