/*
 * The demand version of the PostToAddActivity form: hooks called by the base class are forwarded
 * to a DemandAddWorker. send builds a DemandEdit from the form values and either saves it or saves
 * and publishes it. getDemandInfoResult passes a loaded demand into the form through infoLoaded
 * and showInfo. reloadLists posts EventBus events so the demand list screens refresh.
 */
package com.velnetro.iur.app.presenter.activity;

import com.velnetro.chxy.packet.constant.DemandState;
import com.velnetro.chxy.packet.dto.DemandDetail;
import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.response.demand.DemandDetailResponse;
import com.velnetro.iur.app.contract.DemandToAddContract;
import com.velnetro.iur.app.executer.DemandAddWorker;
import com.velnetro.iur.app.presenter.event.ReLoadMyDemandEvent;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a new demand, or edits the one whose id comes in MARK_DEMAND_ID.
 */
public class DemandToAddActivity extends PostToAddActivity<DemandToAddContract.DemandToAddExecute> implements DemandToAddContract.DemandToAddPresenter {

    public DemandToAddActivity() {
        super("需求");
    }

    @Override
    public DemandToAddContract.DemandToAddExecute initExecutor() {
        return new DemandAddWorker(this);
    }

    @Override
    protected void loadInfo(long id) {
        executor.loadGetDemandInfo(id);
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
    protected void send(boolean publish, Long id, String title, String price, String about, String linkman, String linkTel, String tags, String listPic, String content) {
        // The id from the base form goes into the same DemandEdit, so one call covers both
        // creating and editing.
        DemandEdit edit = new DemandEdit().setId(id).setTitle(title).setPrice(price).setAbout(about)
                .setLinkman(linkman).setLinkTel(linkTel).setTags(tags).setListPic(listPic).setContent(content);
        // publish picks the executor call; both take the same DemandEdit.
        if (publish) {
            executor.loadSaveAndPublish(edit);
        } else {
            executor.loadSave(edit);
        }
    }

    @Override
    public void getDemandInfoResult(boolean success, String errMsg, DemandDetailResponse response) {
        // A missing response or detail counts as failure, and the && order keeps getDetail from
        // being called on null. showInfo runs only when infoLoaded returns true.
        if (infoLoaded(success && response != null && response.getDetail() != null, errMsg)) {
            DemandDetail d = response.getDetail();
            showInfo(d.getTitle(), d.getPrice(), d.getAbout(), d.getLinkman(), d.getLinkTel(), d.getTags(), d.getListPic(), d.getContent());
        }
    }

    @Override
    protected void reloadLists() {
        // -1 (ALL) makes every "my demands" tab reload; the public demand lists reload too.
        EventBus.getDefault().post(new ReLoadMyDemandEvent(DemandState.ALL));
        // A second event covers the public demand lists, which the ReLoadMyDemandEvent does not
        // reach.
        EventBus.getDefault().post(new ReloadDemandEvent());
    }
}
