/*
 * Phone and password login form that also links to the register and forgot-password screens.
 * toLogin checks that both fields are filled, shows a loading dialog and asks the executor to log
 * in. phoneLoginResult hides the dialog and either opens the main screen or shows the error
 * message.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.velnetro.chxy.packet.response.common.LoginResponse;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.LoginContract;
import com.velnetro.iur.app.executer.LoginWorker;

public class LoginActivity extends BaseActivity<LoginContract.LoginExecute> implements LoginContract.LoginPresenter, View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private AutoCompleteTextView login_phone;

    private TextView login_password, login_ensure, register, login_forget;

    @Override
    public LoginContract.LoginExecute initExecutor() {
        return new LoginWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        setTitle("");
        login_phone = findViewById(R.id.login_phone);
        login_password = findViewById(R.id.login_password);
        login_ensure = findViewById(R.id.login_ensure);
        register = findViewById(R.id.register);
        login_forget = findViewById(R.id.login_forget);

        login_ensure.setOnClickListener(this);
        register.setOnClickListener(this);
        login_forget.setOnClickListener(this);
    }

    @Override
    public void phoneLoginResult(boolean isok, String msg, LoginResponse res) {
        // Hides the loading dialog that toLogin showed, before either outcome.
        hideLoading();
        if (isok) {
            // This screen is finished after opening the main screen, so back does not return to
            // the login form.
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        } else {
            showTip(msg);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves all three text buttons, chosen by view id.
        switch (v.getId()) {
            case R.id.login_forget:
                toForgetPassword();
                break;
            case R.id.login_ensure:
                toLogin();
                break;
            case R.id.register:
                toRegister();
                break;
        }
    }

    private void toForgetPassword() {
        Intent intent = new Intent(mContext, ForgetPasswordActivity.class);
        transitionTo(intent);
    }

    private void toLogin() {
        // Reset errors.
        login_phone.setError(null);
        login_password.setError(null);

        // Store values at the time of the login attempt.
        String phone = login_phone.getText().toString();
        String password = login_password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password must not be empty.
        if (TextUtils.isEmpty(password)) {
            login_password.setError(getString(R.string.error_invalid_password));
            focusView = login_password;
            cancel = true;
        }

        // The phone number must not be empty.
        if (TextUtils.isEmpty(phone)) {
            login_phone.setError(getString(R.string.error_field_required));
            focusView = login_phone;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            showLoading("正在登录...", null);
            // The answer arrives in phoneLoginResult.
            executor.loadLoginByPhone(phone, password);
        }

    }

    private void toRegister() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        transitionTo(intent);
    }


}
