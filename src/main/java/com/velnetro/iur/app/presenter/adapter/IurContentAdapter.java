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
 * 需求/成果/资讯列表共用的行（item_iur_content）：发布者、标题、标签、价格、简介、封面、时间，
 * 再加一个按钮：更多按钮（收藏/举报弹窗的锚点），或显示收藏状态的收藏按钮。
 */
public abstract class IurContentAdapter<B extends IurContentAdapter.ContentBean> extends BaseRcAdapterEx<B, IurContentAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private boolean care;

    /**
     * care: the row shows the collect button; otherwise the more button.
     */
    public IurContentAdapter(Context context, boolean care) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.care = care;
    }

    protected abstract void buttonClick(View v, B bean);

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_iur_content, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final B bean = getItems().get(position);
        holder.lump.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.ll_publisher.setVisibility(bean.getPublisherName() == null ? View.GONE : View.VISIBLE);
        holder.iur_name.setText(bean.getPublisherName());
        ImageLoaderUtil.loadImageSU(bean.getPublisherAvatar(), holder.iur_head, R.mipmap.search_default_head);
        holder.iur_auth.setVisibility(bean.getPublisherAuth() != null && bean.getPublisherAuth() == 1 ? View.VISIBLE : View.GONE);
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
        holder.iur_more.setVisibility(care ? View.GONE : View.VISIBLE);
        holder.iur_care.setVisibility(care ? View.VISIBLE : View.GONE);
        if (care) {
            boolean followed = bean.getFollow() != null && bean.getFollow() == 1;
            holder.iur_care.setText(followed ? "已收藏" : "收藏");
            holder.iur_care.setBackgroundResource(followed ? R.drawable.shape_care : R.drawable.shape_nocare);
        }
        (care ? holder.iur_care : holder.iur_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick(v, bean);
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View lump;
        View ll_publisher;
        ImageView iur_head;
        ImageView iur_auth;
        TextView iur_name;
        TextView iur_time;
        TextView iur_title;
        TextView iur_tags;
        TextView iur_price;
        TextView iur_about;
        ImageView iur_cover;
        View iur_more;
        TextView iur_care;

        public MyViewHolder(View itemView) {
            super(itemView);
            lump = itemView.findViewById(R.id.lump);
            ll_publisher = itemView.findViewById(R.id.ll_publisher);
            iur_head = itemView.findViewById(R.id.iur_head);
            iur_auth = itemView.findViewById(R.id.iur_auth);
            iur_name = itemView.findViewById(R.id.iur_name);
            iur_time = itemView.findViewById(R.id.iur_time);
            iur_title = itemView.findViewById(R.id.iur_title);
            iur_tags = itemView.findViewById(R.id.iur_tags);
            iur_price = itemView.findViewById(R.id.iur_price);
            iur_about = itemView.findViewById(R.id.iur_about);
            iur_cover = itemView.findViewById(R.id.iur_cover);
            iur_more = itemView.findViewById(R.id.iur_more);
            iur_care = itemView.findViewById(R.id.iur_care);
        }
    }

    /**
     * type 1 需求 / 2 成果 / 3 资讯（收藏、举报时作为类型传出）；follow 1 = 已收藏。
     */
    public static class ContentBean {
        private Integer type;
        private Long tid;
        private String title;
        private String about;
        private Long publisherId;
        private Integer publisherType;
        private String publisherName;
        private String publisherAvatar;
        private Integer publisherAuth;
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

        public String getPublisherName() {
            return publisherName;
        }

        public void setPublisherName(String publisherName) {
            this.publisherName = publisherName;
        }

        public String getPublisherAvatar() {
            return publisherAvatar;
        }

        public void setPublisherAvatar(String publisherAvatar) {
            this.publisherAvatar = publisherAvatar;
        }

        public Integer getPublisherAuth() {
            return publisherAuth;
        }

        public void setPublisherAuth(Integer publisherAuth) {
            this.publisherAuth = publisherAuth;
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
