/*
 * Feeds a sticky-header grid of tags grouped under head tags. The constructor copies the items
 * into the flat list and also groups them into itemMap, keyed by each tag's parent id. Header
 * counts come from itemMap while getView reads the flat list by position, so the items line up
 * with their heads only when they arrive ordered head by head, in heads order. Each ViewModel's
 * selected flag picks the cell background.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.frame.util.ViewUtils;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseAdapterEx;
import com.velnetro.iur.app.common.view.stickyGridHeaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagGridAdapter extends BaseAdapterEx<TagGridAdapter.ViewModel> implements StickyGridHeadersBaseAdapter {
    /**
     * Pairs a tag with whether it is selected; the adapter only reads the flag and never sets it.
     */
    public static class ViewModel {
        private Tag tag;
        private boolean selected = false;

        public ViewModel() {
        }

        public ViewModel(Tag tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

        public Tag getTag() {
            return tag;
        }

        public void setTag(Tag tag) {
            this.tag = tag;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private List<Tag> heads;
    private Map<Long, List<ViewModel>> itemMap;

    public TagGridAdapter(Context context, List<Tag> heads, List<ViewModel> items) {
        super(context);
        this.heads = heads;
        itemMap = new HashMap<>();
        this.items.addAll(items);
        for (ViewModel model : items) {
            // Example: items with parent ids 5, 5 and 7 give itemMap an entry for 5 with two
            // models and an entry for 7 with one.
            List<ViewModel> vms = itemMap.get(model.getTag().getParentId());
            if (vms == null) {
                vms = new ArrayList<>();
                itemMap.put(model.getTag().getParentId(), vms);
            }
            vms.add(model);
        }
    }

    @Override
    public int getCountForHeader(int header) {
        Tag h = heads.get(header);
        // Each head needs at least one item whose parent id equals its id, since a head with no
        // group has no list in itemMap.
        return itemMap.get(h.getId()).size();
    }

    @Override
    public int getNumHeaders() {
        return heads.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_grid_head, parent, false);
        }
        // head_line is hidden on the first head and shown on the rest; it is set both ways because
        // header views are reused.
        if (position == 0) {
            convertView.findViewById(R.id.head_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.head_line).setVisibility(View.VISIBLE);
        }
        Tag model = heads.get(position);
        // The view's tag remembers which model it last showed, so the text is only rewritten when
        // a reused view gets a different one.
        if (!model.equals(convertView.getTag())) {
            convertView.setTag(model);
            ((TextView) convertView.findViewById(R.id.name)).setText(model.getTagName());
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_grid, parent, false);
        }
        ViewModel model = items.get(position);
        if (!model.equals(convertView.getTag())) {
            convertView.setTag(model);
            ((TextView) convertView.findViewById(R.id.name)).setText(model.tag.getTagName());
        }
        List<ViewModel> vms = itemMap.get(model.getTag().getParentId());
        vms.indexOf(model);
        // 8 dp of side padding, converted to pixels for the device's density.
        convertView.setPadding(ViewUtils.dip2px(context, 8), 0, ViewUtils.dip2px(context, 8), 0);
        if (model != null) {
            // Selected cells get the xz image as the label background, and the others get the
            // tag_grid_item_bg drawable.
            if (model.isSelected()) {
                convertView.findViewById(R.id.name).setBackgroundResource(R.mipmap.xz);
            } else {
                convertView.findViewById(R.id.name).setBackgroundResource(R.drawable.tag_grid_item_bg);
            }
        }
        convertView.invalidate();
        return convertView;
    }
}
