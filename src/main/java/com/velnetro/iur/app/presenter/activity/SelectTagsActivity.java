/*
 * Shows recommended tags from the server as a tag cloud where the user may mark up to five, then
 * saves the choice or skips straight to the main screen. loadData shows a loading indicator and
 * asks the worker for tags; tagsResult fills KeywordsFlow with all tags unselected and hides the
 * indicator on both outcomes. Selection state lives in the TagsBean objects kept by KeywordsFlow,
 * which ItemClick toggles and the ensure button reads back. The main screen opens only after a
 * successful save, an empty selection or the skip button.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.animation.circletag.KeywordsFlow;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.contract.TagsContract;
import com.velnetro.iur.app.executer.TagsWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 标签选择界面
 */
public class SelectTagsActivity extends BaseActivity<TagsContract.TagsExecute> implements TagsContract.TagsPresenter, KeywordsFlow.OnItemClickListener {
    private static final String TAG = "TagsActivity";
    private KeywordsFlow keywordsFlow;
    private TextView select_ensure;
    /**
     * Holds the same worker that initExecutor returns, since the assignment expression yields the
     * new object.
     */
    private TagsContract.TagsExecute tagsExecute;

    @Override
    public TagsContract.TagsExecute initExecutor() {
        return tagsExecute = new TagsWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_tags);
    }

    @Override
    protected void initView() {
        hideTitle();
        keywordsFlow = findViewById(R.id.tags_flow);
        select_ensure = findViewById(R.id.select_ensure);
        keywordsFlow.setItemClickListener(this);
        select_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存当前选中的标签信息
                Vector<KeywordsFlow.TagsBean> keywords = keywordsFlow.getKeywords();
                // Collects the names of the beans marked selected, in the order KeywordsFlow keeps
                // them.
                List<String> tags = new ArrayList<>();
                for (int i = 0; i < keywords.size(); i++) {
                    KeywordsFlow.TagsBean tagsBean = keywords.get(i);
                    if (tagsBean.getSelect()) {
                        tags.add(tagsBean.getTagName());
                    }
                }
                // With nothing selected no save request is made and the user goes straight to the
                // main screen.
                if (tags.size() == 0) {
                    //未选标签则直接进入主界面
                    startActivity(new Intent(mContext, MainActivity.class));
                    SelectTagsActivity.this.finish();
                } else {
                    // Navigation for this case waits for setLikeResult, so a failed save keeps the
                    // user here.
                    executor.setLikeTags(tags);
                }
            }
        });

        // Skipping ignores any selection and opens the main screen without saving.
        findViewById(R.id.select_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MainActivity.class));
                SelectTagsActivity.this.finish();
            }
        });

    }

    @Override
    protected void loadData() {
        showLoading("\u6b63\u5728\u5237\u65b0\u6807\u7b7e", null);
        tagsExecute.loadTags();
    }

    @Override
    public void tagsResult(boolean isOk, String msg, TagListResponse response) {
        if (!isOk) {
            hideLoading();
            showTip(msg);
            return;
        }
        // Each tag becomes an unselected bean, then the cloud is shown with an 800 ms duration.
        List<Tag> recommendTags = response.getList();
        keywordsFlow.setDuration(800l);
        feedKeywordsFlow(keywordsFlow, recommendTags);
        keywordsFlow.go2Show(KeywordsFlow.ANIMATION_OUT);
        hideLoading();
    }

    /**
     * On success this screen is finished so back does not return to tag selection; on failure only
     * the message is shown.
     */
    @Override
    public void setLikeResult(boolean success, String msg) {
        if (success) {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        } else {
            showTip(msg);
        }
    }

    private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<Tag> data) {
        for (int i = 0; i < data.size(); i++) {
            Tag hotTag = data.get(i);
            KeywordsFlow.TagsBean tagsBean = new KeywordsFlow.TagsBean(hotTag.getTagName(), hotTag.getId(), hotTag.getUsed(), false);
            keywordsFlow.feedKeyword(tagsBean);
        }
    }

    /**
     * Counts the currently selected tags before toggling; a selected tag can always be deselected,
     * and full opacity 255 marks selected while 110 marks unselected. Example: with five tags
     * selected, tapping a sixth shows the limit tip and changes nothing.
     */
    @Override
    public void ItemClick(KeywordsFlow.TagsBean hotTag, GradientDrawable myGrad) {
        int states = 0;
        for (int i = 0; i < keywordsFlow.getKeywords().size(); i++) {
            if (keywordsFlow.getKeywords().get(i).getSelect()) {
                states += 1;
            }
        }
        if (hotTag.getSelect()) {
            hotTag.setSelect(false);
            myGrad.setAlpha(110);
        } else {
            //最多选择5个标签
            if (states >= 5) {
                showTip("\u6700\u591a\u9009\u62e9\u4e94\u4e2a\u6807\u7b7e");
            } else {
                hotTag.setSelect(true);
                myGrad.setAlpha(255);
            }
        }
    }
}
