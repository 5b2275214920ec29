/*
 * Binds a user's demand entries into RecyclerView rows. onBindViewHolder fills the texts and cover
 * from a UserNeedBean. It turns the state label into a tappable publish button only for
 * DemandState.SAVE, and styles the other known states as colored text. Taps go to two callbacks:
 * the more-listener given to the constructor, and the publish listener set later through
 * setOnPublishListener. MyViewHolder looks up the row's views once per inflated layout, so binding
 * only assigns values.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.DemandState;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;

import java.io.Serializable;

public class UserDemandAdapter extends BaseRcAdapterEx<UserDemandAdapter.UserNeedBean,UserDemandAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Given at construction; every row's more button calls it with the tapped view and that row's
     * bean.
     */
    private OnUserMoreListener listener;
    /**
     * Set separately from the constructor and called only from rows in the SAVE state, so it has
     * to be set before such a row's label can be tapped.
     */
    private OnPublishListener onPublishListener;

    public interface OnPublishListener{
        void publishClick(UserNeedBean bean);
    }

    public void setOnPublishListener(OnPublishListener onPublishListener) {
        this.onPublishListener = onPublishListener;
    }

    public interface OnUserMoreListener{
        void moreClick(View v,UserNeedBean needBean);
    }

    public UserDemandAdapter(Context context, OnUserMoreListener moreListener){
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.listener = moreListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_user_need; viewType is not consulted.
        return new MyViewHolder(inflater.inflate(R.layout.item_user_need,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // lump is shown only on the first row. The else branch is needed because a holder bound at
        // position 0 may be reused further down the list.
        if(position == 0){
            myViewHolder.lump.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.lump.setVisibility(View.GONE);
        }
        // Declared final so the click listeners below capture the bean of this particular binding.
        final UserNeedBean bean = this.getItems().get(position);
        myViewHolder.user_time.setText(bean.getTime());
        myViewHolder.user_type.setText(bean.getTags());
        myViewHolder.user_about.setText(bean.getAbout());
        // A null or empty price shows nothing rather than a bare currency sign, while a price of
        // "20" shows as ￥20. A null or empty title falls back to a fixed placeholder text.
        myViewHolder.user_price.setText(TextUtils.isEmpty(bean.getPrice()) ? "" : "￥"+bean.getPrice());
        myViewHolder.user_title.setText(TextUtils.isEmpty(bean.getTitle()) ? "未设置标题": bean.getTitle());
        // The cover is hidden when there is no picture URL; otherwise the loader fills it, with
        // home_default_cover as the fallback image.
        if(TextUtils.isEmpty(bean.listPic)){
            myViewHolder.user_cover.setVisibility(View.GONE);
        }else{
            myViewHolder.user_cover.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageSU(bean.listPic,myViewHolder.user_cover,R.mipmap.home_default_cover);
        }
        //设置状态
        myViewHolder.user_state.setBackgroundDrawable(null);
        // Background, padding and clickability are reset before the switch so that only the SAVE
        // case styles the label. setOnClickListener makes a view clickable, so without
        // setClickable(false) a holder last bound to a saved entry would stay tappable.
        myViewHolder.user_state.setPadding(0,0,0,0);
        myViewHolder.user_state.setClickable(false);

        // Only the five listed states set the text and color; any other value leaves both as the
        // holder last had them.
        switch (bean.state){
            case DemandState.SAVE:
                myViewHolder.user_state.setText("发布");
                myViewHolder.user_state.setTextColor(context.getResources().getColor(R.color.white));
                myViewHolder.user_state.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fabu));
                // These are raw pixels, not dp, since View.setPadding takes pixel values.
                myViewHolder.user_state.setPadding(22,4,22,4);
                myViewHolder.user_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onPublishListener.publishClick(bean);
                    }
                });
                break;
            case DemandState.NO_CHECK:
                myViewHolder.user_state.setText("待审核");
                myViewHolder.user_state.setTextColor(context.getResources().getColor(R.color.state_check));
                break;
            case DemandState.OK:
                myViewHolder.user_state.setText("已发布");
                myViewHolder.user_state.setTextColor(context.getResources().getColor(R.color.state_ok));
                break;
            case DemandState.FAIL:
                myViewHolder.user_state.setText("已驳回");
                myViewHolder.user_state.setTextColor(context.getResources().getColor(R.color.state_faile));
                break;
            case DemandState.CLOSED:
                myViewHolder.user_state.setText("已关闭");
                myViewHolder.user_state.setTextColor(context.getResources().getColor(R.color.state_close));
                break;
        }
        // A fresh listener is attached on every bind so the callback always receives the bean for
        // the current position.
        myViewHolder.user_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.moreClick(view,bean);
            }
        });
    }

    /**
     * Holds the row's child views, found once when the layout is inflated and then rewritten on
     * each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        View lump;
        TextView user_time;
        TextView user_title;
        TextView user_type;
        TextView user_price;
        TextView user_about;
        ImageView user_cover;
        TextView user_state;
        ImageView user_more;

        public MyViewHolder(View itemView) {
            super(itemView);
            lump = itemView.findViewById(R.id.lump);
            user_time = itemView.findViewById(R.id.user_time);
            user_title = itemView.findViewById(R.id.user_title);
            user_type = itemView.findViewById(R.id.user_type);
            user_price = itemView.findViewById(R.id.user_price);
            user_about = itemView.findViewById(R.id.user_about);
            user_cover = itemView.findViewById(R.id.user_cover);
            user_state = itemView.findViewById(R.id.user_state);
            user_more = itemView.findViewById(R.id.user_more);
        }
    }

    /**
     * Row data for one demand entry; being Serializable, it can be written with standard Java
     * serialization.
     */
    public static class UserNeedBean implements Serializable {
        private Long id;
        private String title;
        private String about;
        private String time;
        private String price;
        private String tags;
        private int state;//我的发布的状态：1-待审核；2-已发布；3-已驳回；4-结束
        /**
         * Cover picture URL; a null or empty value hides the cover view in the row.
         */
        private String listPic;

        public UserNeedBean() {
        }

        public UserNeedBean(Long id, String title, String about, String time, String price, String tags, int state, String listPic) {
            this.id = id;
            this.title = title;
            this.about = about;
            this.time = time;
            this.price = price;
            this.tags = tags;
            this.state = state;
            this.listPic = listPic;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAbout() {
            return about;
        }

        public void setAbout(String about) {
            this.about = about;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getListPic() {
            return listPic;
        }

        public void setListPic(String listPic) {
            this.listPic = listPic;
        }

        /**
         * Prints every field, with state shown as its raw number.
         */
        @Override
        public String toString() {
            return "UserNeedBean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", about='" + about + '\'' +
                    ", time='" + time + '\'' +
                    ", price='" + price + '\'' +
                    ", tags='" + tags + '\'' +
                    ", state=" + state +
                    ", listPic='" + listPic + '\'' +
                    '}';
        }
    }
}
