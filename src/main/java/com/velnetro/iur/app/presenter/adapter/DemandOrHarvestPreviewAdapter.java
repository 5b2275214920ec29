/*
 * Shows a list of content pieces, each bound into the same row layout where only the views for its
 * type (text, image, video or attachment) are made visible. loadData replaces the whole list, and
 * onBindViewHolder picks which views to show by type. For a video row, a frame is read off the UI
 * thread through the xUtils task runner and posted back through the hosting BaseActivity, so the
 * constructor's context must be a BaseActivity once any video row is shown. Taps on a video row go
 * to the Listener with the content string.
 */
package com.velnetro.iur.app.presenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.ContentJson;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class DemandOrHarvestPreviewAdapter extends RecyclerView.Adapter<DemandOrHarvestPreviewAdapter.MyViewHolder> {

    /**
     * Kept for the cast to BaseActivity when a video frame is posted back to the UI thread.
     */
    private Context context;
    private LayoutInflater inflater;
    private Listener listener;
    /**
     * Owned by the adapter: loadData copies entries into it rather than keeping the caller's list.
     */
    private List<ContentJson.Content> contents;

    public DemandOrHarvestPreviewAdapter(Context context, Listener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        contents = new ArrayList<>();
    }

    /**
     * 加载数据显示的方法
     */
    public void loadData(List<ContentJson.Content> contents) {
        // The list is cleared before the null check, so a null argument drops the previous
        // content, and the list is redrawn either way.
        this.contents.clear();
        if (contents != null){
            this.contents.addAll(contents);
        }
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type is used, so every row starts from the same layout and
        // onBindViewHolder decides what it shows.
        return new MyViewHolder(inflater.inflate(R.layout.item_need_details_content, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        final ContentJson.Content content = contents.get(position);
        // Holders are recycled, so every type-specific view is hidden first, the tap of an earlier
        // video row is dropped, and only the branch for this row's type shows its own.
        viewHolder.itemView.findViewById(R.id.item_rc_text).setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(null);
        final ImageView img = viewHolder.itemView.findViewById(R.id.item_rc_img);
        img.setVisibility(View.GONE);
        // The row's content, so that a frame read for an earlier content is not shown here.
        img.setTag(content);
        viewHolder.itemView.findViewById(R.id.item_rc_file).setVisibility(View.GONE);
        viewHolder.itemView.findViewById(R.id.video_layout).setVisibility(View.GONE);
        viewHolder.itemView.findViewById(R.id.video_img).setVisibility(View.GONE);
        //设置数据显示的方法
        if (content.getType() == ContentJson.Type.TEXT){
            viewHolder.itemView.findViewById(R.id.item_rc_text).setVisibility(View.VISIBLE);
            ((TextView)viewHolder.itemView.findViewById(R.id.item_rc_text)).setText(content.getContent());
        }
        if (content.getType() == ContentJson.Type.IMG){
            viewHolder.itemView.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            // For an image row, the content string is the image address handed to the shared
            // loader.
            ImageLoaderUtil.loadImageSU(content.getContent(),img,R.mipmap.add_image);
        }
        if (content.getType() == ContentJson.Type.VIDEO){
            viewHolder.itemView.findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
            viewHolder.itemView.findViewById(R.id.video_img).setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            // Reading a frame can take long, above all for a remote address, so it runs on the
            // xUtils background task runner instead of inside the bind call.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    final Bitmap frameAtTime;
                    try {
                        try {
                            // The map overload takes the content string as an address; the empty
                            // map adds no request headers.
                            retriever.setDataSource(content.getContent(),new HashMap<String, String>());
                            frameAtTime = retriever.getFrameAtTime();
                        } finally {
                            // Released in finally, so the retriever is freed whether the read
                            // succeeded or threw.
                            retriever.release();
                        }
                    } catch (Exception e) {
                        // An unreachable or unreadable video leaves the row without a frame.
                        return;
                    }
                    ((BaseActivity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: the holder was bound to video A, then scrolled and rebound
                            // to video B before A's frame arrived; the tag now points at B, so A's
                            // frame is dropped.
                            if (img.getTag() != content) {
                                return;
                            }
                            img.setImageBitmap(frameAtTime);
                        }
                    });
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content string is passed to the listener as the video's address.
                    listener.playVideo(content.getContent());
                }
            });
        }
        if (content.getType() == ContentJson.Type.ATTACHMENT){
            // Attachment rows show the extra field as the file name, with an empty label when it
            // is null.
            viewHolder.itemView.findViewById(R.id.item_rc_file).setVisibility(View.VISIBLE);
            ((TextView)viewHolder.itemView.findViewById(R.id.fileName)).setText(content.getExtra() == null ? "" : content.getExtra());
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Implemented by the host screen to play a video given its address string.
     */
    public interface Listener{
        void playVideo(String url);
    }
}
