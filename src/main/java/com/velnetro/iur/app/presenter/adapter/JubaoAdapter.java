/*
 * Shows a pick-one list of reason strings, followed by one extra bottom row with a text box and a
 * send button. getItemCount adds one to the base count, and the position equal to the base count
 * becomes the bottom row with its own layout. selectItem holds the chosen position: tapping any
 * row moves it and redraws, and send submits either the chosen string or, when the bottom row is
 * chosen, the typed text.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;

public class JubaoAdapter extends BaseRcAdapterEx<String, JubaoAdapter.MyViewHolder> {

    private Listener listener;
    /**
     * Starts at 0, so the first reason is selected before any tap; with no reasons, position 0 is
     * the bottom row itself.
     */
    private int selectItem = 0;

    private LayoutInflater inflater;

    public JubaoAdapter(Context context,Listener listener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == 0){
            holder = new MyViewHolder(inflater.inflate(R.layout.item_jubao, parent, false));
        }
        if (viewType == 1){
            holder = new MyViewHolder(inflater.inflate(R.layout.item_jubao_bottom, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        //设置数据显示的方法
        if (position != super.getItemCount()){
            String bean = getItems().get(position);
            ((TextView)myViewHolder.itemView.findViewById(R.id.tv_msg)).setText(bean);
        }else {
            final EditText et = myViewHolder.itemView.findViewById(R.id.et_msg);
            myViewHolder.itemView.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String msg = "";
                    // position here is the bottom row's own index, so the text box is read only
                    // when that row is the selected one.
                    if (selectItem == position){
                        msg = et.getText().toString();
                    }else {
                        msg = getItems().get(selectItem);
                    }
                    listener.submit(msg);
                }
            });
        }
        myViewHolder.itemView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row, the bottom one included, selects itself on tap; notifyDataSetChanged
                // rebinds all rows so the old selection loses its mark.
                selectItem = position;
                notifyDataSetChanged();
            }
        });
        if (selectItem == position){
            ((ImageView)myViewHolder.itemView.findViewById(R.id.iv_select)).setImageResource(R.mipmap.wx1);
            // The text box is enabled only while the bottom row is selected, so typing is only
            // possible for that choice.
            if (position == super.getItemCount()){
                ((EditText)myViewHolder.itemView.findViewById(R.id.et_msg)).setEnabled(true);
            }
        }else {
            ((ImageView)myViewHolder.itemView.findViewById(R.id.iv_select)).setImageResource(R.mipmap.wx);
            if (position == super.getItemCount()){
                ((EditText)myViewHolder.itemView.findViewById(R.id.et_msg)).setEnabled(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == super.getItemCount()){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface Listener{
        void submit(String msg);
    }
}
