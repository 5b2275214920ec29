/*
 * Lets a logged-in user change their password. A button click checks the three fields locally, and
 * only then asks the worker to submit the old and new password. The worker reports back through
 * resetPasswordResult. On success the session ends with a logout that carries a message; on
 * failure the server message is shown as a tip.
 */
package com.velnetro.iur.app.presenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.ChangePasswordContract;
import com.velnetro.iur.app.executer.ChangePasswordWorker;

public class ChangePasswordActivity extends BaseActivity<ChangePasswordContract.ChangePasswordExecute>
        implements ChangePasswordContract.ChangePasswordPresenter, View.OnClickListener{

    private TextView forget_next;
    private AutoCompleteTextView raw_password;
    private EditText new_password1,new_password2;

    @Override
    public ChangePasswordContract.ChangePasswordExecute initExecutor() {
        return new ChangePasswordWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_change_password);
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        forget_next = findViewById(R.id.forget_next);
        raw_password = findViewById(R.id.raw_password);
        new_password1 = findViewById(R.id.new_password1);
        new_password2 = findViewById(R.id.new_password2);
        forget_next.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void resetPasswordResult(boolean isok, String msg) {
        if(isok){
            AppContext.self().logout("修改成功,请重新登录");
        }else{
            showTip(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_next:
                toNext();
                break;
        }
    }

    private void toNext(){
        // Errors from the previous attempt are cleared first, so only the current problems stay
        // marked.
        raw_password.setError(null);
        new_password1.setError(null);
        new_password2.setError(null);
        View focusView = null;
        boolean cancel = false;
        String old_ps = raw_password.getText().toString();
        String new_ps1 = new_password1.getText().toString();
        String new_ps2 = new_password2.getText().toString();
        if(TextUtils.isEmpty(old_ps)){
            raw_password.setError("请输入密码");
            focusView = raw_password;
            cancel = true;
        }
        // The new-password checks form one else-if chain, so at most one of them reports. The
        // old-password check above only sets cancel and focusView, which the cancel branch acts on
        // later. For example, an empty old password with matching new ones 'xyz'/'xyz' passes
        // every new-password check and reaches the cancel branch, which focuses the old-password
        // field.
        if(TextUtils.isEmpty(new_ps1)){
            new_password1.setError("请输入新密码");
            focusView = new_password1;
            focusView.requestFocus();
            cancel = true;
        }else if(TextUtils.isEmpty(new_ps2)){
            new_password2.setError("新密码确认");
            focusView = new_password2;
            focusView.requestFocus();
            cancel = true;
        }else if(!new_ps1.equals(new_ps2)){
            showTip(getString(R.string.reset_password_error));
            cancel = true;
        }else if(old_ps.equals(new_ps1)){
            showTip("新密码必须与原密码不同");
        }else
        if(cancel){
            focusView.requestFocus();
        }else{
            // new_ps2 equals new_ps1 here, because unequal values were stopped above.
            executor.loadChangePassword(old_ps,new_ps2);
        }

    }
}
