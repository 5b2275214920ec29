/*
 * Base screen that builds a vertical root with a themed Toolbar sized to actionBarSize on top and
 * a content frame filling the rest. It installs the Toolbar as the support action bar, with an up
 * arrow that closes the screen, and then runs the subclass hooks. Subclasses put their layout into
 * the frame with setContent and can add views at the Toolbar's end with addMenu. One
 * ShapeLoadingDialog per screen is created on the first showLoading and reused after that; it is
 * dismissed in onDestroy, and a destroyed flag stops it from being shown again.
 */
package com.velnetro.iur.app.common.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.iur.app.common.animation.loading.ShapeLoadingDialog;

/**
 * Activity 基类: 标题栏(support action bar) + 内容区域.
 * onCreate 中依次: mContext, executor = initExecutor(), init(), initView(), loadData();
 * init() 里已 finish() 的界面不调 loadData()
 */
public abstract class BaseActivity<W extends BaseExecuter> extends AppCompatActivity {

    /**
     * Set to this before initExecutor runs, so every subclass hook can already use it.
     */
    protected BaseActivity mContext;
    protected W executor;

    private Toolbar toolbar;
    private FrameLayout contentLayout;
    private ShapeLoadingDialog loadingDialog;
    /**
     * Set at the start of onDestroy; showLoading checks it so that no dialog is opened on a
     * destroyed screen.
     */
    private boolean destroyed;

    public abstract W initExecutor();

    /**
     * 调用 setContent, 读取 intent 参数
     */
    protected abstract void init();

    protected abstract void initView();

    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 标题栏由下面的 Toolbar 提供, 不要窗口自带的 action bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The dark action bar overlay gives a light title and light icons, while popup menus use
        // the light overlay instead.
        toolbar = new Toolbar(new ContextThemeWrapper(this, android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        toolbar.setPopupTheme(android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Light);
        // colorPrimary resolves to a colour, so the data field of the resolved value is its ARGB
        // value.
        toolbar.setBackgroundColor(themeValue(android.support.v7.appcompat.R.attr.colorPrimary).data);
        TypedValue size = themeValue(android.support.v7.appcompat.R.attr.actionBarSize);
        root.addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT,
                TypedValue.complexToDimensionPixelSize(size.data, getResources().getDisplayMetrics()));
        contentLayout = new FrameLayout(this);
        // A height of 0 with weight 1 lets the frame take all the height left under the Toolbar.
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns a value here because the Toolbar was just installed; taps on
        // the up arrow are handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);

        mContext = this;
        executor = initExecutor();
        init();
        initView();
        // initView still runs even when init has finished the screen; only loadData is skipped.
        if (!isFinishing()) {
            loadData();
        }
    }

    private TypedValue themeValue(int attr) {
        TypedValue value = new TypedValue();
        // Passing true follows theme references through to the final value.
        getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    /**
     * 把布局放进标题栏下的内容区域
     */
    protected void setContent(int layoutResId) {
        // Any previous content is removed, so calling setContent again replaces the layout instead
        // of stacking a second one.
        contentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResId, contentLayout, true);
    }

    protected void hideTitle() {
        getSupportActionBar().hide();
    }

    /**
     * 在标题栏右侧加一个按钮
     */
    protected void addMenu(View view) {
        // Gravity END places the view at the Toolbar's trailing edge, and full height with
        // vertical centring keeps it level with the title.
        toolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showTip(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示加载框; 已显示时只更新文字和监听. listener 只在用户取消(返回键)时调用
     */
    public void showLoading(String msg, final ProgressInterruptListener listener) {
        // When the screen is finishing or already destroyed, the call does nothing and no dialog
        // is created or shown.
        if (destroyed || isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ShapeLoadingDialog(this);
        }
        loadingDialog.setLoadingText(msg);
        // The cancel listener is replaced on every call, and passing null removes one set by an
        // earlier call. It fires only on a cancel by the back key, not on the dismiss done by
        // hideLoading.
        loadingDialog.setOnCancelListener(listener == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onProgressInterruptListener(loadingDialog);
            }
        });
        // When the dialog is already visible, only the text and the listener change, so repeated
        // calls do not stack dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when no dialog has been created yet or when it is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 跳转; 带共享元素时使用转场动画
     */
    public void transitionTo(Intent intent, Pair<View, String>... sharedElements) {
        // With no shared elements the options bundle is null and a plain start is used; otherwise
        // a scene transition animates the given views to their matching names in the next screen.
        ActivityCompat.startActivity(this, intent, sharedElements.length == 0 ? null
                : ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElements).toBundle());
    }

    public void transitionToForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // The flag is set and the dialog dismissed before super, so the dialog's window closes
        // while the activity still exists.
        destroyed = true;
        hideLoading();
        super.onDestroy();
    }

    /**
     * 加载框被用户中断的回调
     */
    public interface ProgressInterruptListener {
        void onProgressInterruptListener(ShapeLoadingDialog progressDialog);
    }
}
