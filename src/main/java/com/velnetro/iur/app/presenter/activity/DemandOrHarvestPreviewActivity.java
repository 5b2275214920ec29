/*
 * Shows a read-only preview of demand or harvest content handed in through the intent, with no
 * executor behind it. init reads a title and a serialized PreviewBean, initView sets the title and
 * list, and loadData hands the bean's content list to the adapter, which calls playVideo for
 * videos.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.velnetro.chxy.packet.dto.ContentJson;
import com.velnetro.frame.executer.BaseExecuter;
import com.velnetro.frame.util.CommonUtil;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.presenter.adapter.DemandOrHarvestPreviewAdapter;

import java.io.Serializable;
import java.util.List;

public class DemandOrHarvestPreviewActivity extends BaseActivity implements DemandOrHarvestPreviewAdapter.Listener {

    private DemandOrHarvestPreviewAdapter previewAdapter;
    private String title;
    private List<ContentJson.Content> contents;

    @Override
    public BaseExecuter initExecutor() {
        // No executor: nothing on this screen talks to the server.
        return null;
    }

    @Override
    protected void init() {
        title = getIntent().getStringExtra("EXTRA_MARK_PREVIEW_TITLE");
        PreviewBean previewBean = (PreviewBean) getIntent().getSerializableExtra("EXTRA_MARK_PREVIEW_CONTENT");
        // Without a bean, contents stays null and is passed to the adapter as null.
        if(previewBean != null){
            contents = previewBean.getContentList();
        }
        previewAdapter = new DemandOrHarvestPreviewAdapter(this, this);
        setContent(R.layout.activity_demand_or_harvest_preview);
    }

    @Override
    protected void initView() {
        // An empty or missing title falls back to the fixed default title.
        if(CommonUtil.isNotNull(title)){
            setTitle(title);
        }else{
            setTitle("需求详情");
        }

        RecyclerView rView = findViewById(R.id.rview);
        rView.setLayoutManager(new LinearLayoutManager(this));
        rView.setAdapter(previewAdapter);

    }

    @Override
    protected void loadData() {
        previewAdapter.loadData(contents);
    }


    @Override
    public void playVideo(String video) {
        Intent intent = new Intent(mContext,VideoPlayerActivity.class);
        intent.putExtra("MARK_VIDEO_URL",video);
        startActivity(intent);
    }

    /**
     * Wraps the content list so it can travel as one Serializable intent extra; its elements must
     * be serializable too for the extra to be written.
     */
    public static class PreviewBean implements Serializable {
        private List<ContentJson.Content> contentList;

        public PreviewBean(List<ContentJson.Content> contentList) {
            this.contentList = contentList;
        }

        public List<ContentJson.Content> getContentList() {
            return contentList;
        }

        public void setContentList(List<ContentJson.Content> contentList) {
            this.contentList = contentList;
        }
    }
}
