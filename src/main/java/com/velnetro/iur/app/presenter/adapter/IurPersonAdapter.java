/*
 * Lists people in a RecyclerView, one card per IurPersonBean from the base adapter's items, using
 * the same scheme as the organisation list. Binding fills in the nickname, bio, avatar, follow
 * label and the iur_auth badge, hides the follow button on the logged-in user's own entry, and
 * passes follow taps to OnAddCareListener. Follow state only changes on screen after the
 * listener's owner updates the bean and refreshes the list.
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

public class IurPersonAdapter extends BaseRcAdapterEx<IurPersonAdapter.IurPersonBean, IurPersonAdapter.MyViewHolder> {



    /**
     * Row data for one person; follow and auth are each read as 1 for on, and any other value
     * counts as off.
     */
    public static class IurPersonBean{
        private Long id;
        private String nickname;
        private String bio;
        private String avatar;
        private Integer follow;
        private Integer auth;

        public IurPersonBean() {
        }

        public IurPersonBean(Long id, String nickname, String bio, String avatar, Integer follow, Integer auth) {
            this.id = id;
            this.nickname = nickname;
            this.bio = bio;
            this.avatar = avatar;
            this.follow = follow;
            this.auth = auth;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBio() {
            return bio;
        }

        public void setBio(String bio) {
            this.bio = bio;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Integer getFollow() {
            return follow;
        }

        public void setFollow(Integer follow) {
            this.follow = follow;
        }

        public Integer getAuth() {
            return auth;
        }

        public void setAuth(Integer auth) {
            this.auth = auth;
        }
    }

    private LayoutInflater inflater;
    private OnAddCareListener onAddCareListener;

    public IurPersonAdapter(Context context, OnAddCareListener onAddCareListener) {
        super(context);
        this.onAddCareListener = onAddCareListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_iur_person,parent,false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // Only the first row shows lump; the else is needed so that a recycled first-row holder
        // hides it again.
        if (position == 0) {
            myViewHolder.lump.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.lump.setVisibility(View.GONE);
        }
       final IurPersonBean bean = getItems().get(position);
        myViewHolder.iur_name.setText(bean.getNickname() == null ? "" :bean.getNickname());
        // A null bio shows a fixed placeholder line saying the person wrote nothing.
        myViewHolder.iur_introduce.setText(bean.getBio() == null ? "这个家伙很懒，什么也没留下" : bean.getBio());
        // follow 1 shows 已关注 (followed) on shape_care; anything else shows +关注 (follow) on
        // shape_nocare.
        if (bean.getFollow() == 1) {
            myViewHolder.iur_care.setText("已关注");
            myViewHolder.iur_care.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_care));
        } else {
            myViewHolder.iur_care.setText("+关注");
            myViewHolder.iur_care.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_nocare));
        }
        // Compared against the user id rather than the org id, so the follow button is hidden only
        // on the logged-in user's own row.
        if (bean.getId() != null && bean.getId().equals(AppContext.self().CURRENT_LOGIN_USER.getUserId())){
            myViewHolder.iur_care.setVisibility(View.GONE);
        }else {
            myViewHolder.iur_care.setVisibility(View.VISIBLE);
            myViewHolder.iur_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tapped bean is passed through, so the owner can update its follow value
                    // and notify the adapter.
                    onAddCareListener.onCareClick(bean);
                }
            });
        }
        // Example: auth 1 shows the iur_auth image and auth 0 hides it; both branches are set
        // because holders are reused.
        if (bean.getAuth() == 1) {
            myViewHolder.iur_auth.setVisibility(View.VISIBLE);
        }else{
            myViewHolder.iur_auth.setVisibility(View.GONE);
        }
        // The avatar address goes to the shared loader, with search_default_head passed alongside.
        ImageLoaderUtil.loadImageSU(bean.getAvatar(),myViewHolder.iur_head,R.mipmap.search_default_head);
    }

    /**
     * Child views are found once per holder and reused on every bind.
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
     * Receives the person whose follow button was tapped.
     */
    public interface OnAddCareListener {
        void onCareClick(IurPersonBean bean);
    }
}
