package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;

/**
 * 资讯列表：标题、标签、简介、封面、时间和收藏按钮；行点击由宿主处理。
 */
public class IurArticleAdapter extends BaseRcAdapterEx<IurArticleAdapter.IurArticleBean, IurArticleAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private OnAddCareListener listener;

    public interface OnAddCareListener {
        void onCareClick(IurArticleBean bean);
    }

    public IurArticleAdapter(Context context, OnAddCareListener listener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_iur_content, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final IurArticleBean bean = getItems().get(position);
        holder.lump.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.ll_publisher.setVisibility(View.GONE);
        holder.iur_time.setText(bean.getTime());
        holder.iur_title.setText(bean.getTitle());
        holder.iur_tags.setText(bean.getTags());
        holder.iur_price.setText(TextUtils.isEmpty(bean.getPrice()) ? "" : "￥" + bean.getPrice());
        holder.iur_about.setText(bean.getAbout());
        if (TextUtils.isEmpty(bean.getListPic())) {
            holder.iur_cover.setVisibility(View.GONE);
        } else {
            holder.iur_cover.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageSU(bean.getListPic(), holder.iur_cover, R.mipmap.home_default_cover);
        }
        holder.iur_more.setVisibility(View.GONE);
        holder.iur_care.setVisibility(View.VISIBLE);
        if (bean.getFollow() != null && bean.getFollow() == 1) {
            holder.iur_care.setText("已收藏");
            holder.iur_care.setBackgroundResource(R.drawable.shape_care);
        } else {
            holder.iur_care.setText("收藏");
            holder.iur_care.setBackgroundResource(R.drawable.shape_nocare);
        }
        holder.iur_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCareClick(bean);
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View lump;
        View ll_publisher;
        TextView iur_time;
        TextView iur_title;
        TextView iur_tags;
        TextView iur_price;
        TextView iur_about;
        ImageView iur_cover;
        ImageView iur_more;
        TextView iur_care;

        public MyViewHolder(View itemView) {
            super(itemView);
            lump = itemView.findViewById(R.id.lump);
            ll_publisher = itemView.findViewById(R.id.ll_publisher);
            iur_time = (TextView) itemView.findViewById(R.id.iur_time);
            iur_title = (TextView) itemView.findViewById(R.id.iur_title);
            iur_tags = (TextView) itemView.findViewById(R.id.iur_tags);
            iur_price = (TextView) itemView.findViewById(R.id.iur_price);
            iur_about = (TextView) itemView.findViewById(R.id.iur_about);
            iur_cover = (ImageView) itemView.findViewById(R.id.iur_cover);
            iur_more = (ImageView) itemView.findViewById(R.id.iur_more);
            iur_care = (TextView) itemView.findViewById(R.id.iur_care);
        }
    }

    /**
     * type 3 = 资讯（收藏时作为类型传出）；follow 1 = 已收藏。
     */
    public static class IurArticleBean {
        private Integer type;
        private Long tid;
        private String title;
        private String about;
        private Long publisherId;
        private Integer publisherType;
        private String time;
        private String price;
        private String tags;
        private String listPic;
        private Integer follow;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Long getTid() {
            return tid;
        }

        public void setTid(Long tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public void setPublisherId(Long publisherId) {
            this.publisherId = publisherId;
        }

        public void setPublisherType(Integer publisherType) {
            this.publisherType = publisherType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getListPic() {
            return listPic;
        }

        public void setListPic(String listPic) {
            this.listPic = listPic;
        }

        public Integer getFollow() {
            return follow;
        }

        public void setFollow(Integer follow) {
            this.follow = follow;
        }
    }
}
