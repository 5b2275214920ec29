/*
 * Shows one harvest record fetched by the executor and lets the user follow the record or its
 * author, leave messages, report it, view images or video, and download attachments. Each user
 * action sends a request through the executor, and the answer comes back through one of the result
 * callbacks below, which update the adapter's harvest model and the views. The record id read in
 * init is the key for every request. The adapter's loaded model and messageToUser are the state
 * that callbacks share. Requests that show a loading dialog rely on the matching result callback
 * to hide it.
 */
package com.velnetro.iur.app.presenter.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.dto.Author;
import com.velnetro.chxy.packet.dto.UserBase;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.chxy.packet.util.FileUtil;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.util.ViewUtils;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.animation.loading.ShapeLoadingDialog;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.contract.HarvestDetailsContract;
import com.velnetro.iur.app.executer.HarvestDetailsWorker;
import com.velnetro.iur.app.presenter.adapter.DemandOrHarvestDetailsAdapter;
import com.velnetro.iur.app.presenter.dialog.LiuyanDialog;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class HarvestDetailsActivity extends BaseActivity<HarvestDetailsContract.HarvestDetailsExecuter> implements HarvestDetailsContract.HarvestDetailsPresenter, DemandOrHarvestDetailsAdapter.Listener {

    /**
     * Stays -1 until init reads the intent extra; passed unchanged to every executor call on this
     * screen.
     */
    private long id = -1;

    private DemandOrHarvestDetailsAdapter adapter;

    private ImageView btn_more;

    private LiuyanDialog liuyanDialog;

    /**
     * Target of the next message. showLiuyanDialog sets it, and the send button clears it after
     * one use. While it is null, a message is sent with -1 as both user id and type.
     */
    private UserBase messageToUser;

    @Override
    public HarvestDetailsContract.HarvestDetailsExecuter initExecutor() {
        return new HarvestDetailsWorker(this);
    }

    @Override
    protected void init() {
        // The caller passes the record id as the long extra "ID". Any negative value, including
        // the -1 default when the extra is absent, closes the screen. Its views are still set up
        // for initView, but no request is sent.
        id = getIntent().getLongExtra("ID", -1);
        if (id < 0) {
            finish();
        }
        adapter = new DemandOrHarvestDetailsAdapter(this, this);
        liuyanDialog = new LiuyanDialog(this);
        setContent(R.layout.activity_harvest_details);
        if (isFinishing()) {
            return;
        }
        // Only reached for a valid id, because the finish above makes isFinishing true.
        executor.tongJi(id);
    }

    @Override
    protected void initView() {
        setTitle("成果详情");
        RecyclerView recyclerView = findViewById(R.id.rview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // Opens the message dialog without touching messageToUser, so any target set earlier
        // through showLiuyanDialog and not yet used still applies.
        findViewById(R.id.tv_liuyan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liuyanDialog.show();
            }
        });

        // The loading dialog shown here is hidden in followHarvestRes, on success or failure.
        findViewById(R.id.ll_shoucang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("加载中。。。", null);
                executor.followHarvest(id);
            }
        });

        // With empty text the dialog just hides. Otherwise the dialog stays open until liuyanRes
        // reports success, which clears the text and hides it.
        liuyanDialog.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = ((EditText) liuyanDialog.findViewById(R.id.ev_liuyan)).getText().toString();
                if (msg.isEmpty()) {
                    liuyanDialog.hide();
                } else {
                    if (messageToUser != null) {
                        executor.addLiuyan(id, messageToUser.getId(), messageToUser.getType(), msg);
                        // Cleared right after use so the next message, for example one started
                        // from tv_liuyan, goes to the record rather than to the same user.
                        messageToUser = null;
                    } else {
                        executor.addLiuyan(id, -1, -1, msg);
                    }
                }
            }
        });

        // The menu button is built in code rather than inflated, and loadDetailsResult hides it
        // when the record has no author.
        btn_more = new ImageView(this);
        btn_more.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn_more.setImageResource(R.mipmap.moreju);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(btn_more);
            }
        });

        addMenu(btn_more);


    }

    /**
     * Opens a drop-down under v with a single report entry. The report prompt takes its title from
     * the model the adapter already holds, so it needs details to have been loaded.
     */
    private void showMenu(View v) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.window_demand_or_harvest_menu, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.tv_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HarvestDetailsActivity.this, JubaoActivity.class);
                intent.putExtra("JUBAO_OBJ", id);
                intent.putExtra("JUBAO_MSG", "您正要举报成果：" + adapter.getHarvestModel().getDetail().getTitle());
                intent.putExtra("JUBAO_TYPE", ContentType.HARVEST);
                transitionTo(intent);
                popupWindow.dismiss();
            }
        });

        // A focusable popup with a background drawable is dismissed by touches outside it, which
        // then fires the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.backgroundAlpha(HarvestDetailsActivity.this, 1f);
            }
        });
        // Dims the window behind the popup to 70%. The dismiss listener restores full opacity
        // however the popup closes.
        ViewUtils.backgroundAlpha(this, 0.7f);
    }

    @Override
    protected void loadData() {
        // Also called again from liuyanRes to refresh the list after a message is posted.
        // Cancelling the loading dialog closes the screen rather than leaving it empty.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading("加载中。。。", new ProgressInterruptListener() {
                    @Override
                    public void onProgressInterruptListener(ShapeLoadingDialog progressDialog) {
                        finish();
                    }
                });
                executor.loadDetails(id);
            }
        }, 500);
    }

    @Override
    public void followAuthor(long tid, int type) {
        // Hidden again in followAuthorRes.
        showLoading("加载中。。。",null);
        executor.followAuthor(tid, type);
    }

    @Override
    public void jubaoUser(long userId, int type, String msg) {
        Intent intent = new Intent(this, JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ", userId);
        intent.putExtra("JUBAO_MSG", msg);
        // Only UserType.PERSON is reported as a user. Every other type, not just ORG, is reported
        // as an org.
        if (type == UserType.PERSON) {
            intent.putExtra("JUBAO_TYPE", ContentType.USER);
        } else {
            intent.putExtra("JUBAO_TYPE", ContentType.ORG);
        }
        transitionTo(intent);
    }

    @Override
    public void playVideo(String videoUrl) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("MARK_VIDEO_URL", videoUrl);
        startActivity(intent);
    }

    @Override
    public void showImg(String imgUrl) {
      showImgDialog(imgUrl);
    }

    @Override
    public void userInfoHeadClick(Author author) {
        // Organisations and persons open different detail screens. An author of any other type
        // makes the tap do nothing.
        if(author.getType().intValue() == UserType.ORG){
            Intent intent = new Intent();
            intent.setClass(mContext, OrgDetailsActivity.class);
            intent.putExtra("MARK_USER_ID", author.getId());
            mContext.transitionTo(intent);
        }else if(author.getType().intValue() == UserType.PERSON){
            Intent intent = new Intent();
            intent.setClass(mContext, UserDetailsActivity.class);
            intent.putExtra("MARK_USER_ID", author.getId());
            mContext.transitionTo(intent);
        }
    }

    @Override
    public void userLiuYanHeadClick(UserBase ub) {
        Intent intent = new Intent();
        intent.setClass(mContext, UserDetailsActivity.class);
        intent.putExtra("MARK_USER_ID", ub.getId());
        mContext.transitionTo(intent);
    }

    @Override
    public void downFile(final String content, final String extra) {
        BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.setTitle("下载附件");
        baseDialog.setMessage("是否下载附件");
        baseDialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                File baseDir = Environment.getExternalStorageDirectory();
                String filePath = baseDir + "/" + extra;
                // Checks the canonical path, so a name such as "docs/a.pdf" passes, while one that
                // resolves outside the storage root, such as "../a.pdf", shows the failure tip and
                // starts no download.
                if (!isInsideDir(baseDir, new File(filePath))) {
                    showTip("下载失败");
                    dialog.dismiss();
                    return false;
                }
                executor.loadDownloadFile(content, filePath);
                dialog.dismiss();
                return false;
            }
        });
        baseDialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                return false;
            }
        });
        baseDialog.show();
    }

    @Override
    public void showLiuyanDialog(UserBase ub) {
        messageToUser = ub;
        liuyanDialog.show();
    }


    @Override
    public void loadDetailsResult(String msg, HarvestDetailResponse res) {
        if (res != null) {
            adapter.loadHarvestData(res);
            Author author = adapter.getHarvestModel().getAuthor();
            if(author == null){
                // Without an author there is no one to follow, message or report, so the bottom
                // bar and the menu button are hidden.
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
            }else {
                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            }

            // A follow value of 0 shows the unfilled icon, and any other value shows the filled
            // one, matching the toggle in followHarvestRes.
            if(adapter.getHarvestModel().getDetail().getFollow().intValue() == 0){
                ((ImageView)findViewById(R.id.iv_shoucang)).setImageResource(R.mipmap.s1);
            }else {
                ((ImageView)findViewById(R.id.iv_shoucang)).setImageResource(R.mipmap.s1a);
            }

        } else {
            showTip(msg);
            finish();
        }
        hideLoading();
    }

    @Override
    public void liuyanRes(boolean liuyanres, String msg) {
        // On success the list is reloaded through loadData, which shows loading again after its
        // 500 ms delay. On failure the dialog and its text stay as they were so the user can
        // retry.
        if (liuyanres) {
            if (liuyanDialog != null) {
                ((EditText) liuyanDialog.findViewById(R.id.ev_liuyan)).setText("");
                liuyanDialog.hide();
            }
            loadData();
        } else {
            showTip(msg);
        }
    }

    @Override
    public void downloadResult(float progress, final String path, String msg, WebTask webTask) {
        // Progress is a fraction. For example 0.456 shows "正在下载45/100", because the cast
        // truncates. -1 means failure and 1 means done. Exactly 0 or any other value changes
        // nothing.
        if(progress > 0 && progress < 1){
            showLoading("正在下载"+(int)(progress*100)+"/100", null);
        }
        if(progress == -1){
            showTip("下载失败");
            hideLoading();
        }else if(progress == 1){
            showTip("下载成功");
            hideLoading();
            BaseDialog dialog = new BaseDialog(mContext);
            dialog.setTitle("文件打开");
            dialog.setMessage("是否打开文件?");
            dialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
                @Override
                public boolean onClick(BaseDialog dialog) {
                    dialog.dismiss();
                    return false;
                }
            });
            dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
                @Override
                public boolean onClick(BaseDialog dialog) {
                    Intent intent= new Intent();
                    File tofile = new File(path);
                    // NEW_TASK plus ACTION_VIEW with a file Uri and a MIME type chosen from the
                    // file suffix hands the file to another app. If no app handles that type,
                    // ActivityNotFoundException is caught and shows a tip instead of crashing.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(tofile), FileUtil.getContentTypeBySuffix(path));
                    try {
                        startActivity(intent);
                    }catch (ActivityNotFoundException e){
                        showTip("您没有安装Office文件");
                    }
                    dialog.dismiss();
                    return false;
                }
            });
            dialog.show();
        }
    }

    @Override
    public void followAuthorRes(boolean res, String msg) {
        // Flips the author's follow flag locally instead of reloading: 1 becomes 0, and any other
        // value becomes 1. Then the adapter redraws.
        if(res){
            if(adapter.getHarvestModel().getAuthor().getFollow().intValue() == 1){
                adapter.getHarvestModel().getAuthor().setFollow(0);
            }else {
                adapter.getHarvestModel().getAuthor().setFollow(1);
            }
            adapter.notifyDataSetChanged();
        }else {
            showTip(msg);
        }
        hideLoading();
    }

    @Override
    public void followHarvestRes(boolean res, String msg) {
        if(res){
            // Same local toggle as followAuthorRes, plus the icon. The posted ReloadHarvestEvent
            // lets EventBus subscribers elsewhere refresh their harvest data.
            if(adapter.getHarvestModel().getDetail().getFollow().intValue() == 1){
                adapter.getHarvestModel().getDetail().setFollow(0);
                ((ImageView)findViewById(R.id.iv_shoucang)).setImageResource(R.mipmap.s1);
            }else {
                adapter.getHarvestModel().getDetail().setFollow(1);
                ((ImageView)findViewById(R.id.iv_shoucang)).setImageResource(R.mipmap.s1a);
            }
            EventBus.getDefault().post(new ReloadHarvestEvent());
        }else {
            showTip(msg);
        }
        hideLoading();
    }

    /**
     * Canonical paths resolve ".." segments before comparing. A trailing separator is added to the
     * base so that "/storage2/x" is not taken as inside "/storage". The base itself, "/storage",
     * fails because it lacks that separator. Any IOException counts as outside.
     */
    private boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the image full size in a dialog, with the default cover as placeholder. A tap anywhere
     * on the inflated view closes it.
     */
    private void showImgDialog(String img) {
        View show_view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_comment_image, null, false);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(show_view);
        final AlertDialog alertDialog = dialog.create();
        ImageView comment_image = (ImageView) show_view
                .findViewById(R.id.comment_image);
        ImageLoaderUtil.loadImageSU(img, comment_image, R.mipmap.home_default_cover);
        show_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
}
