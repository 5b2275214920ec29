package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.view.View;

/**
 * 资讯列表：标题、标签、简介、封面、时间和收藏按钮（资讯没有发布者）；行点击由宿主处理。
 */
public class IurArticleAdapter extends IurContentAdapter<IurArticleAdapter.IurArticleBean> {

    private OnAddCareListener listener;

    public interface OnAddCareListener {
        void onCareClick(IurArticleBean bean);
    }

    public IurArticleAdapter(Context context, OnAddCareListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    protected void buttonClick(View v, IurArticleBean bean) {
        listener.onCareClick(bean);
    }

    /**
     * type 3 = 资讯（收藏时作为类型传出）；follow 1 = 已收藏。
     */
    public static class IurArticleBean extends ContentBean {
    }
}
