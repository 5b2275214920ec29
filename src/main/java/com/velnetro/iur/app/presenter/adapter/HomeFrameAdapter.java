package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.view.View;

/**
 * 首页内容列表（需求/成果/资讯）：发布者、标题、标签、价格、简介、封面、时间和收藏按钮。
 */
public class HomeFrameAdapter extends IurContentAdapter<HomeFrameAdapter.HomeContentBen> {

    private HomeListener listener;

    public interface HomeListener {
        void collectClick(Long tid, int type, HomeContentBen bean);

        void itemClick(HomeContentBen bean);
    }

    public HomeFrameAdapter(Context context, HomeListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    protected void buttonClick(View v, HomeContentBen bean) {
        listener.collectClick(bean.getTid(), bean.getType(), bean);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final HomeContentBen bean = getItems().get(position);
        // 首页列表没有设置行点击监听，行点击在这里转给 itemClick
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(bean);
            }
        });
    }

    /**
     * type 1 需求 / 2 成果 / 3 资讯（收藏时作为类型传出）；follow 1 = 已收藏。
     */
    public static class HomeContentBen extends ContentBean {
    }
}
