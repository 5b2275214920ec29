/*
 * Settings screen that shows whether system notifications are on and which version is installed,
 * and routes taps to password change, feedback, about and an update check. The update check runs
 * as a round trip through the executor: a tap calls loadVersionInfo, and the answer comes back in
 * versionResult. If the user accepts, loadDownloadApk starts the download, and progress is
 * reported through downloadResult. When that reports completion, the file is checked against this
 * app's package name and signatures before the system installer opens it. loadData runs again on
 * every onResume, so the notification state reflects changes the user made in system settings.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.Version;
import com.velnetro.chxy.packet.response.common.UpdateResponse;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.frame.util.AndroidUtil;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.util.NotificationsUtils;
import com.velnetro.iur.app.common.view.FlikerProgressBar;
import com.velnetro.iur.app.contract.UserSettingContract;
import com.velnetro.iur.app.executer.UserSettingWorker;

import java.io.File;
import java.util.Arrays;

public class UserSettingActivity extends BaseActivity<UserSettingContract.UserSettingExecute> implements View.OnClickListener,
        UserSettingContract.UserSettingPresenter {
    private LinearLayout app_password, app_version, app_about, app_feedback;
    private TextView app_version_tv, app_tuisong_tv;
    private ImageView app_tuisong;
    private FlikerProgressBar flikerProgressBar;
    /**
     * Holds the last task passed to downloadResult, so a download still running can be cancelled
     * when the screen is destroyed.
     */
    private WebTask webTask;

    @Override
    public UserSettingWorker initExecutor() {
        // The worker gets this activity as its presenter and reports back through versionResult
        // and downloadResult.
        return new UserSettingWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_user_setting);
    }

    @Override
    protected void initView() {
        setTitle("设置");
        flikerProgressBar = findViewById(R.id.flikerbar);
        app_password = findViewById(R.id.app_password);
        app_version = findViewById(R.id.app_version);
        app_about = findViewById(R.id.app_about);
        app_feedback = findViewById(R.id.app_feedback);
        app_version_tv = findViewById(R.id.app_version_tv);
        app_tuisong_tv = findViewById(R.id.app_tuisong_tv);
        app_tuisong = findViewById(R.id.app_tuisong);
        app_password.setOnClickListener(this);
        app_version.setOnClickListener(this);
        app_about.setOnClickListener(this);
        app_feedback.setOnClickListener(this);

        // Tapping the switch image does not change the setting itself; it only offers to open the
        // system settings page, where the user changes it.
        app_tuisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog dialog = new BaseDialog(mContext);
                dialog.setTitle("推送提醒");
                dialog.setMessage("是否前往系统设置界面?");
                dialog.setBtnOk("取消", new BaseDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog) {
                        dialog.dismiss();
                        return false;
                    }
                });
                // This button, labelled "确认", dismisses the dialog and then opens the app's
                // details page; the one labelled "取消" only dismisses.
                dialog.setBtnCancel("确认", new BaseDialog.OnBtnClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog) {
                        dialog.dismiss();
                        requestPermission();
                        return false;
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Builds an intent for this app's page in system settings. NEW_TASK is added so the settings
     * screen starts in its own task.
     */
    protected void requestPermission() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the public application-details action with a "package:" URI. Older
        // releases address the settings app's InstalledAppDetails activity directly and pass the
        // package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // The notification row is shown only on API 19 and later, and only there is
        // NotificationsUtils queried. Below that the row is hidden and the switch is left as it
        // is.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.tuisong_layout).setVisibility(View.VISIBLE);
            boolean enabled = NotificationsUtils.isNotificationEnabled(mContext);
            if (enabled) {
                app_tuisong.setImageResource(R.mipmap.on);
                app_tuisong_tv.setText("已开启");
            } else {
                app_tuisong.setImageResource(R.mipmap.off);
                app_tuisong_tv.setText("已关闭");
            }
        } else {
            findViewById(R.id.tuisong_layout).setVisibility(View.GONE);
        }
        String version = AndroidUtil.getAppVersionName(mContext);
        app_version_tv.setText("当前版本:V" + version);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_password://修改密码
                transitionTo(new Intent(mContext, ChangePasswordActivity.class));
                break;
            case R.id.app_version://版本更新
                // No dialog appears here; the result arrives later in versionResult.
                executor.loadVersionInfo();
                break;
            case R.id.app_feedback://意见反馈
                transitionTo(new Intent(mContext, UserFeedbackActivity.class));
                break;
            case R.id.app_about://关于我们
                transitionTo(new Intent(mContext, IurAboutActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 接收版本号
     *
     * @param isok
     * @param msg
     * @param res
     */
    @Override
    public void versionResult(boolean isok, String msg, UpdateResponse res) {
        // Compares the numeric version code, not the version name shown on screen. An empty code
        // stops the check with a tip.
        String version = AndroidUtil.getAppVersionCode(mContext);
        if (TextUtils.isEmpty(version)) {
            showTip("获取当前版本号失败");
        } else {
            // A null response, a missing version, or a missing code is treated the same as "no new
            // version".
            if (res == null || res.getVersion() == null || res.getVersion().getVersionCode() == null) {
                showTip("没有新版本");
            } else {
                final Version appVersionUpdateInfo = res.getVersion();
                // Update only when the server code is strictly higher. For example, installed "12"
                // against server 13 shows the dialog, while 12 against 12 shows "已是最新版本".
                if (appVersionUpdateInfo.getVersionCode() > Integer.parseInt(version)) {
                    BaseDialog baseDialog = new BaseDialog(mContext);
                    baseDialog.setTitle("版本更新");
                    baseDialog.setMessage("最新版本为" + appVersionUpdateInfo.getVersionName() + ",是否更新?");
                    baseDialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog) {
                            String url = appVersionUpdateInfo.getUrl();
                            String[] fileName = url.split("/");
                            final String s = fileName[fileName.length - 1];
                            // The target file sits at the root of external storage, named from a
                            // fixed prefix plus the version name. For example, version name 2.1
                            // gives a name ending in "2.1.apk".
                            String filePath = Environment.getExternalStorageDirectory() + "/八仙过海" + appVersionUpdateInfo.getVersionName() + ".apk";
                            flikerProgressBar.setVisibility(View.VISIBLE);
                            // The progress bar is made visible before the download starts, so the
                            // first setProgress from downloadResult has something to draw on.
                            executor.loadDownloadApk(url, filePath);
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
                } else {
                    showTip("已是最新版本");
                }
            }
        }
    }

    @Override
    public void downloadResult(float progress, final String path, String msg, WebTask webTask) {
        this.webTask = webTask;
        // A progress of -1 signals failure, and msg carries the reason. Other values are a
        // fraction from 0 to 1.
        if (progress == -1) {// 失败了
            showTip(msg);
        } else {
            // Values below 1 are scaled to a whole percent, for example 0.42 becomes 42. Exactly 1
            // is handled separately as completion.
            if (progress >= 0 && progress < 1) {
                flikerProgressBar.setProgress((int) (progress * 100));
            }
            if (progress == 1) {
                showTip("下载成功");
                // On completion the task is cancelled and the bar is finished and hidden, before
                // the file is checked.
                if (webTask != null) {
                    webTask.cancelTask();
                }
                flikerProgressBar.finishLoad();//设置完成
                flikerProgressBar.setVisibility(View.GONE);
                // The installer opens only if isOwnPackageArchive accepts the file. Otherwise a
                // tip is shown and nothing is installed.
                if (!isOwnPackageArchive(path)) {
                    showTip("安装包校验失败");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(new File(path));
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }

    /**
     * Accepts the archive only when it parses, carries at least one signature, declares this app's
     * own package name, and has exactly the same signature array as the installed app. An empty
     * path, a parse failure, or a lookup failure returns false.
     */
    private boolean isOwnPackageArchive(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so the archive must have the
            // same signatures in the same order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the notification state and version after the user comes back, for example from
        // the system settings page opened by requestPermission.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flikerProgressBar.isFinish()) {
            flikerProgressBar.finishLoad();
        }
        // Stops any download whose task was reported through downloadResult, so it does not keep
        // calling back into a destroyed activity.
        if (webTask != null) {
            webTask.cancelTask();
        }
    }
}
