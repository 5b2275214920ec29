package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.view.View;

/**
 * 成果列表：发布者、标题、标签、价格、简介、封面、时间，每行一个更多按钮（收藏/举报弹窗的锚点）。
 * 行点击由宿主的 SwipeItemClickListener 处理。
 */
public class IurHarvestAdapter extends IurContentAdapter<IurHarvestAdapter.IurResultBean> {

    private OnHarvestMoreListener listener;

    public interface OnHarvestMoreListener {
        void moreClick(View v, IurResultBean bean);
    }

    public IurHarvestAdapter(Context context, OnHarvestMoreListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    protected void buttonClick(View v, IurResultBean bean) {
        listener.moreClick(v, bean);
    }

    /**
     * type 2 = 成果（收藏、举报时作为类型传出）；follow 1 = 已收藏。
     */
    public static class IurResultBean extends ContentBean {
    }
}
