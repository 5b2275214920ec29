package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.contract.UserInfoContract;
import com.velnetro.iur.app.executer.UserInfoWorker;
import com.velnetro.iur.app.presenter.event.ReloadUserInfoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人资料：昵称、简介、头像（相册或拍照，先上传再保存），手机号只读。
 */
public class UserInfoActivity extends BaseActivity<UserInfoContract.UserInfoExecuter> implements UserInfoContract.UserInfoPresenter {

    private ImageView iv_head;
    private EditText et_nick;
    private EditText et_about;
    private TextView tv_phone;
    private View ll_auth;
    private TextView tv_auth;
    /**
     * 当前头像地址：载入时为用户的头像，上传成功后换成新地址，保存时一并提交。
     */
    private String headUrl;
    private int personAuth;

    @Override
    public UserInfoContract.UserInfoExecuter initExecutor() {
        return new UserInfoWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_info);
    }

    @Override
    protected void initView() {
        setTitle("个人资料");
        iv_head = findViewById(R.id.iv_head);
        et_nick = findViewById(R.id.et_nick);
        et_about = findViewById(R.id.et_about);
        tv_phone = findViewById(R.id.tv_phone);
        ll_auth = findViewById(R.id.ll_auth);
        tv_auth = findViewById(R.id.tv_auth);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHeadDialog();
            }
        });
        ll_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personAuth == 0) {
                    transitionTo(new Intent(mContext, UserAuthActivity.class));
                } else {
                    transitionTo(new Intent(mContext, UserAuthOkActivity.class));
                }
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = et_nick.getText().toString();
                if (TextUtils.isEmpty(nick)) {
                    et_nick.setError("请输入昵称");
                    et_nick.requestFocus();
                    return;
                }
                showLoading("正在保存", null);
                executor.saveUserInfo(nick, et_about.getText().toString(), headUrl);
            }
        });
    }

    @Override
    protected void loadData() {
        executor.loadUserInfo();
    }

    /**
     * 参数依 UserInfoWorker.loadUserInfo 的顺序：昵称、头像、简介、手机号、是否显示认证入口、个人认证状态。
     */
    @Override
    public void loadUserInfoResult(boolean isok, String msg, String nickName, String headUrl, String about,
                                   String phone, boolean showAuth, int personAuth) {
        this.headUrl = headUrl;
        this.personAuth = personAuth;
        et_nick.setText(nickName);
        et_about.setText(about);
        tv_phone.setText(phone);
        ImageLoaderUtil.loadImageSU(headUrl, iv_head, R.mipmap.head1);
        ll_auth.setVisibility(showAuth ? View.VISIBLE : View.GONE);
        tv_auth.setText(personAuth == 1 ? "已认证" : "未认证");
    }

    private void showHeadDialog() {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.setMessage("更换头像");
        dialog.setBtnOk("拍照", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ClientConstant.PATH_FILE_TEMP_HEAD)));
                startActivityForResult(intent, ClientConstant.REQUEST_PHOTO);
                return false;
            }
        });
        dialog.setBtnCancel("相册", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, ClientConstant.REQUEST_GALLERY);
                return false;
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = new File(ClientConstant.PATH_FILE_TEMP_HEAD);
        if (requestCode == ClientConstant.REQUEST_GALLERY) {
            // 相册返回的多为 content:// 地址，先拷到临时头像文件再上传
            if (data == null || data.getData() == null || !copyToFile(data.getData(), file)) {
                showTip("读取图片失败");
                return;
            }
        } else if (requestCode != ClientConstant.REQUEST_PHOTO) {
            return;
        }
        showLoading("正在上传", null);
        executor.uploadUserHead(file);
    }

    private boolean copyToFile(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void uploadUserHeadProgress(float progress) {
        showLoading("正在上传 " + (int) (progress * 100) + "%", null);
    }

    @Override
    public void uploadUserHeadRes(boolean isok, String msg, String headUrl) {
        hideLoading();
        if (isok && headUrl != null) {
            this.headUrl = headUrl;
            ImageLoaderUtil.loadImageSU(headUrl, iv_head, R.mipmap.head1);
        } else {
            showTip(TextUtils.isEmpty(msg) ? "头像上传失败" : msg);
        }
    }

    @Override
    public void saveUserInfoResult(boolean isok) {
        hideLoading();
        if (isok) {
            showTip("保存成功");
            EventBus.getDefault().post(new ReloadUserInfoEvent());
            finish();
        } else {
            showTip("保存失败");
        }
    }
}
