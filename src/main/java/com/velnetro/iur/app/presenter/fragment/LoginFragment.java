/*
 * Phone-and-password login form. toLogin validates both fields and either shows inline errors or
 * starts a login through the executor, and phoneLoginResult handles the reply. On success it
 * connects the RongCloud session if it is not yet connected, opens MainActivity and finishes the
 * host activity. A failure only shows the message.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.rongyun.RongCloudUtil;
import com.velnetro.iur.app.contract.LoginContract;
import com.velnetro.iur.app.executer.LoginWorker;
import com.velnetro.iur.app.presenter.activity.ForgetPasswordActivity;

/**
 * @Class com.velnetro.iur.app.presenter.fragment.LoginFragment
 * @Descrip 快捷登录
 **/

public class LoginFragment extends BaseFragment<LoginContract.LoginExecute> implements LoginContract.LoginPresenter, View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private AutoCompleteTextView login_phone;
    private TextView             login_password;
    private TextView             login_ensure;
    private TextView             login_forget;

    @Override
    public LoginContract.LoginExecute initExecutor() {
        // The worker gets this fragment so it can call phoneLoginResult when the request finishes.
        return new LoginWorker(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView() {
        login_phone = findView(R.id.login_phone);
        login_password = findView(R.id.login_password);
        login_ensure = findView(R.id.login_ensure);
        login_forget = findView(R.id.login_forget);

        login_ensure.setOnClickListener(this);
        login_forget.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void phoneLoginResult(boolean isok, String msg, LoginResponse result)
    {
        // The loading dialog opened by toLogin is closed first, on both outcomes.
        hideLoading();
        if(isok){
            // Connects with the token from the response only when no connection exists yet, which
            // avoids a second connect.
            if(!RongCloudUtil.isConnect){
                RongCloudUtil.connect(getApplicationEx(), result.getToken());
            }
        mContext.startActivity(new Intent(mContext, MainActivity.class));
        // Finishing the host activity removes the login screen, so pressing back in MainActivity
        // does not return to it.
        mContext.finish();
    }else{
        mContext.showTip(msg);
    }
}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget:
                toForgetPassword();
                break;
            case R.id.login_ensure:
                toLogin();
                break;
        }
    }

    /**
     * 忘记密码
     */
    private void toForgetPassword() {
        Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
        mContext.transitionTo(intent);
    }

    private void toLogin() {
        // Reset errors.
        login_phone.setError(null);
        // Clearing both errors stops old messages from lingering after the user fixes a field.
        login_password.setError(null);
        View focusView = null;
        boolean cancel = false;
        // Store values at the time of the login attempt.
        String phone = login_phone.getText().toString();
        String password = login_password.getText().toString();
        // Password is checked before phone. When both are empty, each field shows its error, but
        // focus ends on the phone field because its assignment comes last.
        if (TextUtils.isEmpty(password)) {
            login_password.setError(getString(R.string.error_invalid_password));
            focusView = login_password;
            cancel = true;
        }
        if (TextUtils.isEmpty(phone)) {
            login_phone.setError(getString(R.string.error_field_required));
            focusView = login_phone;
            cancel = true;
        }
        if (cancel) {
            // focusView is always set whenever cancel is true, so requestFocus has a target.
            focusView.requestFocus();
        } else {
            //登录
            showLoading("正在登录...", null);
            executor.loadLoginByPhone(phone, password);
        }
    }
}
