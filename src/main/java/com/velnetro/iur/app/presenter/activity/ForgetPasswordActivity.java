/*
 * Runs the first step of password recovery by phone. The get-code button calls executor.getCode,
 * and a successful codeResult starts a 60 s countdown that blocks resending. The next button
 * checks both fields and calls executor.checkCode. A successful codeCheckResult opens
 * ResetPasswordActivity for a result, and RESULT_OK from it closes this screen. The text watcher
 * and the timer share the counting flag so that typing cannot re-enable the button during the
 * countdown.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.ForgetPasswordContract;
import com.velnetro.iur.app.executer.ForgetPasswordWorker;

public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordContract.ForgetPasswordExecute> implements ForgetPasswordContract.ForgetPasswordPresenter, View.OnClickListener {

    private static final String TAG = "ForgetPasswordActivity";
    private AutoCompleteTextView forget_phone;
    private EditText forget_code;
    private TextView forget_get_code;
    private TextView forget_next;

    @Override
    public ForgetPasswordContract.ForgetPasswordExecute initExecutor() {
        return new ForgetPasswordWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        setTitle("");
        forget_phone = findViewById(R.id.forget_phone);
        forget_code = findViewById(R.id.forget_code);
        forget_get_code = findViewById(R.id.forget_get_code);
        forget_next = findViewById(R.id.forget_next);
        forget_get_code.setOnClickListener(this);
        forget_next.setOnClickListener(this);
        // Starts disabled; only the watcher below or the timer's end can enable it.
        forget_get_code.setEnabled(false);
        forget_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enable the get-code button and give it the active colour,
                // unless the countdown runs. Any other length disables it and greys it out.
                if (s.toString().length() == 11 && !counting) {
                    forget_get_code.setEnabled(true);
                    forget_get_code.setTextColor(getResources().getColor(R.color.text7));
                } else {
                    forget_get_code.setEnabled(false);
                    forget_get_code.setTextColor(getResources().getColor(R.color.text5));
                }
            }
        });
    }

    @Override
    public void codeResult(boolean result, String msg) {
        // On failure the button stays enabled so the user can retry at once.
        if (result) {
            forget_get_code.setEnabled(false);
            counting = true;
            timer.start();
        } else {
            showTip(msg);
        }
    }

    @Override
    public void codeCheckResult(boolean result, String msg) {
        if (result) {
            String phone = forget_phone.getText().toString();
            String code = forget_code.getText().toString();
            Intent intent = new Intent(mContext, ResetPasswordActivity.class);
            intent.putExtra("MARK_PHONE_NUMBER", phone);
            intent.putExtra("MARK_PHONE_CODE", code);
            transitionToForResult(intent, ClientConstant.EXTRA_MARK_FORGET_PS);
        } else {
            showTip(msg);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_next:
                toNext();
                break;
            case R.id.forget_get_code:
                toGetCode();
                break;
        }
    }

    /**
     * The checks run on the raw text; length and format are left to the executor.
     */
    private void toNext() {
        // Reset errors.
        forget_phone.setError(null);
        forget_code.setError(null);
        // Read the entered values.
        String phone = forget_phone.getText().toString();
        String code = forget_code.getText().toString();
        boolean cancel = false;
        View focusView = null;

        // Check that a phone number was entered.
        if (TextUtils.isEmpty(phone)) {
            forget_phone.setError(getString(R.string.register_phone_error));
            focusView = forget_phone;
            cancel = true;
        }

        // Checked after the phone field, so when both are empty the focus ends on the code field.
        if (TextUtils.isEmpty(code)) {
            forget_code.setError(getString(R.string.register_code_error));
            focusView = forget_code;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't check the code and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            executor.checkCode(phone, code);
        }
    }

    /**
     * Only emptiness is checked, but the button is clickable only with exactly 11 characters
     * outside the countdown.
     */
    private void toGetCode() {
        String phone = forget_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            forget_phone.setError(getString(R.string.register_phone_error));
        } else {
            executor.getCode(phone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used in codeCheckResult; any other result code keeps this
        // screen open.
        if (requestCode == ClientConstant.EXTRA_MARK_FORGET_PS) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    // True while the countdown runs, so editing the phone does not re-enable the button.
    private boolean counting;

    /**
     * Counts down 60000 ms in 1000 ms ticks. l / 1000 truncates, e.g. 59400 shows "59秒后可重发".
     * onFinish restores the label and re-enables the button if the phone field holds 11 characters.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            forget_get_code.setTextColor(getResources().getColor(R.color.text5));
            forget_get_code.setText(l / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            counting = false;
            boolean phone = forget_phone.getText().length() == 11;
            forget_get_code.setEnabled(phone);
            forget_get_code.setText("获取验证码");
            forget_get_code.setTextColor(getResources().getColor(phone ? R.color.text7 : R.color.text5));
        }

    };

    @Override
    protected void onDestroy() {
        // Cancelled so no tick or finish callback touches the views after destruction.
        timer.cancel();
        super.onDestroy();
    }

}
