/*
 * Lets the user type feedback, shows a live character count and sends the text through the worker,
 * closing the screen on success. The worker is built with this activity and reports back through
 * feedBackResult.
 */
package com.velnetro.iur.app.presenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.UserFeedbackContract;
import com.velnetro.iur.app.executer.UserFeedbackWorker;

/**
 * 用户意见反馈
 */
public class UserFeedbackActivity extends BaseActivity<UserFeedbackContract.UserFeedbackExecute> implements UserFeedbackContract.UserFeedbackPresenter {
    private EditText feedback_et;
    private TextView text_size;

    @Override
    public UserFeedbackContract.UserFeedbackExecute initExecutor() {
        return new UserFeedbackWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_feedback);
    }

    @Override
    protected void initView() {
        setTitle("意见反馈");
        text_size = findViewById(R.id.text_size);
        feedback_et = findViewById(R.id.feedback_et);
        feedback_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500; for example, 12 typed characters reads
                // 12/500. This watcher only displays the count.
                text_size.setText(s.toString().length() + "/500");
            }
        });
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = feedback_et.getText();
                // Only an empty field is rejected here; text made of spaces is sent as it is.
                if (editable == null || editable.toString().length() == 0) {
                    showTip("请输入反馈内容");
                    return;
                }
                executor.loadUserFeedback(editable.toString());
            }
        });
    }

    @Override
    public void feedBackResult(boolean isok, String msg) {
        if(isok){
            showTip("反馈成功");
            // The screen closes only on success; on failure it stays open with the text kept, so
            // the user can send again.
            finish();
        }else{
            showTip(msg);
        }
    }
}
