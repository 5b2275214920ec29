/*
 * Shows tag beans in a RecyclerView, one inflated item_user_tag row per bean; each holder looks up
 * its tag_name TextView once when created, and binding copies the bean's name into it from the
 * base adapter's item list.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;

/**
 * 我的兴趣标签，每行一个标签名（删除由宿主的侧滑菜单完成）。
 */
public class UserTagsAdapter extends BaseRcAdapterEx<UserTagsAdapter.UserTagsBean, UserTagsAdapter.MyViewHolder> {

    private LayoutInflater inflater;

    public UserTagsAdapter(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving the attaching to RecyclerView.
        return new MyViewHolder(inflater.inflate(R.layout.item_user_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position indexes getItems() directly, so that list must match the adapter's item
        // count.
        holder.tag_name.setText(getItems().get(position).getName());
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tag_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tag_name = itemView.findViewById(R.id.tag_name);
        }
    }

    public static class UserTagsBean {
        /**
         * Set only by the constructor, with no setter.
         */
        private String name;

        public UserTagsBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
