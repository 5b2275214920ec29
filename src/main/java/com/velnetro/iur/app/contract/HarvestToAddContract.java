/*
 * Executer requests save a HarvestEdit, save and publish it, fetch an existing harvest by id, read
 * file types and upload a file; each has a presenter callback.
 */
package com.velnetro.iur.app.contract;

import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.presenter.BasePresenter;

import java.io.File;

public class HarvestToAddContract {
    public interface HarvestToAddExecute extends BaseExecuter{
        void loadSave(HarvestEdit harvestEdit);
        void loadSaveAndPublish(HarvestEdit harvestEdit);
        void loadGetHarvestInfo(Long harvestId);
        void loadFileType();
        void loadUpdateFile(int type, File file);
    }

    public interface HarvestToAddPresenter extends BasePresenter<HarvestToAddExecute>{
        void saveResult(boolean success, String errMsg);
        void saveAndPublishResult(boolean success, String errMsg);
        /**
         * File types arrive as a single String rather than a list.
         */
        void fileTypeResult(String fileTypes);
        void getHarvestInfoResult(boolean success, String errMsg, HarvestDetailResponse response);
        /**
         * Reports a float progress, the file URL and the int type given to loadUpdateFile, so
         * uploads of different types can be told apart.
         */
        void upDateToAliResult(float progress, String fileUrl, int type);
    }
}
