/*
 * Logs a user in by phone and password and, on a good reply, sets up the session before telling
 * the presenter. Setup puts the token in the default request headers, stores the user id in shared
 * preferences, saves a user account record to the database and makes it the current login user in
 * the application context.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.frame.util.SharedPreferenceUtil;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.contract.LoginContract;
import com.velnetro.iur.app.repertory.db.bean.UserAccountBean;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;

import java.util.Date;

public class LoginWorker implements LoginContract.LoginExecute {

    private LoginContract.LoginPresenter loginPresenter;
    public LoginWorker(LoginContract.LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void loadLoginByPhone(final String phone, final String password) {
        WebServiceManage.getService(CommonService.class).userLoginByPhone(phone, password).setCallback(new SCallBack<LoginResponse>() {
            @Override
            public void callback(boolean isok, String msg, LoginResponse res) {
                // Setup runs only when the call succeeded, a response came back and its token
                // passes the CommonUtil.isNull check; the presenter is told afterwards in every
                // case.
                if(isok&&res!=null&&!CommonUtil.isNull(res.getToken())){
                    WebServiceManage.getDefaultHeadFeild().put("token",res.getToken());
                    SharedPreferenceUtil.saveSharedPreLong(ClientConstant.SPREFERENCES_LOGIN_USER_ID,res.getId());
                    UserAccountBean userAccount = new UserAccountBean(res.getId(),res.getToken(),res.getPersonAuth().intValue(),res
                    .getOrgState().intValue(),res.getNickName(),res.getPhone(),CommonUtil.dateToString(new Date()),res.getAvatar(),res.getBio(),res.getOrgId());
                    // The record is saved against the condition userId equal to the response id
                    // and is stamped with the current time as text.
                    DatabaseManage.save(userAccount,"userId="+res.getId());
                    AppContext.self().CURRENT_LOGIN_USER = userAccount;
                }
                loginPresenter.phoneLoginResult(isok,msg,res);
            }
        });
    }
}
