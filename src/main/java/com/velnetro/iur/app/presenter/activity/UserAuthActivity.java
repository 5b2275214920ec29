/*
 * Collects a name, phone number, bank card number and ID card number and submits them to the
 * worker for real-name verification. Fields are checked top to bottom; the first empty one gets an
 * error and focus and stops the submit, so a request is sent only when all four are non-empty. On
 * a successful result the cached login user is marked as person-authenticated, a
 * ReloadUserInfoEvent is posted over EventBus so subscribers can refresh user data, and the screen
 * closes.
 */
package com.velnetro.iur.app.presenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.UserAuthContract;
import com.velnetro.iur.app.executer.UserAuthWorker;
import com.velnetro.iur.app.presenter.event.ReloadUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

public class UserAuthActivity extends BaseActivity<UserAuthContract.UserAuthExecuter> implements UserAuthContract.UserAuthPresenter {
    private EditText et_name;
    private EditText et_phone;
    private EditText et_bank;
    private EditText et_idcard;


    @Override
    public UserAuthContract.UserAuthExecuter initExecutor() {
        return new UserAuthWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_auth);
    }

    @Override
    protected void initView() {
        setTitle("\u5b9e\u540d\u8ba4\u8bc1");
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_bank = findViewById(R.id.et_bank);
        et_idcard = findViewById(R.id.et_idcard);


        // Only emptiness is checked here; any format checks are left to the worker or server.
        findViewById(R.id.login_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = et_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    et_name.setError("\u8bf7\u8f93\u5165\u59d3\u540d");
                    et_name.requestFocus();
                    return;
                }
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    et_phone.setError("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                    et_phone.requestFocus();
                    return;
                }
                String bank = et_bank.getText().toString();
                if (TextUtils.isEmpty(bank)) {
                    et_bank.setError("\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u53f7");
                    et_bank.requestFocus();
                    return;
                }
                String idcard = et_idcard.getText().toString();
                if (TextUtils.isEmpty(idcard)) {
                    et_idcard.setError("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
                    et_idcard.requestFocus();
                    return;
                }
                executor.userAuth(name, phone, bank, idcard);
            }
        });
    }

    @Override
    public void userAuthResult(boolean isOk, String msg) {
        if (isOk) {
            showTip("\u8ba4\u8bc1\u6210\u529f\uff01");
            // Updates the in-memory user right away, so screens reading CURRENT_LOGIN_USER see the
            // new state before any reload.
            AppContext.self().CURRENT_LOGIN_USER.setPersonAuth(1);
            EventBus.getDefault().post(new ReloadUserInfoEvent());
            finish();
        } else {
            showTip(msg);
        }
    }
}
