package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.view.View;

/**
 * 需求列表：发布者、标题、标签、价格、简介、封面、时间，每行一个更多按钮（收藏/举报弹窗的锚点）。
 * 行点击由宿主的 SwipeItemClickListener 处理。
 */
public class IurDemandAdapter extends IurContentAdapter<IurDemandAdapter.IurNeedBean> {

    private OnDemandMoreListener listener;

    public interface OnDemandMoreListener {
        void moreClick(View v, IurNeedBean bean);
    }

    public IurDemandAdapter(Context context, OnDemandMoreListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected void buttonClick(View v, IurNeedBean bean) {
        listener.moreClick(v, bean);
    }

    /**
     * type 1 = 需求（收藏、举报时作为类型传出）；follow 1 = 已收藏。
     */
    public static class IurNeedBean extends ContentBean {
    }
}
