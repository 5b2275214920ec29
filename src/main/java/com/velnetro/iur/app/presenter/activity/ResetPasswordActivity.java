/*
 * Lets the user set a new password after the starting Intent has supplied a phone number and a
 * verification code. init reads both extras and closes the screen with an error tip if either is
 * missing. The next button checks the two password fields and sends the phone, the new password
 * and the code to ResetPasswordWork. resetPasswordResult returns RESULT_OK to the caller on
 * success or shows the failure message.
 */
package com.velnetro.iur.app.presenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.ResetPasswordContract;
import com.velnetro.iur.app.executer.ResetPasswordWork;

/**
 * @函数功能描述: ResetPasswordActivity 继承了 BaseActivity,实现了  ResetPasswordContract.ResetPasswordPresenter, View.OnClickListener
 */
public class ResetPasswordActivity extends BaseActivity<ResetPasswordContract.ResetPasswordExecute> implements ResetPasswordContract.ResetPasswordPresenter, View.OnClickListener {
    private static final String TAG = "ResetPasswordActivity";
    private AutoCompleteTextView reset_password;
    private EditText reset_password2;
    private TextView reset_next;
    private String code;
    private String phone;

    @Override
    public ResetPasswordContract.ResetPasswordExecute initExecutor() {
        return new ResetPasswordWork(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_reset_password);
        phone = getIntent().getStringExtra("MARK_PHONE_NUMBER");
        code = getIntent().getStringExtra("MARK_PHONE_CODE");
        // If either extra is absent or empty the reset request cannot be built, so the screen
        // shows an error tip and closes at once.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            showTip(getString(R.string.show_error));
            finish();
        }
    }

    @Override
    protected void initView() {
        setTitle("重置密码");
        reset_password = findViewById(R.id.reset_password);
        reset_password2 = findViewById(R.id.reset_password2);
        reset_next = findViewById(R.id.reset_next);

        reset_next.setOnClickListener(this);
    }

    @Override
    public void resetPasswordResult(boolean isok, String msg) {
        if (isok){
            showTip("修改成功");
            // RESULT_OK tells an activity that started this one for a result that the password was
            // changed.
            setResult(RESULT_OK);
            finish();
        }else {
            showTip(msg);
        }
    }

    /**
     * @函数功能描述: 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_next:
                toResetPassword();
                break;
        }
    }

    private void toResetPassword() {
        reset_password.setError(null);
        reset_password2.setError(null);

        boolean cancel = false;
        View focusView = null;

        String ps1 = reset_password.getText().toString();
        String ps2 = reset_password2.getText().toString();

        // Checks stop at the first problem, taken in this order: an empty first field, an empty
        // second field, then entries that differ. Only when both fields are filled and equal, for
        // example "abc123" twice, is the request sent.
        if (TextUtils.isEmpty(ps1)) {
            reset_password.setError(getString(R.string.reset_password));
            focusView = reset_password;
            focusView.requestFocus();
        } else if (TextUtils.isEmpty(ps2)) {
            reset_password2.setError(getString(R.string.reset_password));
            focusView = reset_password2;
            focusView.requestFocus();
        } else if (!ps1.equals(ps2)){
            showTip(getString(R.string.reset_password_error));
        } else if (cancel) {
            focusView.requestFocus();
        } else {
            // The first entry is sent as the new password, placed between the phone and the code.
            executor.loadResetPassword(phone, ps1, code);
        }
    }
}
