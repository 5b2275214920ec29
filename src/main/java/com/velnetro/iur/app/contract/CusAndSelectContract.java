/*
 * Groups tag requests on an executer with presenter callbacks: the two loads return a
 * TagListResponse, while add and delete return a generic Response.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class CusAndSelectContract {
    public interface CusAndSelectExecute extends BaseExecuter{
        void loadMyTag();
        void loadSysTag();
        void loadAddTag(String tag);
        /**
         * delTagResult declares the same int position parameter, so a delete result can be matched
         * to the list entry it concerns.
         */
        void loadDelTag(Long customId, int position);
    }

    public interface CusAndSelectPresenter extends BasePresenter<CusAndSelectExecute>{
        void myTagResult(boolean success, String errMsg, TagListResponse response);
        void sysTagResult(boolean success, String errMsg, TagListResponse response);
        void addTagResult(boolean success,String errMsg, Response response);
        void delTagResult(boolean success, String errMsg, Response response, int position);
    }
}
