/*
 * Lists organisations in a RecyclerView, one card per IurAuthBean held in the base adapter's
 * items. Binding fills in the name, introduction, logo and a follow label, hides the follow button
 * on the logged-in user's own organisation, and passes follow taps to OnAddCareListener. The
 * adapter never changes a bean's follow value itself, so the listener's owner must update the bean
 * and refresh the list for the label to switch.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;

public class IurOrgAdapter extends BaseRcAdapterEx<IurOrgAdapter.IurAuthBean, IurOrgAdapter.MyViewHolder> {


    /**
     * Row data for one organisation; follow is read as 1 for followed, and any other value counts
     * as not followed.
     */
    public static class IurAuthBean{
        private Long id;
        private String orgName;
        private String about;
        private String logo;
        private Integer follow;

        public IurAuthBean() {
        }

        public IurAuthBean(Long id, String orgName, String about, String logo, Integer follow) {
            this.id = id;
            this.orgName = orgName;
            this.about = about;
            this.logo = logo;
            this.follow = follow;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public Integer getFollow() {
            return follow;
        }

        public void setFollow(Integer follow) {
            this.follow = follow;
        }
    }

    private LayoutInflater inflater;
    private OnAddCareListener onAddCareListener;

    public IurOrgAdapter(Context context, OnAddCareListener onAddCareListener) {
        super(context);
        this.onAddCareListener = onAddCareListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_iur_auth,parent,false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // lump is shown on the first row only; the else branch is needed because a recycled holder
        // from position 0 would otherwise keep it visible.
        if (position == 0) {
            myViewHolder.lump.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.lump.setVisibility(View.GONE);
        }
       final IurAuthBean bean = getItems().get(position);
        myViewHolder.iur_name.setText(bean.getOrgName() == null ? "" :bean.getOrgName());
        // A missing introduction falls back to a fixed placeholder line saying the organisation
        // left no description.
        myViewHolder.iur_introduce.setText(bean.getAbout() == null ? "这个家伙很懒，什么也没留下" : bean.getAbout());
        // Example: follow 1 gives the 已关注 (followed) label on shape_care; 0 or any other value
        // gives 未关注 (not followed) on shape_nocare.
        if (bean.getFollow() == 1) {
            myViewHolder.iur_care.setText("已关注");
            myViewHolder.iur_care.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_care));
        } else {
            myViewHolder.iur_care.setText("未关注");
            myViewHolder.iur_care.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_nocare));
        }
        // the user's own organisation cannot be followed
        if (bean.getId() != null && bean.getId().equals(AppContext.self().CURRENT_LOGIN_USER.getOrgId())){
            // The button is hidden rather than stripped of its listener, so a listener set by an
            // earlier binding of this holder stays attached but cannot be tapped while the button
            // is gone.
            myViewHolder.iur_care.setVisibility(View.GONE);
        }else {
            myViewHolder.iur_care.setVisibility(View.VISIBLE);
            myViewHolder.iur_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the bound bean itself, so the listener can change its follow value in
                    // place.
                    onAddCareListener.onCareClick(bean);
                }
            });
        }

        ImageLoaderUtil.loadImageSU(bean.getLogo(),myViewHolder.iur_head,R.mipmap.search_default_head);
    }

    /**
     * Looks up each child view once when the holder is created, so binding does no repeated
     * searches.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
       View lump;
       ImageView iur_head;
       ImageView iur_auth;
       TextView iur_name;
       TextView iur_care;
       TextView iur_introduce;

        public MyViewHolder(View itemView) {
            super(itemView);
            lump = itemView.findViewById(R.id.lump);
            iur_head = itemView.findViewById(R.id.iur_head);
            iur_auth = itemView.findViewById(R.id.iur_auth);
            iur_name = itemView.findViewById(R.id.iur_name);
            iur_care = itemView.findViewById(R.id.iur_care);
            iur_introduce = itemView.findViewById(R.id.iur_introduce);
        }
    }

    /**
     * Receives the organisation whose follow button was tapped.
     */
    public interface OnAddCareListener {
        void onCareClick(IurAuthBean bean);
    }
}
