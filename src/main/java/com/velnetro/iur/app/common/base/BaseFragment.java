/*
 * Base fragment that builds its view once and caches it, running the subclass hooks only on that
 * first build. A later onCreateView, such as on a return from the back stack, keeps the existing
 * view and its data. The host must be a BaseActivity, and the loading dialog is routed through it,
 * so all fragments of one screen share the host's single dialog.
 */
package com.velnetro.iur.app.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.frame.executer.BaseExecuter;

/**
 * Fragment 基类: 第一次创建视图时依次 executor = initExecutor(), 加载 getContentRes(), init(), initView(), loadData();
 * 视图只创建一次, 再次 onCreateView 时复用
 */
public abstract class BaseFragment<W extends BaseExecuter> extends Fragment {

    protected BaseActivity mContext;
    protected W executor;
    private View rootView;

    public abstract W initExecutor();

    protected abstract int getContentRes();

    protected void init() {
    }

    protected abstract void initView();

    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host activity extends BaseActivity.
        mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view may still be attached to its old parent, so it is
        // detached first, because a view cannot be added to a second parent.
        if (rootView == null) {
            executor = initExecutor();
            // With attachToRoot false, the view is not added to the container here; the fragment
            // manager adds the returned view itself.
            rootView = inflater.inflate(getContentRes(), container, false);
            // rootView is assigned before init and initView, so findView already works inside
            // them.
            init();
            initView();
            loadData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    protected <T extends View> T findView(int id) {
        // Valid only after the first onCreateView, since before that rootView is null.
        return rootView.findViewById(id);
    }

    protected void showLoading(String msg, BaseActivity.ProgressInterruptListener listener) {
        mContext.showLoading(msg, listener);
    }

    protected void hideLoading() {
        mContext.hideLoading();
    }

    protected ApplicationEx getApplicationEx() {
        return (ApplicationEx) mContext.getApplication();
    }
}
