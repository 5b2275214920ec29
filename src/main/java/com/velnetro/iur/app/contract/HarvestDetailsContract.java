package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;
import com.velnetro.frame.repertory.remote.WebTask;

public class HarvestDetailsContract {
    public interface HarvestDetailsExecuter extends BaseExecuter{
        void loadDetails(long id);
        void loadDownloadFile(String url, String savePath);
        void followHarvest(long harvestId);
        void followAuthor(long authorId, int type);
        void addLiuyan(long harvestId, long toId, int toType, String content);
        void tongJi(Long id);
    }

    public interface HarvestDetailsPresenter extends BasePresenter<HarvestDetailsExecuter>{
        void loadDetailsResult(String errMsg, HarvestDetailResponse response);
        /**
         * Carries the savePath that loadDownloadFile takes, so progress for several downloads can
         * be told apart, and a message; the WebTask comes with each update.
         */
        void downloadResult(float progress, String savePath, String msg, WebTask webTask);
        void followHarvestRes(boolean success,String errMsg);
        void followAuthorRes(boolean success, String errMsg);
        void liuyanRes(boolean success, String errMsg);
    }
}
