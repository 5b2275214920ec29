/*
 * Handles sign-up in two parts: requesting an SMS code for a phone number, and registering with
 * phone, password and code. A successful registration that returns a token also logs the user in
 * locally. It puts the token into the default request headers, stores the user id in shared
 * preferences, saves a UserAccountBean to the database and sets that bean as AppContext's current
 * user.
 */
package com.velnetro.iur.app.executer;

import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.chxy.packet.response.common.Response;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.callback.SCallBack;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.frame.util.SharedPreferenceUtil;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.contract.RegisterContract;
import com.velnetro.iur.app.repertory.db.bean.UserAccountBean;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;

import java.util.Date;

public class RegisterWorker implements RegisterContract.RegisterExecute{

    private RegisterContract.RegisterPresenter registerPresenter;

    public RegisterWorker(RegisterContract.RegisterPresenter registerPresenter){
        this.registerPresenter = registerPresenter;
    }


    /**
     * 注册
     * @param phone
     * @param pwd
     * @param captcha
     */
    @Override
    public void loadRegister(String phone, String pwd, String captcha) {

        WebServiceManage.getService(CommonService.class).userRegister(phone, pwd, captcha).setCallback(new SCallBack<LoginResponse>() {
            @Override
            public void callback(boolean isok, String msg, LoginResponse res) {
                // Local login happens only when the call succeeded, a response exists and
                // CommonUtil.isNull does not reject its token. Otherwise nothing is stored.
                if (null != res && isok){
                    if (!CommonUtil.isNull(res.getToken())) {
                        //token 存入请求头部
                        WebServiceManage.getDefaultHeadFeild().put("token", res.getToken());
                        //存入用户id
                        SharedPreferenceUtil.saveSharedPreLong(ClientConstant.SPREFERENCES_LOGIN_USER_ID, res.getId());
                        //发送到数据库
                        UserAccountBean userAccount = new UserAccountBean(res.getId(),res.getToken(),res.getPersonAuth().intValue(),
                                res.getOrgState().intValue(),res.getNickName(),res.getPhone(), CommonUtil.dateToString(new Date( )),
                                res.getAvatar(),res.getBio(),res.getOrgId());
                        // The condition string is keyed on the user id; for id 42 it is
                        // "userId=42".
                        DatabaseManage.save(userAccount,"userId="+res.getId());
                        //发给全局
                        AppContext.self().CURRENT_LOGIN_USER = userAccount;
                    }
                }
                // This line is reached in every case, including success without a token. The
                // presenter sees isok as the server reported it, whether or not local login took
                // place.
                registerPresenter.registerResult(isok,msg);
            }
        });
    }

    /**
     * 获取验证码
     * @param phone
     */
    @Override
    public void getPhone(String phone) {
        // Only asks the server to send the code; the presenter gets just isok and msg.
        WebServiceManage.getService(CommonService.class).smsCode(phone).setCallback(new SCallBack<Response>() {
            @Override
            public void callback(boolean isok, String msg, Response res) {
                registerPresenter.phoneResult(isok,msg);
            }
        });
    }
}
