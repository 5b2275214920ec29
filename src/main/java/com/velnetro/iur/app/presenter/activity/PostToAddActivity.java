/*
 * Drives the post editor. It loads the allowed attachment types and, when editing, the post
 * itself; it uploads each picked cover, image, video or file through the subclass and saves the
 * ordered rows. Every upload goes through upload to loadUpdateFile, and the result comes back in
 * upDateToAliResult, which sets the cover or adds a row to the adapter. photoFile, videoFile,
 * videoUrl and fileName carry state from a pick to its callback, so each holds only the latest
 * pending pick of its kind. Saving serialises the rows with contents() and calls send. The outcome
 * comes back through saveResult or saveAndPublishResult.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.FileType;
import com.velnetro.chxy.packet.dto.ContentJson;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.presenter.adapter.DemandOrHarvestAddAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor shared by demands and harvests: publishes a new post, or edits the one whose id comes
 * in MARK_DEMAND_ID. Content rows are uploaded one by one as they are picked; saving sends the rows
 * as ContentJson. Subclasses pass the calls on to their own worker and DTOs.
 */
public abstract class PostToAddActivity<W extends BaseExecuter> extends BaseActivity<W> implements View.OnClickListener {

    /**
     * Noun appended to the screen title after the publish/edit word.
     */
    private final String kind;
    /**
     * -1 means a new post; any value from 0 up is the id of the post being edited.
     */
    private long id = -1;
    private EditText et_title;
    private EditText et_price;
    private EditText et_about;
    private EditText et_linkman;
    private EditText et_link_tel;
    private TextView tv_tags;
    private ImageView iv_cover;
    private DemandOrHarvestAddAdapter adapter;
    /**
     * Comma-separated tag names, null until a tag is picked or a post is loaded.
     */
    private String tags;
    /**
     * URL of the uploaded cover, sent as listPic; null when none was set.
     */
    private String coverUrl;
    /**
     * Allowed attachment suffixes, comma separated; null (not loaded) lets every file through.
     */
    private String fileTypes;
    /**
     * Target of the latest camera capture, read when the result arrives for either the cover or a
     * list image.
     */
    private File photoFile;
    /**
     * Local copy of the picked video; videoThumb reads a frame from it after the video upload
     * finishes.
     */
    private File videoFile;
    /**
     * Holds the uploaded video's URL while its thumbnail uploads, so the VIDEO_THUMB branch can
     * build the row from both.
     */
    private String videoUrl;
    /**
     * Name of the last copied attachment, used as the row's extra when its upload completes.
     */
    private String fileName;

    protected PostToAddActivity(String kind) {
        this.kind = kind;
    }

    /**
     * Called from loadData only when editing, with the id taken from the intent.
     */
    protected abstract void loadInfo(long id);

    /**
     * Called on every loadData; fileTypeResult stores the list that fileIntent and the attachment
     * check use.
     */
    protected abstract void loadFileType();

    /**
     * type is a FileType constant; upDateToAliResult gets the same type back and uses it to decide
     * where the URL goes.
     */
    protected abstract void loadUpdateFile(int type, File file);

    /**
     * A new post goes out without an id; an edited one is saved over its own id.
     */
    protected abstract void send(boolean publish, Long id, String title, String price, String about, String linkman, String linkTel, String tags, String listPic, String content);

    /**
     * Posts the events that make the lists showing this kind of post reload.
     */
    protected abstract void reloadLists();

    /**
     * Used only for the preview; save sends the field text unchanged.
     */
    protected String previewTitle(String title) {
        return title;
    }

    @Override
    protected void init() {
        // Without the extra, id stays -1 and the screen publishes a new post.
        id = getIntent().getLongExtra(ClientConstant.EXTRA_MARK_DEMAND_ID, -1);
        // Created before the layout so the adapter exists when initView attaches it and when
        // showInfo fills it.
        adapter = new DemandOrHarvestAddAdapter(this);
        setContent(R.layout.activity_demand_to_add);
    }

    @Override
    protected void initView() {
        // A new post gets the publish word, an edited one the edit word, followed by kind.
        setTitle((id < 0 ? "发布" : "编辑") + kind);
        et_title = findViewById(R.id.et_title);
        et_price = findViewById(R.id.et_price);
        et_about = findViewById(R.id.et_about);
        et_linkman = findViewById(R.id.et_linkman);
        et_link_tel = findViewById(R.id.et_link_tel);
        tv_tags = findViewById(R.id.tv_tags);
        iv_cover = findViewById(R.id.iv_cover);
        SwipeMenuRecyclerView rView = findViewById(R.id.rview);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setNestedScrollingEnabled(false);
        rView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                showRowDialog(position);
            }
        });
        rView.setAdapter(adapter);
        // These views all share the onClick below.
        int[] ids = {R.id.tv_tags, R.id.iv_cover, R.id.tv_add_text, R.id.tv_add_image, R.id.tv_add_video, R.id.tv_add_file, R.id.tv_preview, R.id.tv_save, R.id.tv_publish};
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
    }

    @Override
    protected void loadData() {
        // When editing, the loading shown here stays up until infoLoaded hides it.
        loadFileType();
        if (id >= 0) {
            showLoading("加载中。。。", null);
            loadInfo(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tags:
                transitionToForResult(new Intent(mContext, CusAndSelectTagActivity.class), ClientConstant.REQUEST_SL_SELECT_TAG);
                break;
            case R.id.iv_cover:
                // The cover and list images share the picker but use different request-code pairs,
                // so onActivityResult knows where each upload belongs.
                pickImage(ClientConstant.REQUEST_SL_GALLERY, ClientConstant.REQUEST_SL_PHOTOGRAPH);
                break;
            case R.id.tv_add_text:
                showRowDialog(-1);
                break;
            case R.id.tv_add_image:
                pickImage(ClientConstant.REQUEST_SL_GALLERY_LIST, ClientConstant.REQUEST_SL_PHOTOGRAPH_LIST);
                break;
            case R.id.tv_add_video:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), ClientConstant.REQUEST_SL_VIDEO);
                break;
            case R.id.tv_add_file:
                startActivityForResult(fileIntent(), ClientConstant.REQUEST_SL_FILE);
                break;
            case R.id.tv_preview:
                Intent intent = new Intent(mContext, DemandOrHarvestPreviewActivity.class);
                intent.putExtra(ClientConstant.EXTRA_MARK_PREVIEW_TITLE, previewTitle(et_title.getText().toString()));
                // The preview is built from the same contents() as save, so it shows rows that are
                // not yet saved.
                intent.putExtra(ClientConstant.EXTRA_MARK_PREVIEW_CONTENT, new DemandOrHarvestPreviewActivity.PreviewBean(contents()));
                transitionTo(intent);
                break;
            case R.id.tv_save:
                save(false);
                break;
            case R.id.tv_publish:
                save(true);
                break;
        }
    }

    private void save(boolean publish) {
        String title = et_title.getText().toString();
        // Only the title is required; the other fields may go out as empty strings.
        if (TextUtils.isEmpty(title)) {
            et_title.setError("请输入标题");
            et_title.requestFocus();
            return;
        }
        // An empty row list is still serialised, as a ContentJson with empty data.
        String content = SFrame.getGson().toJson(new ContentJson().setData(contents()));
        showLoading("正在保存", null);
        // tags and coverUrl go out as null when they were never set.
        send(publish, id < 0 ? null : id, title, et_price.getText().toString(), et_about.getText().toString(),
                et_linkman.getText().toString(), et_link_tel.getText().toString(), tags, coverUrl, content);
    }

    /**
     * Rows become content blocks in list order; a video row keeps its thumbnail URL in imgUrl and a
     * file row its name, both sent as extra.
     */
    private List<ContentJson.Content> contents() {
        List<ContentJson.Content> list = new ArrayList<>();
        for (DemandOrHarvestAddAdapter.DemandAddBean bean : adapter.getItems()) {
            // Ranks start at 1: list.size() is read before the add, so the third row gets rank 3.
            ContentJson.Content content = new ContentJson.Content().setType(bean.getType()).setRank(list.size() + 1);
            switch (bean.getType()) {
                case ContentJson.Type.TEXT:
                    content.setContent(bean.getText());
                    break;
                case ContentJson.Type.IMG:
                    content.setContent(bean.getImgUrl());
                    break;
                case ContentJson.Type.VIDEO:
                    content.setContent(bean.getVideoUrl()).setExtra(bean.getImgUrl());
                    break;
                case ContentJson.Type.ATTACHMENT:
                    content.setContent(bean.getFileUrl()).setExtra(bean.getFileName());
                    break;
            }
            list.add(content);
        }
        return list;
    }

    /**
     * Puts value and extra into the same bean fields that contents() reads back, so rows loaded by
     * showInfo save unchanged.
     */
    private void addRow(int type, String value, String extra) {
        DemandOrHarvestAddAdapter.DemandAddBean bean = new DemandOrHarvestAddAdapter.DemandAddBean();
        bean.setType(type);
        switch (type) {
            case ContentJson.Type.TEXT:
                bean.setText(value);
                break;
            case ContentJson.Type.IMG:
                bean.setImgUrl(value);
                break;
            case ContentJson.Type.VIDEO:
                bean.setVideoUrl(value);
                bean.setImgUrl(extra);
                break;
            case ContentJson.Type.ATTACHMENT:
                bean.setFileUrl(value);
                bean.setFileName(extra);
                break;
        }
        adapter.addItem(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * position -1 adds a text row. A text row is edited in place (emptied = removed); any other row
     * can only be removed.
     */
    private void showRowDialog(final int position) {
        // position -1 gives a null bean, which the dialog treats as a new text row.
        final DemandOrHarvestAddAdapter.DemandAddBean bean = position < 0 ? null : adapter.getItems().get(position);
        BaseDialog dialog = new BaseDialog(mContext);
        final EditText et;
        if (bean == null || bean.getType() == ContentJson.Type.TEXT) {
            dialog.setMessage("输入文字内容，清空即删除");
            dialog.setContent(R.layout.dialog_edit_con);
            et = (EditText) dialog.getContent().findViewById(R.id.add_edit_tv);
            // The shared dialog layout is made for short tag names: a text row is longer and may span lines.
            et.setFilters(new InputFilter[0]);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            et.setHint(null);
            if (bean != null) {
                et.setText(bean.getText());
            }
        } else {
            dialog.setMessage("删除这项内容？");
            et = null;
        }
        dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // The delete dialog has no text field, so text is "" and the branch below removes
                // the row.
                String text = et == null ? "" : et.getText().toString();
                if (bean == null) {
                    // A new text row left empty is not added.
                    if (!text.isEmpty()) {
                        addRow(ContentJson.Type.TEXT, text, null);
                    }
                } else if (text.isEmpty()) {
                    // Clearing an existing text row removes it.
                    adapter.remove(position);
                } else {
                    bean.setText(text);
                    adapter.notifyItemChanged(position);
                }
                dialog.dismiss();
                return false;
            }
        });
        dialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

    private void pickImage(final int galleryCode, final int cameraCode) {
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.setMessage("选择图片");
        dialog.setBtnOk("拍照", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // Each capture uses a new timestamped file, and photoFile points at the latest
                // one.
                photoFile = new File(ClientConstant.PATH_IMAGE_TEMP, System.currentTimeMillis() + ".jpg");
                photoFile.getParentFile().mkdirs();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), cameraCode);
                dialog.dismiss();
                return false;
            }
        });
        dialog.setBtnCancel("相册", new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryCode);
                dialog.dismiss();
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
        switch (requestCode) {
            case ClientConstant.REQUEST_SL_SELECT_TAG:
                // Each pick adds one name to the comma-separated tags, once.
                String name = data.getStringExtra(ClientConstant.EXTRA_MARK_TAGS_NAME);
                // Wrapping in commas makes the check match whole names only: with tags "a,b",
                // picking "b" finds ",b," and keeps "a,b", while "c" gives "a,b,c".
                tags = TextUtils.isEmpty(tags) ? name : ("," + tags + ",").contains("," + name + ",") ? tags : tags + "," + name;
                tv_tags.setText(tags);
                break;
            case ClientConstant.REQUEST_SL_GALLERY:
                // A failed copy yields null, which upload turns into a failure tip.
                upload(FileType.CONTENT_COVER, copyToTemp(data.getData()));
                break;
            case ClientConstant.REQUEST_SL_PHOTOGRAPH:
                upload(FileType.CONTENT_COVER, photoFile);
                break;
            case ClientConstant.REQUEST_SL_GALLERY_LIST:
                upload(FileType.CONTENT_IMG, copyToTemp(data.getData()));
                break;
            case ClientConstant.REQUEST_SL_PHOTOGRAPH_LIST:
                upload(FileType.CONTENT_IMG, photoFile);
                break;
            case ClientConstant.REQUEST_SL_VIDEO:
                // Kept so a thumbnail can be taken from the local copy once the upload finishes.
                videoFile = copyToTemp(data.getData());
                upload(FileType.CONTENT_VIDEO, videoFile);
                break;
            case ClientConstant.REQUEST_SL_FILE:
                File file = copyToTemp(data.getData());
                if (file != null) {
                    fileName = file.getName();
                    // Text after the last dot, lowercased: "Report.PDF" gives "pdf". With no dot,
                    // lastIndexOf gives -1, so the whole name is used.
                    String suffix = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
                    // The list is wrapped in commas the same way, so "doc,pdf" accepts "pdf" but
                    // not "df"; a null list skips the check.
                    if (fileTypes != null && !("," + fileTypes.toLowerCase() + ",").contains("," + suffix + ",")) {
                        showTip("附件只支持" + fileTypes);
                        return;
                    }
                }
                // A null file still reaches upload, which shows the read-failure tip.
                upload(FileType.CONTENT_ATT, file);
                break;
        }
    }

    /**
     * The document picker, offering the attachment types of the server's file limits once they are
     * known (suffixes without a known MIME type are left to the check on return).
     */
    private Intent fileIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
        List<String> mimes = new ArrayList<>();
        for (String suffix : fileTypes == null ? new String[0] : fileTypes.split(",")) {
            // Several suffixes can share a MIME type (jpg and jpeg both give image/jpeg), so each
            // type is added once.
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.trim().toLowerCase());
            if (mime != null && !mimes.contains(mime)) {
                mimes.add(mime);
            }
        }
        // When no suffix maps to a known type, the picker offers every type.
        if (!mimes.isEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimes.toArray(new String[0]));
        }
        return intent;
    }

    private void upload(int type, File file) {
        if (file == null) {
            showTip("读取文件失败");
            return;
        }
        showLoading("正在上传", null);
        loadUpdateFile(type, file);
    }

    /**
     * Copies a picked document into the temp folder under its display name, so it can be uploaded
     * as a File.
     */
    private File copyToTemp(Uri uri) {
        // Fallback name when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName drops any path parts from the name so the copy stays in the temp folder:
        // "a/b.pdf" becomes "b.pdf". A later copy with the same name overwrites the earlier one.
        File file = new File(ClientConstant.PATH_IMAGE_TEMP, new File(name).getName());
        file.getParentFile().mkdirs();
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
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

    /**
     * One frame of the picked video as a JPEG next to it, or null when no frame can be read.
     */
    private File videoThumb() {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoFile.getPath());
            // With no time argument the retriever picks a representative frame; it may be null.
            Bitmap bitmap = retriever.getFrameAtTime();
            retriever.release();
            if (bitmap == null) {
                return null;
            }
            // Named after the video with ".jpg" appended: "clip.mp4" gives "clip.mp4.jpg".
            File thumb = new File(videoFile.getPath() + ".jpg");
            OutputStream out = new FileOutputStream(thumb);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return thumb;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Strictly between 0 and 1 is progress; exactly 1 means done with fileUrl; anything else (0 or
     * below, above 1) is treated as failure. type says where the URL belongs.
     */
    public void upDateToAliResult(float progress, String fileUrl, int type) {
        if (progress > 0 && progress < 1) {
            showLoading("正在上传" + (int) (progress * 100) + "%", null);
            return;
        }
        if (progress != 1) {
            hideLoading();
            showTip("上传失败");
            return;
        }
        switch (type) {
            case FileType.CONTENT_COVER:
                coverUrl = fileUrl;
                ImageLoaderUtil.loadImageSU(coverUrl, iv_cover, R.mipmap.add_image);
                break;
            case FileType.CONTENT_IMG:
                addRow(ContentJson.Type.IMG, fileUrl, null);
                break;
            case FileType.CONTENT_VIDEO:
                // The video row is added once its thumbnail is up too, or at once without one.
                videoUrl = fileUrl;
                File thumb = videoThumb();
                // The thumbnail goes through the same upload cycle as VIDEO_THUMB. Returning here
                // keeps the loading shown until that upload ends.
                if (thumb != null) {
                    loadUpdateFile(FileType.VIDEO_THUMB, thumb);
                    return;
                }
                // Without a frame the row has no thumbnail, and its extra is null.
                addRow(ContentJson.Type.VIDEO, videoUrl, null);
                break;
            case FileType.VIDEO_THUMB:
                addRow(ContentJson.Type.VIDEO, videoUrl, fileUrl);
                break;
            case FileType.CONTENT_ATT:
                addRow(ContentJson.Type.ATTACHMENT, fileUrl, fileName);
                break;
        }
        // Reached only after an upload has finished and its result is applied.
        hideLoading();
    }

    public void fileTypeResult(String fileTypes) {
        // Null, whether stored here or never loaded, lets every attachment through.
        this.fileTypes = fileTypes;
    }

    /**
     * Closes the editor with the error when the post to edit could not be loaded; true when it was.
     */
    protected boolean infoLoaded(boolean loaded, String errMsg) {
        hideLoading();
        if (!loaded) {
            showTip(errMsg);
            finish();
        }
        return loaded;
    }

    /**
     * Fills the fields from a loaded post and rebuilds the rows from its content json through
     * addRow, so each block maps to the same bean fields that contents() reads.
     */
    protected void showInfo(String title, String price, String about, String linkman, String linkTel, String tags, String listPic, String json) {
        et_title.setText(title);
        et_price.setText(price);
        et_about.setText(about);
        et_linkman.setText(linkman);
        et_link_tel.setText(linkTel);
        this.tags = tags;
        tv_tags.setText(tags);
        coverUrl = listPic;
        ImageLoaderUtil.loadImageSU(coverUrl, iv_cover, R.mipmap.add_image);
        // Cleared first so loading again does not duplicate rows.
        adapter.clear();
        if (!TextUtils.isEmpty(json)) {
            // A json with no data array gives null, which leaves the list empty.
            List<ContentJson.Content> list = SFrame.getGson().fromJson(json, ContentJson.class).getData();
            if (list != null) {
                for (ContentJson.Content content : list) {
                    addRow(content.getType(), content.getContent(), content.getExtra());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void saveResult(boolean success, String errMsg) {
        saved(success, errMsg, "保存成功");
    }

    public void saveAndPublishResult(boolean success, String errMsg) {
        saved(success, errMsg, "发布成功，请等待审核");
    }

    /**
     * On success the lists for this kind reload and the editor closes. On failure it stays open
     * with everything entered kept.
     */
    private void saved(boolean success, String errMsg, String tip) {
        hideLoading();
        if (success) {
            showTip(tip);
            reloadLists();
            finish();
        } else {
            showTip(errMsg);
        }
    }
}
