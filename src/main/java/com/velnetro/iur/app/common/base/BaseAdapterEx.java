/*
 * Base for list adapters that keep their rows in an ArrayList; the count and items come straight
 * from that list, and each item id is its position.
 */
package com.velnetro.iur.app.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器基类, 数据放在 items 中
 */
public abstract class BaseAdapterEx<T> extends BaseAdapter {

    protected Context context;
    /**
     * getItems returns this list for callers to change directly, and they must call
     * notifyDataSetChanged afterwards.
     */
    protected List<T> items = new ArrayList<>();

    public BaseAdapterEx(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside the list makes the list throw.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }
}
