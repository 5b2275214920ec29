/*
 * The harvest version of the PostToAddActivity form: base-class hooks are forwarded to a
 * HarvestAddWorker. send builds a HarvestEdit and either saves it or saves and publishes it.
 * getHarvestInfoResult fills the form from a loaded harvest through infoLoaded and showInfo.
 * previewTitle gives the preview a harvest title when the form has none. reloadLists posts
 * EventBus events so the harvest list screens refresh.
 */
package com.velnetro.iur.app.presenter.activity;

import android.text.TextUtils;

import com.velnetro.chxy.packet.constant.HarvestState;
import com.velnetro.chxy.packet.dto.HarvestDetail;
import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.chxy.packet.response.harvest.HarvestDetailResponse;
import com.velnetro.iur.app.contract.HarvestToAddContract;
import com.velnetro.iur.app.executer.HarvestAddWorker;
import com.velnetro.iur.app.presenter.event.ReLoadMyHarvestEvent;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a new harvest, or edits the one whose id comes in MARK_DEMAND_ID (a key shared with
 * demands).
 */
public class HarvestToAddActivity extends PostToAddActivity<HarvestToAddContract.HarvestToAddExecute> implements HarvestToAddContract.HarvestToAddPresenter {

    public HarvestToAddActivity() {
        super("成果");
    }

    @Override
    public HarvestToAddContract.HarvestToAddExecute initExecutor() {
        return new HarvestAddWorker(this);
    }

    @Override
    protected void loadInfo(long id) {
        executor.loadGetHarvestInfo(id);
    }

    @Override
    protected void loadFileType() {
        executor.loadFileType();
    }

    @Override
    protected void loadUpdateFile(int type, File file) {
        executor.loadUpdateFile(type, file);
    }

    @Override
    protected String previewTitle(String title) {
        // Without a title the preview would fall back to the demand screen title.
        return TextUtils.isEmpty(title) ? "成果详情" : title;
    }

    @Override
    protected void send(boolean publish, Long id, String title, String price, String about, String linkman, String linkTel, String tags, String listPic, String content) {
        // The id from the base form goes into the same HarvestEdit, so one call covers both
        // creating and editing.
        HarvestEdit edit = new HarvestEdit().setId(id).setTitle(title).setPrice(price).setAbout(about)
                .setLinkman(linkman).setLinkTel(linkTel).setTags(tags).setListPic(listPic).setContent(content);
        if (publish) {
            executor.loadSaveAndPublish(edit);
        } else {
            executor.loadSave(edit);
        }
    }

    @Override
    public void getHarvestInfoResult(boolean success, String errMsg, HarvestDetailResponse response) {
        // A missing response or detail counts as failure, and the && order keeps getDetail from
        // being called on null. showInfo runs only when infoLoaded returns true.
        if (infoLoaded(success && response != null && response.getDetail() != null, errMsg)) {
            HarvestDetail d = response.getDetail();
            showInfo(d.getTitle(), d.getPrice(), d.getAbout(), d.getLinkman(), d.getLinkTel(), d.getTags(), d.getListPic(), d.getContent());
        }
    }

    @Override
    protected void reloadLists() {
        // -1 (ALL) makes every "my harvests" tab reload; the public harvest lists reload too.
        EventBus.getDefault().post(new ReLoadMyHarvestEvent(HarvestState.ALL));
        // Public harvest lists listen for this separate event.
        EventBus.getDefault().post(new ReloadHarvestEvent());
    }
}
