/*
 * Feeds a sticky-header grid of tags whose cells can carry a delete mark. The constructor groups
 * the items by their tag's parentId, and each header counts the group whose key equals its own id.
 * getView draws cells from the flat items list and pads each cell by its index within its group.
 * showDelImg flags every item whose parentId is -999 and then refreshes the grid. After that,
 * getView shows del_tag for those items and hides it for all others.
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

public class TagHeadGridCustomAdapter extends BaseAdapterEx<TagHeadGridCustomAdapter.ViewModel> implements StickyGridHeadersBaseAdapter {

    public static class ViewModel{
        private Tag tag;
        private boolean selected=false;
        /**
         * getView honours this only together with parentId -999; showDelImg is the one place in
         * this class that sets it to true.
         */
        private boolean showDel = false;
        public ViewModel() {

        }

        public ViewModel(Tag tag, boolean selected) {
            this.tag = tag;
            this.selected = selected;
        }

        public boolean isShowDel() {
            return showDel;
        }

        public void setShowDel(boolean showDel) {
            this.showDel = showDel;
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
    /**
     * Maps each parentId to its items in constructor order; both getCountForHeader and the padding
     * in getView read it.
     */
    private Map<Long,List<ViewModel>> itemMap;
    public TagHeadGridCustomAdapter(Context context, List<Tag> head, List<ViewModel> item){
        super(context);
        this.heads = head;
        itemMap = new HashMap<>();
        // Grid positions index this flat list while counts come from itemMap, so items must arrive
        // grouped in the order of heads for the two to line up.
        this.items.addAll(item);
        for(ViewModel model:item){
            List<ViewModel> vms = itemMap.get(model.getTag().getParentId());
            if(vms==null){
                vms = new ArrayList<>();
                itemMap.put(model.getTag().getParentId(),vms);
            }
            vms.add(model);
        }
    }

    /**
     * This method only turns the flag on; no method in this class clears it again.
     * notifyDataSetChanged makes the grid rebind its visible cells, so del_tag appears without
     * reloading the data.
     */
    public void showDelImg(){
        for (int i = 0;i<items.size();i++){
            if(items.get(i).getTag().getParentId()==-999){
                items.get(i).setShowDel(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCountForHeader(int header) {
        Tag h = heads.get(header);
        return itemMap.get(h.getId()).size();
    }

    @Override
    public int getNumHeaders() {
        return heads.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_grid_head,parent,false);
        }
        // Visibility is set on both branches because header views are recycled; head_line is
        // hidden only for the first header.
        if(position==0){
            convertView.findViewById(R.id.head_line).setVisibility(View.GONE);
        }else{
            convertView.findViewById(R.id.head_line).setVisibility(View.VISIBLE);
        }
        Tag model = heads.get(position);
        if(!model.equals(convertView.getTag())){
            convertView.setTag(model);
            ((TextView)convertView.findViewById(R.id.name)).setText(model.getTagName());
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_grid_custom,parent,false);
        }
        ViewModel model = items.get(position);
        // ViewModel does not override equals, so the name is rewritten only when this cell last
        // showed another instance.
        if(!model.equals(convertView.getTag())){
            convertView.setTag(model);
            ((TextView)convertView.findViewById(R.id.name)).setText(model.tag.getTagName());
        }
        List<ViewModel> vms = itemMap.get(model.getTag().getParentId());
        // p counts only within the item's own parent group. p%3 picks 16dp on the left, 8dp on
        // each side, or 16dp on the right; for example, p=5 gives 5%3=2 and so 16dp on the right.
        int p = vms.indexOf(model);
        if(p%3==0){
            convertView.setPadding(ViewUtils.dip2px(context,16),0,0,0);
        }else if(p%3==1){
            convertView.setPadding(ViewUtils.dip2px(context,8),0,ViewUtils.dip2px(context,8),0);
        }else{
            convertView.setPadding(0,0,ViewUtils.dip2px(context,16),0);
        }
        if(model!=null) {
            // A recycled cell may carry a mark from an own tag, so every other tag hides it.
            if (model.getTag().getParentId()==-999 && model.isShowDel()) {
                convertView.findViewById(R.id.del_tag).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.del_tag).setVisibility(View.GONE);
            }
        }
        convertView.invalidate();
        return convertView;
    }
}
