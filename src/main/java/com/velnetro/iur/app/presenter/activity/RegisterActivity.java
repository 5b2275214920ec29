/*
 * Collects a phone number, SMS verification code and password and hands them to RegisterWorker for
 * account creation. The get-code button is enabled only while the phone field holds exactly 11
 * characters. Pressing it disables the button, starts a 60-second countdown and asks the executor
 * to send a code, with failures reported through phoneResult. The next button checks that all
 * three fields are filled before calling loadRegister under a loading indicator. registerResult
 * then either moves on to SelectTagsActivity or shows the error message, and the shared countdown
 * timer is cancelled in onDestroy.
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
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.RegisterContract;
import com.velnetro.iur.app.executer.RegisterWorker;

/**
 * @函数功能描述: RegisterActivity 继承了 BaseActivity,实现了  RegisterContract.RegisterPresenter,View.OnClickListener
 */
public class RegisterActivity extends BaseActivity<RegisterContract.RegisterExecute> implements RegisterContract.RegisterPresenter, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private AutoCompleteTextView register_phone;//电话
    private EditText register_code;//验证码
    private EditText register_password;//密码
    private TextView register_get_code;//获取验证码
    private TextView register_next;//下一步
    private TextView register_login;//登录

    /**
     * Counts down 60 seconds in 1-second ticks, and each tick shows the whole seconds left: with
     * 45000 ms remaining it displays "45秒后可重发". onFinish re-enables the button and restores the
     * "获取验证码" label and the text7 color.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            register_get_code.setTextColor(getResources().getColor(R.color.text5));
            register_get_code.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            register_get_code.setEnabled(true);
            register_get_code.setText("获取验证码");
            register_get_code.setTextColor(getResources().getColor(R.color.text7));
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating register_get_code after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public RegisterContract.RegisterExecute initExecutor() {
        return new RegisterWorker(this);
    }


    @Override
    protected void init() {
        setContent(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        setTitle("");
        register_phone = findViewById(R.id.register_phone);
        register_code = findViewById(R.id.register_code);
        register_password = findViewById(R.id.register_password);
        register_get_code = findViewById(R.id.register_get_code);
        register_next = findViewById(R.id.register_next);
        register_login = findViewById(R.id.register_login);

        register_get_code.setOnClickListener(this);
        register_next.setOnClickListener(this);
        register_login.setOnClickListener(this);
        // The button starts disabled until the phone watcher below sees 11 characters.
        register_get_code.setEnabled(false);

        register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is the only check, so any 11 characters enable the button, while 10 or 12
                // disable it and grey it out with text5.
                if (s.toString().length() == 11) {
                    register_get_code.setEnabled(true);
                    register_get_code.setTextColor(getResources().getColor(R.color.text7));
                } else {
                    register_get_code.setEnabled(false);
                    register_get_code.setTextColor(getResources().getColor(R.color.text5));
                }
            }
        });
    }

    /**
     * @函数功能描述: 数据加载
     */
    @Override
    protected void loadData() {

    }

    /**
     * @函数功能描述: 注册结果
     */
    @Override
    public void registerResult(boolean isok, String msg) {
        if (isok) {
            showTip("注册成功");
            // On success the flow continues to tag selection and this screen is finished, so
            // pressing back does not return to the form.
            startActivity(new Intent(mContext, SelectTagsActivity.class));
            finish();
        } else {
            showTip(msg);
        }
        // Closes the indicator shown by toRegister after either outcome.
        hideLoading();
    }

    /**
     * @函数功能描述: 获取验证码结果显示
     */
    @Override
    public void phoneResult(boolean isok, String msg) {
        // Success shows nothing here; the countdown started in toGetCode is the only feedback.
        if (!isok) {
            showTip(msg);
        }
    }

    /**
     * @函数功能描述: 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_code:
                toGetCode();
                break;
            case R.id.register_next:
                toRegister();
                break;
            case R.id.register_login:
                // The login link closes this screen, returning to the activity beneath it.
                finish();
                break;
        }
    }

    private void toGetCode() {
        // Disabling the button before anything else blocks repeated taps until the timer's
        // onFinish re-enables it.
        register_get_code.setEnabled(false);//先不可点
        timer.start();

        String phone = register_phone.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            register_phone.setError(getString(R.string.register_phone_error));
        } else {
            executor.getPhone(phone);
        }
    }

    private void toRegister() {
        // Reset errors.
        register_phone.setError(null);
        register_code.setError(null);
        register_password.setError(null);

        // Store values at the time of the register attempt.
        String phone = register_phone.getText().toString();
        String code = register_code.getText().toString();
        String password = register_password.getText().toString();

        // Each empty field gets its own error, and focusView ends on the last empty field checked.
        // With phone and password both empty, both show errors and focus goes to the password
        // field.
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(phone)) {
            register_phone.setError(getString(R.string.register_phone_error));
            focusView = register_phone;
            cancel = true;
        }


        if (TextUtils.isEmpty(code)) {
            register_code.setError(getString(R.string.register_code_error));
            focusView = register_code;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            register_password.setError(getString(R.string.register_password_error));
            focusView = register_password;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            showLoading("正在注册...", null);
            // The arguments go in the order phone, password, then code.
            executor.loadRegister(phone, password, code);
        }
    }
}
