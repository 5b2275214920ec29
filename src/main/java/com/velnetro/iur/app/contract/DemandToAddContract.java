/*
 * Executer requests save a DemandEdit, save and publish it, fetch an existing demand by id, read
 * file types and upload a file; each has a presenter callback.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.io.File;

public class DemandToAddContract {
    public interface DemandToAddExecute extends BaseExecuter{
        void loadSave(DemandEdit demandEdit);
        void loadSaveAndPublish(DemandEdit demandEdit);
        void loadGetDemandInfo(Long demandId);
        void loadFileType();
        void loadUpdateFile(int type, File file);
    }

    public interface DemandToAddPresenter extends BasePresenter<DemandToAddExecute>{
        void saveResult(boolean success, String errMsg);
        void saveAndPublishResult(boolean success, String errMsg);
        /**
         * File types arrive as a single String rather than a list.
         */
        void fileTypeResult(String fileTypes);
        void getDemandInfoResult(boolean success, String errMsg, DemandDetailResponse response);
        /**
         * Reports a float progress, the file URL and the int type given to loadUpdateFile, so
         * uploads of different types can be told apart.
         */
        void upDateToAliResult(float progress, String fileUrl, int type);
    }
}
