/*
 * Base RecyclerView adapter that holds its rows in a private list. Its helpers change that list
 * and then redraw everything with notifyDataSetChanged, except addItem, which does not notify.
 */
package com.velnetro.iur.app.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类, 数据放在 items 中.
 * addItem 后由调用者刷新; addItems / clear / remove / insert 自己刷新
 */
public abstract class BaseRcAdapterEx<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    private final List<T> items = new ArrayList<>();

    public BaseRcAdapterEx(Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(T item) {
        // There is no notify here, so several items can be added before the caller does one
        // refresh.
        items.add(item);
    }

    public void addItems(List<T> list) {
        // The list passed in must be non-null.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 越界的位置(如 indexOf 找不到时的 -1)不做处理
     */
    public void remove(int position) {
        // Example: with size 3, positions -1 and 3 are ignored and positions 0 to 2 are removed.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * position 可以是 getItemCount() (子类可能多算了尾部), 超出数据个数时加在末尾
     */
    public void insert(int position, T item) {
        // The position is clamped to the end, so with 3 items position 5 inserts at index 3.
        // Negative positions are not clamped, and the list throws for them.
        items.add(Math.min(position, items.size()), item);
        notifyDataSetChanged();
    }
}
