package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.frame.repertory.remote.WebTask;

public class DemandDetailsContract {
    public interface DemandDetailsExecuter extends BaseExecuter{
        void loadNeedDetails(long demandId);
        void loadDownloadFile(String url, String savePath);
        void followNeed(long demandId);
        void followAuthor(long authorId, int type);
        void addLiuyan(long needId, long toId, int toType, String content);
        void tongJi(Long id);
    }

    public interface DemandDetailsPresenter extends BasePresenter<DemandDetailsExecuter>{
        void loadNeedDetailsResult(String errMsg, DemandDetailResponse response);
        /**
         * Carries the savePath that loadDownloadFile takes, so progress for several downloads can
         * be told apart, and a message; the WebTask comes with each update.
         */
        void downloadResult(float progress, String savePath, String msg, WebTask webTask);
        void followNeedRes(boolean success,String errMsg);
        void followAuthorRes(boolean success, String errMsg);
        void liuyanRes(boolean success, String errMsg);
    }
}
