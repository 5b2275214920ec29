/*
 * Shows a list of DemandAddBean items in a RecyclerView, each row inflated from item_add_demand
 * and switched by its type to show text, an image, a video frame or an attachment name.
 * onBindViewHolder first hides every section, then shows only those for the bean's type, because
 * recycled holders keep the visibility left by earlier rows. For videos, a frame is read on a
 * background task with MediaMetadataRetriever and posted back through the hosting BaseActivity.
 * The bean stored as the image view's tag during binding decides whether that frame still belongs
 * to the row when it arrives.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.ContentJson;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;

import java.util.HashMap;

import org.xutils.x;

public class DemandOrHarvestAddAdapter extends BaseRcAdapterEx<DemandOrHarvestAddAdapter.DemandAddBean,DemandOrHarvestAddAdapter.MyViewHolder> {
    private LayoutInflater inflater;


    /**
     * The inflater is built once from the context here and reused for every row that
     * onCreateViewHolder creates.
     */
    public DemandOrHarvestAddAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new MyViewHolder(inflater.inflate(R.layout.item_add_demand,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DemandAddBean bean = getItems().get(position);
        // All five sections are reset before the switch, so a holder last used for, say, a video
        // row does not keep its frame area when rebound to a text row.
        holder.text.setVisibility(View.GONE);
        holder.img.setVisibility(View.GONE);
        holder.file.setVisibility(View.GONE);
        holder.video_layout.setVisibility(View.GONE);
        holder.video_img.setVisibility(View.GONE);
        // The row's item, so that a frame read for an earlier item is not shown here.
        holder.img.setTag(bean);
        // A type that matches no case leaves every section hidden, giving an empty row.
        switch (bean.type){
            case ContentJson.Type.TEXT:
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(bean.text);
                break;
            case ContentJson.Type.IMG:
                // Images share video_layout with video frames, so both types appear in the same
                // framed area.
                holder.video_layout.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.VISIBLE);
                // The add_image drawable is passed as the placeholder while the URL loads.
                ImageLoaderUtil.loadImageSU(bean.imgUrl,holder.img,R.mipmap.add_image);
                break;
            case ContentJson.Type.VIDEO:
                holder.video_layout.setVisibility(View.VISIBLE);
                // Only the video marker is visible at first; img stays hidden until a frame has
                // been read.
                holder.video_img.setVisibility(View.VISIBLE);
                // Reading a frame can block on the network, so it runs off the UI thread through
                // the xUtils task manager.
                x.task().run(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        final Bitmap bitmap;
                        try {
                            try {
                                // The overload with a headers map is used for URL sources; the map
                                // is empty, so no extra headers are sent.
                                media.setDataSource(bean.getVideoUrl(), new HashMap<String, String>());
                                // getFrameAtTime with no arguments picks a representative frame;
                                // if it yields null, the row later shows an empty image.
                                bitmap = media.getFrameAtTime();
                            } finally {
                                // The retriever is released in finally, so its native resources
                                // are freed whether or not reading succeeds.
                                media.release();
                            }
                        } catch (Exception e) {
                            // An unreachable or unreadable video leaves the row without a frame.
                            return;
                        }
                        ((BaseActivity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Identity check: if the holder was rebound to another bean while
                                // the frame was read, the frame is dropped instead of showing on
                                // the wrong row.
                                if (holder.img.getTag() != bean) {
                                    return;
                                }
                                holder.img.setImageBitmap(bitmap);
                                holder.img.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });

                break;
            case ContentJson.Type.ATTACHMENT:
                holder.file.setVisibility(View.VISIBLE);
                // Only the name is bound; the attachment's size and URL are not shown here.
                holder.fileName.setText(bean.getFileName());
                break;
        }
    }

    /**
     * Caches the row's child views once per holder, so binding does not repeat findViewById
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView img;
        private ImageView video_img;
        private TextView file_size;
        private LinearLayout file;
        private RelativeLayout video_layout;
        private TextView fileName;
        public MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_rc_text);
            fileName = itemView.findViewById(R.id.fileName);
            img = itemView.findViewById(R.id.item_rc_img);
            video_img = itemView.findViewById(R.id.video_img);
            file = itemView.findViewById(R.id.item_rc_file);
            file_size = itemView.findViewById(R.id.file_size);
            video_layout = itemView.findViewById(R.id.video_layout);
        }
    }

    /*
                    type = 1  文字内容
                    type = 2  图片内容
                    type = 3  视频内容
                    type = 4  文件内容
            */
    public static class DemandAddBean{
        //文件大小
        private String fileSize;
        //文件名称
        private String fileName;
        //文件链接
        private String fileUrl;

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Compared against the ContentJson.Type constants in onBindViewHolder to pick the section
         * to show.
         */
        private int type;
        private String text;
        private String imgUrl;
        private String videoUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
