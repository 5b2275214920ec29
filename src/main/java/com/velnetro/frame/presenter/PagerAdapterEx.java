/*
 * Pager adapter that keeps its own item list and asks subclasses for one view per item. That view
 * is also used as the page key, so adding, matching and removing a page all work on the same view
 * object.
 */
package com.velnetro.frame.presenter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个数据项一页的PagerAdapter
 */
public abstract class PagerAdapterEx<T> extends PagerAdapter {

    protected Context context;

    private final List<T> items = new ArrayList<>();

    public PagerAdapterEx(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list; changing it directly skips notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        // The returned view is the key later passed to isViewFromObject and destroyItem.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
