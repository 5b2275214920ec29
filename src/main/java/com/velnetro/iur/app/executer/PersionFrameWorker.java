/*
 * Supplies the profile header fields from the user already held in AppContext, synchronously and
 * without any network call.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.contract.PersonFrameContract;
import com.velnetro.iur.app.repertory.db.bean.UserAccountBean;

public class PersionFrameWorker implements PersonFrameContract.PersonFrameExecuter{

    private PersonFrameContract.PersonFramePresenter presenter;

    public PersionFrameWorker(PersonFrameContract.PersonFramePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void loadUserInfo() {
        // A logged-in user must be set in CURRENT_LOGIN_USER before this is called, because its
        // fields are read with no check.
        UserAccountBean user = AppContext.self().CURRENT_LOGIN_USER;
        presenter.loadUserInfoResult(user.getNickName(), user.getUserAbout(), user.getUserHead(), user.getPersonAuth(), user.getOrgState());
    }
}
