package com.velnetro.iur.app.common.view.stickyGridHeaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A {@link ListAdapter} allowing group items into sections.
 */
public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    /**
     * Return the number of headers in the adapter.
     *
     * @return the number of headers in the adapter.
     */
    int getNumHeaders();

    /**
     * Return the number of item related to a given header.
     */
    public int getCountForHeader(int header);

    /**
     * Return the header view for a given header.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);
}
