/*
 * Runs the registration form: phone, SMS code and password. A text watcher enables the get-code
 * button only for an 11-character phone when no countdown is running. A tap asks the executor for
 * a code, and a successful phoneResult starts a 60-second countdown that re-enables the button
 * when it ends. The counting flag is shared by the timer and the watcher. The next button checks
 * that no field is empty, shows a spinner and calls loadRegister. A successful registerResult then
 * connects RongCloud if needed, opens tag selection and finishes the host activity.
 */
package com.velnetro.iur.app.presenter.fragment;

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
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.rongyun.RongCloudUtil;
import com.velnetro.iur.app.contract.RegisterContract;
import com.velnetro.iur.app.executer.RegisterWorker;
import com.velnetro.iur.app.presenter.activity.SelectTagsActivity;

public class RegisterFragment extends BaseFragment<RegisterContract.RegisterExecute> implements RegisterContract.RegisterPresenter,View.OnClickListener {

    private AutoCompleteTextView register_phone;
    private EditText register_code;
    private EditText register_password;

    private TextView register_get_code;
    private TextView register_next;
//    CountDownTimer(毫秒数,调用onTick的频率）

    // True while the 60 s countdown runs, so editing the phone does not re-enable the button.
    private boolean counting;
    /**
     * Runs 60000 ms in total and ticks every 1000 ms. Integer division shows whole seconds left,
     * so 59400 ms remaining displays as 59. The timer uses getResources and the button view, so it
     * is cancelled in onDestroy.
     */
    private CountDownTimer timer =new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            register_get_code.setTextColor(getResources().getColor(R.color.text5));
            register_get_code.setText(millisUntilFinished/1000+"秒后可重发");
        }

        @Override
        public void onFinish() {
            // The flag is cleared before the button is re-enabled, so later phone edits are again
            // judged by length alone. The button comes back enabled whatever the phone length is
            // now.
            counting = false;
            register_get_code.setEnabled(true);
            register_get_code.setText("获取验证码");
            register_get_code.setTextColor(getResources().getColor(R.color.text7));
        }
    };

    @Override
    //为接口申明实现类
    public RegisterContract.RegisterExecute initExecutor() {
        return new RegisterWorker(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_register;
    }


    @Override
    protected void initView() {
        register_phone= findView(R.id.register_phone);
        register_code= findView(R.id.register_code);
        register_password= findView(R.id.register_password);
        register_get_code= findView(R.id.register_get_code);
        register_next= findView(R.id.register_next);

        register_get_code.setOnClickListener(this);
        register_next.setOnClickListener(this);
        // The phone field starts empty, so the button stays disabled until the watcher sees
        // exactly 11 characters.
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
                // Only the length is checked here, and the button stays off while the countdown
                // runs. Any other length disables the button and greys it with text5.
                if(s.toString().length()==11 && !counting){
                    register_get_code.setEnabled(true);
                    register_get_code.setTextColor(getResources().getColor(R.color.text7));
                }else{
                    register_get_code.setEnabled(false);
                    register_get_code.setTextColor(getResources().getColor(R.color.text5));
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void registerResult(boolean isok, String msg) {
        if(isok){
            //如果融云是断开的，就去给融云进行连接操作
            if(!RongCloudUtil.isConnect){
               // On success the current login user must already be set, because its token is read
               // here without a null check.
               RongCloudUtil.connect(getApplicationEx(),AppContext.self().CURRENT_LOGIN_USER.getToken());
            }
            mContext.showTip("注册成功");
            startActivity(new Intent(mContext,SelectTagsActivity.class));
            // Finishing the host activity takes the registration screen off the back stack once
            // tag selection has opened.
            mContext.finish();
        }else {
            mContext.showTip(msg);
        }
        // Runs on both outcomes, so the spinner shown in toRegister is always dismissed.
        hideLoading();
    }

    @Override
    public void phoneResult(boolean isok, String msg) {
        if(isok){
            // The button is disabled and counting is set before start, so edits during the
            // countdown cannot re-enable it and a second tap cannot request another code.
            register_get_code.setEnabled(false);
            counting = true;
            timer.start();
        }else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_get_code:
                    toGetCode();
                break;
            case R.id.register_next:
                //注册
                toRegister();
                break;
        }
    }
    private void toGetCode(){
        String phone=register_phone.getText().toString();
        // Only emptiness is checked here. The 11-character rule is enforced by the watcher, which
        // keeps the button disabled otherwise.
        if(TextUtils.isEmpty(phone)){
            register_phone.setError(getString(R.string.register_phone_error));
        }else {
            executor.getPhone(phone);
        }
    }
    private void toRegister(){
        // Reset errors.
        register_phone.setError(null);
        register_code.setError(null);
        register_password.setError(null);
        // Store values at the time of the register attempt.
        String phone = register_phone.getText().toString();
        String code = register_code.getText().toString();
        String pasw = register_password.getText().toString();

        // Every empty field gets its own error, but focusView is overwritten each time, so the
        // last failing field in the order phone, code, password takes focus. Example: with phone
        // and password both empty, the password field is focused.
        boolean cancel = false;
        View focusView = null;
        // Check that no field is empty.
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
        if (TextUtils.isEmpty(pasw)) {
            register_password.setError(getString(R.string.register_password_error));
            focusView = register_password;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt to register and focus a
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and start the registration.
            showLoading("正在注册...",null);
            // Arguments go in the order phone, password, code, which is not the order of the form
            // fields.
            executor.loadRegister(phone,pasw,code);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from touching the views after the fragment is gone.
        timer.cancel();
    }
}
