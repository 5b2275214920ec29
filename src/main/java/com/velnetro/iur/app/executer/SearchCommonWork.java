/*
 * Supplies the search page's two suggestion lists. Recent searches are read from the local
 * database for the logged-in user and returned synchronously. Hot words are fetched asynchronously
 * from SystemService.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.system.SystemHotWordResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.contract.SearchCommonContract;
import com.velnetro.iur.app.repertory.db.bean.NearSerachInfo;
import com.velnetro.iur.app.repertory.webservice.service.SystemService;

import java.util.List;

public class SearchCommonWork  implements SearchCommonContract.SearchCommonExecute {

    private SearchCommonContract.SearchCommonPresenter presenter;

    public SearchCommonWork (SearchCommonContract.SearchCommonPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void loadNearSData() {
       // Filters rows on ownerId equal to the current user's id, for example "ownerId = 42", so a
       // logged-in user must be set first.
       List<NearSerachInfo> list = DatabaseManage.getList(NearSerachInfo.class,"ownerId = "+AppContext.self().CURRENT_LOGIN_USER.getUserId());

        presenter.nearSDataResult(list);
    }

    @Override
    public void loadHotSData(int size) {
        // size goes to SystemService.hotWord unchanged, and the reply is passed on to the
        // presenter as it arrives.
        WebServiceManage.getService(SystemService.class).hotWord(size).setCallback(new SCallBack<SystemHotWordResponse>() {
            @Override
            public void callback(boolean isok, String msg, SystemHotWordResponse res) {
                presenter.hotSDataResult(isok, msg, res);
            }
        });
    }
}
