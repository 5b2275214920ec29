/*
 * Pairs two executer requests, each keyed by a boxed Long id and an int type (the complaint one
 * also takes a reason string), with presenter callbacks reporting success and an error message.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

public class CollectAndComplaintContract {
    public interface CollectAndComplaintExecute extends BaseExecuter{
        void loadCollect(Long id, int type);
        void loadComplaint(Long id, int type, String reason);
    }

    public interface CollectAndComplainPresenter extends BasePresenter<CollectAndComplaintExecute>{
        void collectResult(boolean success, String errMsg);
        void complaintResult(boolean success, String errMsg);
    }
}
