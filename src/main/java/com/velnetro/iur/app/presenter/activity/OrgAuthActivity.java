/*
 * Collects organisation details and images and submits them for verification through
 * OrgAuthWorker. loadData asks for the user's org, and loadOrgAuthInfo fills the form and the
 * stored image paths. Picked logo and licence images are copied to temp files in onActivityResult,
 * while the ID-card images arrive as paths. commit checks that every text field is filled and each
 * image has either a file or a path, then calls orgAuth. Progress and the result come back through
 * orgAuthProgress and orgAuthResult; success marks the org as under review and closes the screen.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnetro.chxy.packet.constant.OrgState;
import com.velnetro.chxy.packet.dto.Org;
import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.contract.OrgAuthContract;
import com.velnetro.iur.app.executer.OrgAuthWorker;
import com.velnetro.iur.app.presenter.event.ReloadUserInfoEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Organisation verification form, prefilled from the user's own org when there is one. Logo and
 * licence are picked here and uploaded on submit; the ID-card images come from
 * OrgAuthIdCardSelectActivity as already uploaded URLs.
 */
public class OrgAuthActivity extends BaseActivity<OrgAuthContract.OrgAuthExecuter> implements OrgAuthContract.OrgAuthPresenter, View.OnClickListener {
    private EditText et_org_name;
    private EditText et_org_code;
    private EditText et_legal_person;
    private EditText et_legal_card;
    private EditText et_bank;
    private EditText et_card_number;
    private EditText et_tel;
    private EditText et_address;
    private EditText et_about;
    private ImageView iv_logo;
    private ImageView iv_zhizhao;
    private ImageView iv_card1;
    private ImageView iv_card2;
    /**
     * A picked file replaces the stored path; with no file the path (from getMyOrg) is sent as is.
     */
    private File logoFile;
    private File zhizhaoFile;
    /**
     * Stored paths from getMyOrg. They stay set after a new pick, and the executer receives both.
     */
    private String logoPath;
    private String zhizhaoPath;
    /**
     * The ID-card images exist only as paths, from getMyOrg or from the ID-card picker; there are
     * no local files.
     */
    private String cardFrontPath;
    private String cardBackPath;

    @Override
    public OrgAuthContract.OrgAuthExecuter initExecutor() {
        return new OrgAuthWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_org_auth);
    }

    @Override
    protected void initView() {
        setTitle("机构认证");
        et_org_name = findViewById(R.id.et_org_name);
        et_org_code = findViewById(R.id.et_org_code);
        et_legal_person = findViewById(R.id.et_legal_person);
        et_legal_card = findViewById(R.id.et_legal_card);
        et_bank = findViewById(R.id.et_bank);
        et_card_number = findViewById(R.id.et_card_number);
        et_tel = findViewById(R.id.et_tel);
        et_address = findViewById(R.id.et_address);
        et_about = findViewById(R.id.et_about);
        iv_logo = findViewById(R.id.iv_logo);
        iv_zhizhao = findViewById(R.id.iv_zhizhao);
        iv_card1 = findViewById(R.id.iv_card1);
        iv_card2 = findViewById(R.id.iv_card2);
        iv_logo.setOnClickListener(this);
        iv_zhizhao.setOnClickListener(this);
        iv_card1.setOnClickListener(this);
        iv_card2.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // loadOrgAuthInfo hides this on every outcome, including a failed or empty response.
        showLoading("加载中。。。", null);
        executor.getMyOrg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logo and licence are both gallery picks, told apart by the request code.
            case R.id.iv_logo:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ClientConstant.REQUEST_GALLERY);
                break;
            case R.id.iv_zhizhao:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ClientConstant.REQUEST_PHOTO);
                break;
            case R.id.iv_card1:
            case R.id.iv_card2:
                // Both ID-card views open the same picker, which returns the front and back
                // together.
                transitionToForResult(new Intent(mContext, OrgAuthIdCardSelectActivity.class), ClientConstant.REQUEST_SELECT_IDCARD_IMAGE);
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    private void commit() {
        // Fields are checked top to bottom; the first empty one gets the error and focus.
        EditText[] fields = {et_org_name, et_org_code, et_legal_person, et_legal_card, et_bank, et_card_number, et_tel, et_address, et_about};
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText().toString())) {
                // The field's hint doubles as the error text. Example: an empty bank field shows
                // its own hint as the error.
                field.setError(field.getHint());
                field.requestFocus();
                return;
            }
        }
        // A stored path is enough, so resubmitting without a new pick keeps the earlier logo.
        if (logoFile == null && TextUtils.isEmpty(logoPath)) {
            showTip("请选择机构LOGO");
            return;
        }
        if (zhizhaoFile == null && TextUtils.isEmpty(zhizhaoPath)) {
            showTip("请选择营业执照");
            return;
        }
        // Both card paths are required, with no file to fall back on.
        if (TextUtils.isEmpty(cardFrontPath) || TextUtils.isEmpty(cardBackPath)) {
            showTip("请上传法人身份证照片");
            return;
        }
        showLoading("正在提交", null);
        // Arguments follow orgAuth's parameter order: the back card comes before the front,
        // zhizhaoFile fills businessLicenseFile, and logoFile comes after it.
        executor.orgAuth(et_org_name.getText().toString(), et_address.getText().toString(), et_tel.getText().toString(),
                et_org_code.getText().toString(), et_about.getText().toString(), et_bank.getText().toString(),
                et_card_number.getText().toString(), et_legal_person.getText().toString(), et_legal_card.getText().toString(),
                cardBackPath, cardFrontPath, zhizhaoFile, logoFile, logoPath, zhizhaoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier file or path as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ClientConstant.REQUEST_GALLERY:
                // A failed copy returns null, which also clears an earlier pick, so commit falls
                // back to logoPath. showFile then shows a read-error tip.
                logoFile = copyToTemp(data.getData(), "logo");
                showFile(logoFile, iv_logo);
                break;
            case ClientConstant.REQUEST_PHOTO:
                zhizhaoFile = copyToTemp(data.getData(), "zhizhao");
                showFile(zhizhaoFile, iv_zhizhao);
                break;
            case ClientConstant.REQUEST_SELECT_IDCARD_IMAGE:
                // The picker returns both extras; a missing one leaves its path null, and commit
                // rejects that.
                cardFrontPath = data.getStringExtra(ClientConstant.EXTRA_MARK_ID_CARD1);
                cardBackPath = data.getStringExtra(ClientConstant.EXTRA_MARK_ID_CARD2);
                ImageLoaderUtil.loadImageSU(cardFrontPath, iv_card1, R.mipmap.image);
                ImageLoaderUtil.loadImageSU(cardBackPath, iv_card2, R.mipmap.image);
                break;
        }
    }

    private void showFile(File file, ImageView imageView) {
        if (file == null) {
            showTip("读取图片失败");
        } else {
            ImageLoaderUtil.loadImageSU(Uri.fromFile(file).toString(), imageView, R.mipmap.image);
        }
    }

    /**
     * A new name per pick, so the image loader never shows an earlier picture from its cache.
     */
    private File copyToTemp(Uri uri, String prefix) {
        File file = new File(ClientConstant.PATH_IMAGE_TEMP, prefix + System.currentTimeMillis() + ".jpg");
        // Creates the temp folder if it does not exist yet.
        file.getParentFile().mkdirs();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void loadOrgAuthInfo(boolean success, String errMsg, OrgGetResponse response) {
        hideLoading();
        // A user who never applied has no org yet; the form then stays empty.
        if (!success || response == null || response.getOrg() == null) {
            return;
        }
        Org org = response.getOrg();
        et_org_name.setText(org.getOrgName());
        et_org_code.setText(org.getOrgCode());
        et_legal_person.setText(org.getLegalPerson());
        et_legal_card.setText(org.getLegalPersonCard());
        et_bank.setText(org.getBank());
        et_card_number.setText(org.getCardNumber());
        et_tel.setText(org.getTel());
        et_address.setText(org.getRegAddress());
        et_about.setText(org.getAbout());
        // Kept so commit can resend the stored images when nothing new is picked.
        logoPath = org.getLogo();
        zhizhaoPath = org.getBusinessLicense();
        cardFrontPath = org.getLegalPersonCardFront();
        cardBackPath = org.getLegalPersonCardBack();
        ImageLoaderUtil.loadImageSU(logoPath, iv_logo, R.mipmap.head2);
        ImageLoaderUtil.loadImageSU(zhizhaoPath, iv_zhizhao, R.mipmap.zhizhao);
        ImageLoaderUtil.loadImageSU(cardFrontPath, iv_card1, R.mipmap.image);
        ImageLoaderUtil.loadImageSU(cardBackPath, iv_card2, R.mipmap.image);
    }

    @Override
    public void orgAuthProgress(float progress) {
        // Progress is a fraction; the cast truncates it, so 0.374 shows as 37%. Each call replaces
        // the loading message.
        showLoading("正在上传" + (int) (progress * 100) + "%", null);
    }

    @Override
    public void orgAuthResult(boolean success, String errMsg) {
        hideLoading();
        if (success) {
            showTip("提交成功，请等待审核");
            // The org is now under review (state 1); subscribers reload the user info.
            AppContext.self().CURRENT_LOGIN_USER.setOrgState(OrgState.AUTH_ING);
            EventBus.getDefault().post(new ReloadUserInfoEvent());
            // Closed only on success; on failure the form stays filled so the user can retry.
            finish();
        } else {
            showTip(errMsg);
        }
    }
}
