package com.velnetro.iur.app.common.view.stickyGridHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A {@link ListAdapter} allowing group items into sections.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    /**
     * Return the header ID for a given position.
     *
     * @return the header ID of the item at the position.
     */
    public long getHeaderId(int position);

    /**
     * Return the header view for a given position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);
}
