package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;

/**
 * 消息列表：标题、内容、时间、未读标记；编辑模式下每行显示选择框（选中状态由宿主切换）。
 */
public class NoticeAdapter extends BaseRcAdapterEx<NoticeAdapter.NoticeBean, NoticeAdapter.MyViewHolder> {

    private LayoutInflater inflater;

    public NoticeAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    public void showCheckBox() {
        setCheckBoxShow(true);
    }

    public void hideCheckBox() {
        setCheckBoxShow(false);
    }

    private void setCheckBoxShow(boolean show) {
        for (NoticeBean bean : getItems()) {
            bean.setCb_show(show);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NoticeBean bean = getItems().get(position);
        holder.notice_title.setText(bean.title);
        holder.notice_content.setText(bean.content);
        holder.notice_time.setText(bean.time);
        holder.notice_dot.setVisibility(bean.read ? View.INVISIBLE : View.VISIBLE);
        holder.notice_cb.setVisibility(bean.cb_show ? View.VISIBLE : View.GONE);
        holder.notice_cb.setChecked(bean.cb_select);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox notice_cb;
        View notice_dot;
        TextView notice_title;
        TextView notice_content;
        TextView notice_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            notice_cb = itemView.findViewById(R.id.notice_cb);
            notice_dot = itemView.findViewById(R.id.notice_dot);
            notice_title = itemView.findViewById(R.id.notice_title);
            notice_content = itemView.findViewById(R.id.notice_content);
            notice_time = itemView.findViewById(R.id.notice_time);
        }
    }

    /**
     * data 为推送附带的 JSON，type 为推送类型（BASE、CHECK_DEMAND…），noticeId 为推送消息 id。
     */
    public static class NoticeBean {
        private String title;
        private String content;
        private String data;
        private String type;
        private String time;
        private Long noticeId;
        private boolean cb_show;
        private boolean cb_select;
        private boolean read;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Long getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(Long noticeId) {
            this.noticeId = noticeId;
        }

        public void setCb_show(boolean cb_show) {
            this.cb_show = cb_show;
        }

        public boolean getCb_select() {
            return cb_select;
        }

        public void setCb_select(boolean cb_select) {
            this.cb_select = cb_select;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
