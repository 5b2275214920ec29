/*
 * Shows the stored real-name verification details of the current user, loaded through the worker
 * when the screen opens and written into four text views by authOkInfoResult.
 */
package com.velnetro.iur.app.presenter.activity;

import android.widget.TextView;

import com.velnetro.chxy.packet.dto.UserAuthInfo;
import com.velnetro.chxy.packet.response.user.UserAuthInfoResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.UserAuthOkContract;
import com.velnetro.iur.app.executer.UserAuthOkWorker;

public class UserAuthOkActivity extends BaseActivity<UserAuthOkContract.UserAuthOkExecute> implements UserAuthOkContract.UserAuthOkPresenter {
    private TextView user_card;
    private TextView user_name;
    private TextView user_phone;
    private TextView user_card_num;

    @Override
    public UserAuthOkContract.UserAuthOkExecute initExecutor() {
        return new UserAuthOkWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_auth_ok);
    }

    @Override
    protected void initView() {
        setTitle("\u5b9e\u540d\u8ba4\u8bc1");
        user_card = findViewById(R.id.user_card);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        user_card_num = findViewById(R.id.user_card_num);
    }

    @Override
    protected void loadData() {
        executor.loadAuthOkInfo();
    }

    @Override
    public void authOkInfoResult(boolean isOk, String msg, UserAuthInfoResponse response) {
        // On success user_card gets the bank card number and user_card_num gets the ID number; on
        // failure the fields keep their layout text and only the message is shown.
        if (isOk) {
            UserAuthInfo info = response.getInfo();
            user_card.setText(info.getCardNumber());
            user_name.setText(info.getRealName());
            user_phone.setText(info.getReservePhone());
            user_card_num.setText(info.getIdNumber());
        } else {
            showTip(msg);
        }
    }
}
