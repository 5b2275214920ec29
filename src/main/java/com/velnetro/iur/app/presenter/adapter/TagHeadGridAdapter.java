/*
 * Feeds a sticky-header grid of tags. The constructor groups the item view models by their tag's
 * parentId. The header callbacks read the heads list, and getCountForHeader joins the two by
 * matching each head's id to one of those groups. getView draws one tag cell from the flat items
 * list: the item's index inside its own group sets the padding, and its selected flag sets the
 * background.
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

public class TagHeadGridAdapter extends BaseAdapterEx<TagHeadGridAdapter.ViewModel> implements StickyGridHeadersBaseAdapter {

	/**
	 * Pairs a tag with whether it is shown as selected; getView reads the flag on every bind to
	 * pick the cell background.
	 */
	public static class ViewModel{
		private Tag tag;
		private boolean selected=false;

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
	/**
	 * Keys are tag parentIds, and each list keeps its items in the order they were passed to the
	 * constructor.
	 */
	private Map<Long,List<ViewModel>> itemMap;
	public TagHeadGridAdapter(Context context,List<Tag> head,List<ViewModel> item){
		super(context);
		this.heads = head;
		itemMap = new HashMap<>();
		// getView reads this flat list by position, while header counts come from itemMap, so the
		// two agree only when the incoming items are already grouped in the same order as heads.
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
		// Both branches set visibility because a recycled header can arrive from another position;
		// only the first header hides head_line.
		if(position==0){
			convertView.findViewById(R.id.head_line).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.head_line).setVisibility(View.VISIBLE);
		}
		Tag model = heads.get(position);
		// The name is rewritten only when the recycled header was last bound to a Tag that is not
		// equal to this one.
		if(!model.equals(convertView.getTag())){
			convertView.setTag(model);
			((TextView)convertView.findViewById(R.id.name)).setText(model.getTagName());
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tag_grid,parent,false);
		}
		ViewModel model = items.get(position);
		// ViewModel keeps Object's identity equality, so the label is reset only when this cell
		// last showed a different instance.
		if(!model.equals(convertView.getTag())){
			convertView.setTag(model);
			((TextView)convertView.findViewById(R.id.name)).setText(model.tag.getTagName());
		}
		List<ViewModel> vms = itemMap.get(model.getTag().getParentId());
		// p is the item's place within its parent group, not within the whole list. Padding cycles
		// every three items: p=0,3,6 get 16dp on the left, p=1,4,7 get 8dp on both sides, and
		// p=2,5,8 get 16dp on the right. For example, the fifth item in a group has p=4, and 4%3=1
		// gives 8dp on each side.
		int p = vms.indexOf(model);
		if(p%3==0){
			convertView.setPadding(ViewUtils.dip2px(context,16),0,0,0);
		}else if(p%3==1){
			convertView.setPadding(ViewUtils.dip2px(context,8),0,ViewUtils.dip2px(context,8),0);
		}else{
			convertView.setPadding(0,0,ViewUtils.dip2px(context,16),0);
		}
		if(model!=null) {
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
