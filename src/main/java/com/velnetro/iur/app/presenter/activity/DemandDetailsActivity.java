/*
 * Shows one demand's details in a list and lets the user comment on it, follow the demand or its
 * author, report the demand or a user, view images and videos, and download attachments. init
 * reads the "ID" extra, sets the layout and calls executor.tongJi. initView wires the buttons and
 * the overflow menu. loadData asks the executor for the details after a 500 ms delay. The
 * ...Result and ...Res methods take the outcomes of the executor requests and update the adapter's
 * model, the follow icons and the loading dialog. The adapter reaches back through its Listener
 * methods, and messageToUser carries the comment target from showLiuyanDialog to the next send.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.UserType;
import com.velnetro.chxy.packet.dto.Author;
import com.velnetro.chxy.packet.dto.UserBase;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.chxy.packet.util.FileUtil;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.util.ViewUtils;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.animation.loading.ShapeLoadingDialog;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.contract.DemandDetailsContract;
import com.velnetro.iur.app.executer.DemandDetailsWorker;
import com.velnetro.iur.app.presenter.adapter.DemandOrHarvestDetailsAdapter;
import com.velnetro.iur.app.presenter.dialog.LiuyanDialog;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class DemandDetailsActivity extends BaseActivity<DemandDetailsContract.DemandDetailsExecuter> implements DemandDetailsContract.DemandDetailsPresenter, DemandOrHarvestDetailsAdapter.Listener {

    private LiuyanDialog liuyanDialog;
    private DemandOrHarvestDetailsAdapter needDetailsAdapter;
    /**
     * Holds -1 until init reads the extra, and is sent with every executor request from this
     * screen.
     */
    private long id = -1;
    /**
     * Comment target picked in showLiuyanDialog; null means the comment goes to the demand itself.
     */
    private UserBase messageToUser;
    private ImageView btn_more;


    @Override
    public DemandDetailsContract.DemandDetailsExecuter initExecutor() {
        // The worker gets this activity as its presenter, so the result methods below are its way
        // back.
        return new DemandDetailsWorker(this);
    }

    @Override
    protected void init() {
        id = this.getIntent().getLongExtra("ID", -1);
        // A missing "ID" extra yields -1. finish() only schedules the close, so the views are
        // still set up for initView, but no request is sent.
        if (id < 0) {
            finish();
        }
        // The adapter and dialog are created before setContent because initView attaches the
        // adapter to the list and wires the dialog's send button.
        needDetailsAdapter = new DemandOrHarvestDetailsAdapter(this, this);
        liuyanDialog = new LiuyanDialog(this);
        setContent(R.layout.activity_need_details);

        if (isFinishing()) {
            return;
        }
        // Reached only when the ID was present, once per creation of the activity.
        executor.tongJi(id);
    }

    @Override
    protected void initView() {

        setTitle("需求详情");

        RecyclerView rView = findViewById(R.id.rview);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setAdapter(needDetailsAdapter);

        findViewById(R.id.tv_liuyan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuyanDialog.show();
            }
        });
        findViewById(R.id.ll_shoucang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays up until followNeedRes hides it.
                showLoading("加载中。。。", null);
                executor.followNeed(id);
            }
        });
        // Empty text only hides the dialog without sending. Otherwise the comment goes to
        // messageToUser with its id and type, or to the demand with -1L and -1. The target is
        // cleared right after use, so the next comment goes to the demand unless a new one is
        // picked. The text is cleared only in liuyanRes on success.
        liuyanDialog.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText ev = liuyanDialog.findViewById(R.id.ev_liuyan);
                String msg = ev.getText().toString();
                if (msg.isEmpty()) {
                    liuyanDialog.hide();
                    return;
                }
                if (messageToUser != null) {
                    executor.addLiuyan(id, messageToUser.getId(), messageToUser.getType(), msg);
                    messageToUser = null;
                } else {
                    executor.addLiuyan(id, -1L, -1, msg);
                }
            }
        });

        // The overflow button is built in code and put into the title bar by addMenu;
        // loadNeedDetailsResult hides it when the demand has no author.
        btn_more = new ImageView(this);
        btn_more.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btn_more.setImageResource(R.mipmap.moreju);
        btn_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showMenu(btn_more);
            }
        });
        addMenu(btn_more);
    }

    /**
     * The popup's only handled entry is the report action, which passes the demand id, a message
     * built from the title in the adapter's loaded model, and ContentType.DEMAND to JubaoActivity.
     */
    private void showMenu(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.window_demand_or_harvest_menu, null);
        final PopupWindow popupWindow = new PopupWindow(view, RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_jubao).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(DemandDetailsActivity.this, JubaoActivity.class);
                intent.putExtra("JUBAO_OBJ", id);
                intent.putExtra("JUBAO_MSG", "您正要举报需求：" + needDetailsAdapter.getDemandModel().getDetail().getTitle());
                intent.putExtra("JUBAO_TYPE", ContentType.DEMAND);
                DemandDetailsActivity.this.transitionTo(intent);
                popupWindow.dismiss();
            }
        });

        // Focusable with a background drawable so that a touch outside or Back closes the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v, 0, 0);
        // The window is dimmed to 0.7 alpha while the popup shows, and the dismiss listener sets
        // it back to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtils.backgroundAlpha(DemandDetailsActivity.this, 1f);
            }
        });
        ViewUtils.backgroundAlpha(this, 0.7f);
    }

    @Override
    protected void loadData() {
        // Also called by liuyanRes after a successful comment to reload the list. Interrupting the
        // loading dialog closes the screen.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading("加载中。。。", new ProgressInterruptListener() {
                    @Override
                    public void onProgressInterruptListener(ShapeLoadingDialog progressDialog) {
                        finish();
                    }
                });
                executor.loadNeedDetails(id);
            }
        }, 500);

    }


    @Override
    public void followAuthor(long user, int type) {
        showLoading("加载中。。。", null);
        executor.followAuthor(user,type);
    }

    @Override
    public void jubaoUser(long id,int type,String user_name) {
        Intent intent = new Intent(this, JubaoActivity.class);
        intent.putExtra("JUBAO_OBJ", id);
        intent.putExtra("JUBAO_MSG", user_name);
        if (type == UserType.PERSON){
            intent.putExtra("JUBAO_TYPE", ContentType.USER);
        }else{
            intent.putExtra("JUBAO_TYPE", ContentType.ORG);
        }
        transitionTo(intent);
    }

    @Override
    public void playVideo(String video) {
        Intent intent = new Intent(mContext,VideoPlayerActivity.class);
        intent.putExtra("MARK_VIDEO_URL",video);
        startActivity(intent);
    }

    @Override
    public void showImg(String url) {
        showImgDialog(url);
    }

    @Override
    public void userInfoHeadClick(Author item) {
        if (item.getType() == UserType.ORG) {/**机构**/
            Intent intent = new Intent();
            intent.setClass(mContext, OrgDetailsActivity.class);
            intent.putExtra("MARK_USER_ID", item.getId());
            mContext.transitionTo(intent);
        } else if (item.getType() == UserType.PERSON) {/**用户**/
            Intent intent = new Intent();
            intent.setClass(mContext, UserDetailsActivity.class);
            intent.putExtra("MARK_USER_ID", item.getId());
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
                File base = Environment.getExternalStorageDirectory();
                // A null extra, or one whose canonical path leaves the storage root, is refused.
                // With root /storage/emulated/0, "docs/a.pdf" resolves inside and passes, while
                // "../a.pdf" resolves to /storage/emulated/a.pdf and fails.
                if (extra == null || !isInsideFolder(base, new File(base, extra))) {
                    showTip("下载失败");
                    dialog.dismiss();
                    return false;
                }
                // The download path is built by plain concatenation from the same root and extra
                // that were just checked.
                String path = Environment.getExternalStorageDirectory() + "/" + extra;
                executor.loadDownloadFile(content, path);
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
    public void showLiuyanDialog(UserBase u) {
        // Stores the target for the send button; it stays set until a comment is sent.
        messageToUser = u;
        liuyanDialog.show();
    }

    @Override
    public void loadNeedDetailsResult(String msg, DemandDetailResponse data) {
        if (data != null) {
            needDetailsAdapter.loadDemandData(data);
            Author author = needDetailsAdapter.getDemandModel().getAuthor();
            if(author == null){
                findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                btn_more.setVisibility(View.GONE);
            }else{
                findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            }
            if(needDetailsAdapter.getDemandModel().getDetail().getFollow() == 0){
                ((ImageView)findViewById(R.id.iv_shoucang)).setImageResource(R.mipmap.s1);
            }else{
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
        if (liuyanres) {
            if (liuyanDialog != null) {
                EditText ev = liuyanDialog.findViewById(R.id.ev_liuyan);
                ev.setText("");
                liuyanDialog.hide();
            }
            loadData();
        } else {
            showTip(msg);
        }
    }

    @Override
    public void downloadResult(float progress, final String path, String msg, WebTask webTask) {
        if (progress > 0 && progress < 1) {
            int pr = (int) (progress * 100);
            showLoading("正在下载" + pr + "/100", null);
        }
        if (progress == -1) {
            showTip("下载失败");
            hideLoading();
        } else if (progress == 1) {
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
                    // Opens the saved file through a file Uri with a MIME type chosen by its
                    // suffix; a missing viewer app is caught and shown as a tip.
                    Intent intent = new Intent();
                    File f = new File(path);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(f);
                    intent.setDataAndType(uri, FileUtil.getContentTypeBySuffix(path));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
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
    public void followAuthorRes(boolean blo, String msg) {
        if(blo){
            if(needDetailsAdapter.getDemandModel().getAuthor().getFollow() == 1){
                needDetailsAdapter.getDemandModel().getAuthor().setFollow(0);;
            }else{
                needDetailsAdapter.getDemandModel().getAuthor().setFollow(1);
            }
            needDetailsAdapter.notifyDataSetChanged();
        }else{
            showTip(msg);
        }
        hideLoading();
    }

    @Override
    public void followNeedRes(boolean blo, String msg) {
        if(blo){
            if(needDetailsAdapter.getDemandModel().getDetail().getFollow() == 1){
                needDetailsAdapter.getDemandModel().getDetail().setFollow(0);;
                ((ImageView)findViewById(R.id.iv_shoucang)).setImageResource(R.mipmap.s1);
            }else{
                needDetailsAdapter.getDemandModel().getDetail().setFollow(1);
                ((ImageView)findViewById(R.id.iv_shoucang)).setImageResource(R.mipmap.s1a);
            }
            EventBus.getDefault().post(new ReloadDemandEvent());
        }else{
            showTip(msg);
        }
        hideLoading();
    }

    /**
     * Both paths are made canonical so ".." and links are resolved. The separator is appended so a
     * sibling with a longer name does not match: for base /a/b, /a/bc/x fails against "/a/b/". The
     * base itself also fails, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the image in a dialog with a default cover until it loads; a tap anywhere on the view
     * cancels the dialog.
     */
    private void showImgDialog(String img) {
        View show_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comment_image, null , false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setView(show_view);
        final AlertDialog alertDialog = dialog.create();
        ImageView comment_image = show_view.findViewById(R.id.comment_image);
        ImageLoaderUtil.loadImageSU(img , comment_image , R.mipmap.home_default_cover);
        show_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

}
