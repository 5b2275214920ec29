/*
 * Collects the front and back ID-card photos, each taken with the camera or picked from the
 * gallery, and hands both to the executor for upload. pick remembers the side and a new temp file,
 * and onActivityResult fills that file, keeps it as that side's card file and shows a preview.
 * Commit needs both files. The worker then reports through uploadIdcardProgress and, once, through
 * uploadIdcardRes.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.contract.OrgAuthIdCardSelectContract;
import com.velnetro.iur.app.executer.OrgAuthIdCardSelectWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ID-card step of the org verification: front and back are taken or picked, uploaded together,
 * and their URLs go back to the caller as EXTRA_MARK_ID_CARD1 (front) and EXTRA_MARK_ID_CARD2
 * (back).
 */
public class OrgAuthIdCardSelectActivity extends BaseActivity<OrgAuthIdCardSelectContract.OrgAuthIdCardSelectExecuter> implements OrgAuthIdCardSelectContract.OrgAuthIdCardSelectPresenter, View.OnClickListener {
    /**
     * Previews for the front (iv_card1) and back (iv_card2); tapping either starts a pick for that
     * side.
     */
    private ImageView iv_card1;
    private ImageView iv_card2;
    /**
     * Null until a pick for that side succeeds; a later pick for the same side replaces it.
     */
    private File cardFile1;
    private File cardFile2;
    /**
     * The side being picked (1 front, 2 back) and the file its image goes to.
     */
    private int side;
    private File pickFile;

    @Override
    public OrgAuthIdCardSelectContract.OrgAuthIdCardSelectExecuter initExecutor() {
        // The worker gets this activity so it can call back uploadIdcardProgress and
        // uploadIdcardRes.
        return new OrgAuthIdCardSelectWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_org_auth_id_card);
    }

    @Override
    protected void initView() {
        setTitle("法人身份证");
        iv_card1 = findViewById(R.id.iv_card1);
        iv_card2 = findViewById(R.id.iv_card2);
        iv_card1.setOnClickListener(this);
        iv_card2.setOnClickListener(this);
        // Opens the screen that shows how the photo should be taken.
        findViewById(R.id.tv_stander).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_card1:
                pick(1);
                break;
            case R.id.iv_card2:
                pick(2);
                break;
            case R.id.tv_stander:
                transitionTo(new Intent(mContext, TakePictureStanderActivity.class));
                break;
            case R.id.tv_commit:
                // Upload starts only when both sides are set.
                if (cardFile1 == null || cardFile2 == null) {
                    showTip("请选择身份证正反面照片");
                    return;
                }
                showLoading("正在上传", null);
                executor.uploadIdcardImage(cardFile1, cardFile2);
                break;
        }
    }

    private void pick(int which) {
        // Both fields are read when the result returns, so starting another pick before then
        // overwrites them.
        side = which;
        // A new name per pick, so the image loader never shows an earlier picture from its cache.
        pickFile = new File(ClientConstant.PATH_IMAGE_TEMP, "idcard" + System.currentTimeMillis() + ".jpg");
        // The temp folder may not exist yet; the camera and the gallery copy both write into it.
        pickFile.getParentFile().mkdirs();
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.setMessage("选择图片");
        dialog.setBtnOk("拍照", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // The camera writes the full image straight to pickFile, so for this request code
                // the result intent's data is not read.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pickFile)), ClientConstant.REQUEST_SELECT_CAMERA);
                dialog.dismiss();
                return false;
            }
        });
        dialog.setBtnCancel("相册", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ClientConstant.REQUEST_SELECT_IDCARD_IMAGE);
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the side's earlier file and preview as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = pickFile;
        // The gallery returns a content Uri, so its bytes are copied into pickFile in 8 KB chunks.
        // Both paths then end with a local file.
        if (requestCode == ClientConstant.REQUEST_SELECT_IDCARD_IMAGE) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                showTip("读取图片失败");
                return;
            }
        } else if (requestCode != ClientConstant.REQUEST_SELECT_CAMERA) {
            return;
        }
        // side 1 is the front; any other value counts as the back.
        if (side == 1) {
            cardFile1 = file;
        } else {
            cardFile2 = file;
        }
        ImageView imageView = side == 1 ? iv_card1 : iv_card2;
        // Shown from the local file Uri, with R.mipmap.image as the placeholder.
        ImageLoaderUtil.loadImageSU(Uri.fromFile(file).toString(), imageView, R.mipmap.image);
    }

    @Override
    public void uploadIdcardProgress(float progress) {
        // progress is a fraction; 0.379 becomes "37%" because the int cast truncates.
        showLoading("正在上传" + (int) (progress * 100) + "%", null);
    }

    @Override
    public void uploadIdcardRes(boolean success, String message, String frontPath, String backPath) {
        hideLoading();
        // On failure the activity stays open with both files kept, so commit can be tapped again.
        if (success) {
            setResult(RESULT_OK, new Intent().putExtra(ClientConstant.EXTRA_MARK_ID_CARD1, frontPath)
                    .putExtra(ClientConstant.EXTRA_MARK_ID_CARD2, backPath));
            finish();
        } else {
            showTip(message);
        }
    }
}
