/*
 * Shows the signed-in user's stored notices in a swipe list. Tapping a row marks it read and opens
 * a screen chosen from the notice's type and JSON payload, and an edit mode lets the user select
 * several rows and delete them. Loading and deleting go through the NoticeWorker executor, whose
 * results come back through noticeResult and deleteNoticeResult; those methods rebuild or trim the
 * adapter's items. loadData is triggered by pull-to-refresh, onRestart and any NoticeEvent on
 * EventBus. Registration with EventBus in init is paired with unregistering in onDestroy.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velnetro.chxy.packet.notice.constant.ContentType;
import com.velnetro.chxy.packet.notice.notice.BaseNotice;
import com.velnetro.chxy.packet.notice.notice.CheckDemandNotice;
import com.velnetro.chxy.packet.notice.notice.CheckHarvestNotice;
import com.velnetro.chxy.packet.notice.notice.CheckOrgNotice;
import com.velnetro.chxy.packet.notice.notice.FollowPushNotice;
import com.velnetro.chxy.packet.notice.notice.MsgDemandNotice;
import com.velnetro.chxy.packet.notice.notice.MsgHarvestNotice;
import com.velnetro.chxy.packet.notice.notice.SystemPushNotice;
import com.velnetro.chxy.packet.notice.notice.TagPushNotice;
import com.velnetro.frame.SFrame;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.util.RelativeDateFormatUtils;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.view.RecycleViewDivider;
import com.velnetro.iur.app.contract.NoticeContract;
import com.velnetro.iur.app.executer.NoticeWorker;
import com.velnetro.iur.app.presenter.adapter.NoticeAdapter;
import com.velnetro.iur.app.presenter.event.NoticeEvent;
import com.velnetro.iur.app.repertory.db.bean.NoticeInfo;
import com.tencent.android.tpush.XGPushManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter half of NoticeContract and handles row taps itself through
 * SwipeItemClickListener.
 */
public class NoticeActivity extends BaseActivity<NoticeContract.NoticeExecute> implements NoticeContract.NoticePresenter,SwipeItemClickListener {

    private static final String TAG="NoticeActivity";
    /**
     * Holds the NoticeBean list; its positions match the recycler's, which the click handler and
     * the delete callback rely on.
     */
    private NoticeAdapter adapter;
    private SwipeMenuRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Besides being the delete button, its visibility is the edit-mode flag: the menu toggles it,
     * and onItemClick reads it to choose between selecting and opening.
     */
    private TextView notice_delete;


    @Override
    public NoticeContract.NoticeExecute initExecutor() {
        // Hands this activity to the worker, so the worker can report back through noticeResult
        // and deleteNoticeResult.
        return new NoticeWorker(this);
    }

    @Override
    protected void init() {
        this.setContent(R.layout.activity_notice);
        // Clears every pending push notification from the status bar as the notice list opens; the
        // EventBus registration that follows must be matched by the unregister in onDestroy.
        XGPushManager.cancelAllNotifaction(this.mContext);
        //注册订阅者
        EventBus.getDefault().register(this);


    }

    @Override
    protected void initView() {
        this.setTitle("消息中心");
        this.recyclerView = findViewById(R.id.recycleView);
        this.refreshLayout = findViewById(R.id.refresh_swip);


        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // Draws a 2-pixel vertical-list divider in the divider_line color between rows.
        RecycleViewDivider dividerItemDecoration = new RecycleViewDivider(this.mContext, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.divider_line));
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        // Pull-to-refresh reloads the whole list; the spinner is stopped in noticeResult, not
        // here.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        this.recyclerView.setSwipeItemClickListener(this);
        // Shows the library's default load-more footer; noticeResult reports its state after every
        // load.
        this.recyclerView.useDefaultLoadMore();
        this.recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });

        this.adapter = new NoticeAdapter(mContext);
        this.recyclerView.setAdapter(adapter);
        this.notice_delete = findViewById(R.id.notice_delete);
        this.notice_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the delete list from the adapter's own bean objects, so
                // deleteNoticeResult can later find them again with indexOf. If nothing is
                // selected, an empty list is still passed to the executor.
                List<NoticeAdapter.NoticeBean> list = new ArrayList<>();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if(adapter.getItems().get(i).getCb_select()){
                        list.add(adapter.getItems().get(i));
                    }
                }
                // The worker receives the selected beans and is expected to hand them back to
                // deleteNoticeResult once they are removed.
                executor.loadDeleteNotice(list);
            }
        });
    }

    @Override
    protected void loadData() {
        this.executor.loadNotice();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Gives the first item of menu_image the edit icon whenever the menu is prepared, which is
        // the normal, non-edit state.
        MenuItem item = menu.getItem(0);
        item.setIcon(R.mipmap.edit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles edit mode. When the delete bar is showing, it restores the icon, hides the bar
        // and the checkboxes. Otherwise it swaps the icon for the text "取消", shows the bar and the
        // checkboxes. Existing selection flags are not reset here.
        if(item.getItemId()==R.id.m_image){
            if(this.notice_delete.getVisibility()== View.VISIBLE){
                item.setIcon(R.mipmap.edit);
                item.setTitle(null);
                notice_delete.setVisibility(View.GONE);
                this.adapter.hideCheckBox();
            }else{
                item.setIcon(null);
                item.setTitle("取消");
                notice_delete.setVisibility(View.VISIBLE);
                this.adapter.showCheckBox();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void noticeResult(List<NoticeInfo> infoList) {
        // Replaces the whole list rather than merging. Every rebuilt bean starts with its checkbox
        // hidden and unselected, whatever mode the screen is in.
        adapter.clear();
        for (int i = 0; i < infoList.size(); i++) {
            NoticeInfo info = infoList.get(i);
            NoticeAdapter.NoticeBean noticeBean = new NoticeAdapter.NoticeBean();
            noticeBean.setTitle(info.getTitle());
            noticeBean.setContent(info.getContent());
            noticeBean.setData(info.getExtraData());
            noticeBean.setType(info.getNoticeType());
            // The display time does not come from NoticeInfo's own fields; it is parsed out of the
            // extra JSON according to the notice type.
            noticeBean.setTime(getTime(info.getNoticeType(),info.getExtraData()));
            noticeBean.setNoticeId(info.getNoticeId());
            noticeBean.setCb_show(false);
            noticeBean.setCb_select(false);
            noticeBean.setRead(info.isHaveRead());
            adapter.addItem(noticeBean);
        }
        //刷新适配器
        adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner, whether the load came from a swipe or from another
        // trigger.
        refreshLayout.setRefreshing(false);
        // Tells the load-more footer that the data is not empty and that no further page exists,
        // so it stops asking for more.
        recyclerView.loadMoreFinish(true, false);


    }

    @Override
    public void deleteNoticeResult(List<NoticeAdapter.NoticeBean> beanList) {
        // Looks each bean up again with indexOf before removing it. This way, earlier removals
        // that shift positions cannot make a later removal hit the wrong row.
        for (int i = 0; i < beanList.size(); i++) {
            NoticeAdapter.NoticeBean bean = beanList.get(i);
            adapter.remove(adapter.getItems().indexOf(bean));
        }
    }


    /**
     * 格式化消息时间
     */
    private String getTime(String noticeType, String json) {
        // Starts empty, so unmatched types and any parse failure all end up as "未知" below.
        String timeStr = "";
        try {
            // A null noticeType makes the string switch throw. The catch handles that, and the
            // notice then shows "未知".
            switch (noticeType) {
                case "BASE":
                    // Each case parses the same JSON into its own notice class and reads only its
                    // time. Gson returns null for a null json string, so getTime then throws and
                    // is caught.
                    BaseNotice extra = SFrame.getGson().fromJson(json, BaseNotice.class);
                    timeStr = extra.getTime();
                    break;
                case "CHECK_DEMAND":
                    CheckDemandNotice demandNotice = SFrame.getGson().fromJson(json, CheckDemandNotice.class);
                    timeStr = demandNotice.getTime();
                    break;
                case "CHECK_HARVEST":
                    CheckHarvestNotice harvestNotice = SFrame.getGson().fromJson(json, CheckHarvestNotice.class);
                    timeStr = harvestNotice.getTime();
                    break;
                case "CHECK_ORG":
                    CheckOrgNotice orgNotice = SFrame.getGson().fromJson(json, CheckOrgNotice.class);
                    timeStr = orgNotice.getTime();
                    break;
                case "MSG_DEMAND":
                    MsgDemandNotice msgDemandNotice = SFrame.getGson().fromJson(json, MsgDemandNotice.class);
                    timeStr = msgDemandNotice.getTime();
                    break;
                case "MSG_HARVEST":
                    MsgHarvestNotice msgHarvestNotice = SFrame.getGson().fromJson(json, MsgHarvestNotice.class);
                    timeStr = msgHarvestNotice.getTime();
                    break;
                case "TAG_PUSH":
                    TagPushNotice tagPushNotice = SFrame.getGson().fromJson(json, TagPushNotice.class);
                    timeStr = tagPushNotice.getTime();
                    break;
                case "FOLLOW_PUSH":
                    FollowPushNotice followPushNotice = SFrame.getGson().fromJson(json, FollowPushNotice.class);
                    timeStr = followPushNotice.getTime();
                    break;
                case "SYS_PUSH":
                    // SYS_PUSH has no break and falls into the empty default, which leaves the
                    // parsed time in place.
                    SystemPushNotice systemNotice = SFrame.getGson().fromJson(json, SystemPushNotice.class);
                    timeStr = systemNotice.getTime();
                default:


            }
        }catch (Exception e){
            // Logs the raw JSON that failed, leaves timeStr as it was and carries on to the
            // fallback below.
            Log.e(TAG,"json: "+json);

        }
        if(TextUtils.isEmpty(timeStr)){
            return "未知";
        }
        // For example, a stored time string becomes whatever relative text RelativeDateFormatUtils
        // produces; an empty or missing time instead returns "未知" above.
        return RelativeDateFormatUtils.format(timeStr);
    }




    /**
     * 条目点击
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // One try covers the whole tap. A failed database read, malformed JSON or a null type all
        // end in the "暂无具体信息" tip instead of a crash.
        try {
            NoticeAdapter.NoticeBean bean = adapter.getItems().get(position);
            // In edit mode a tap only flips this row's selection and redraws that single row; no
            // navigation happens.
            if (notice_delete.getVisibility()== View.VISIBLE) {
                bean.setCb_select(!bean.getCb_select());
                adapter.notifyItemChanged(position);
            } else {
                // Finds the stored row by the logged-in user's id and the notice id, then saves it
                // as read before navigating. The reload in onRestart then shows it as read when
                // the user comes back.
                NoticeInfo noticeInfo = DatabaseManage.getBean(NoticeInfo.class,"ownerId ="+AppContext.self().CURRENT_LOGIN_USER.getUserId()+" and noticeId="+bean.getNoticeId());
                noticeInfo.setHaveRead(true);
                DatabaseManage.update(noticeInfo,"ownerId ="+AppContext.self().CURRENT_LOGIN_USER.getUserId()+" and noticeId="+bean.getNoticeId());
                String json = bean.getData();
                Intent intent = null;
                switch (bean.getType()) {
                    case "SYS_PUSH":
                        SystemPushNotice systemNotice = SFrame.getGson().fromJson(json, SystemPushNotice.class);
                        intent = new Intent();
                        // Picks the target screen from the push's content type and passes the id
                        // under the key that screen reads. Types not listed create an Intent but
                        // start nothing.
                        switch (systemNotice.getType()){
                            case ContentType.DEMAND: //需求
                                intent.setClass(this.mContext, DemandDetailsActivity.class);
                                intent.putExtra("ID",systemNotice.getId());
                                this.mContext.transitionTo(intent);
                                break;

                            case ContentType.HARVEST: //成果
                                intent.setClass(this.mContext, HarvestDetailsActivity.class);
                                intent.putExtra("ID",systemNotice.getId());
                                this.mContext.transitionTo(intent);
                                break;
                            case ContentType.ARTICLE: //文章
                                intent.setClass(this.mContext, ArticleHtmlActivity.class);
                                intent.putExtra("MARK_ARTICLE_ID",systemNotice.getId());
                                this.mContext.transitionTo(intent);
                                break;
                            case ContentType.USER: //用户
                                intent.setClass(this.mContext, UserDetailsActivity.class);
                                intent.putExtra("MARK_USER_ID",systemNotice.getId());
                                this.mContext.transitionTo(intent);
                                break;
                            case ContentType.ORG: //组织
                                intent.setClass(this.mContext, OrgDetailsActivity.class);
                                // The organization screen takes its id under MARK_USER_ID, the
                                // same key the FOLLOW_PUSH organization case uses.
                                intent.putExtra("MARK_USER_ID",systemNotice.getId());
                                this.mContext.transitionTo(intent);
                                break;
                        }
                        break;

                    case "CHECK_DEMAND":
                        CheckDemandNotice demandNotice = SFrame.getGson().fromJson(json, CheckDemandNotice.class);
                        intent = new Intent();
                        // When ok is 1, the demand opens in its details screen under "ID". Any
                        // other value opens DemandToAddActivity with the id under MARK_DEMAND_ID.
                        if(demandNotice.getOk()==1){
                            intent.setClass(this.mContext,DemandDetailsActivity.class);
                            intent.putExtra("ID",demandNotice.getId());
                        }else{
                            intent.setClass(this.mContext,DemandToAddActivity.class);
                            intent.putExtra("MARK_DEMAND_ID",demandNotice.getId());
                        }
                        this.mContext.transitionTo(intent);
                        break;

                    case "CHECK_HARVEST":
                        CheckHarvestNotice harvestNotice = SFrame.getGson().fromJson(json, CheckHarvestNotice.class);
                        intent = new Intent();
                        if(harvestNotice.getOk()==1){
                            intent.setClass(this.mContext,HarvestDetailsActivity.class);
                            intent.putExtra("ID",harvestNotice.getId());
                        }else{
                            intent.setClass(this.mContext,HarvestToAddActivity.class);
                            // The harvest edit screen also receives its id under the
                            // MARK_DEMAND_ID key.
                            intent.putExtra("MARK_DEMAND_ID",harvestNotice.getId());
                        }
                        this.mContext.transitionTo(intent);

                        break;
                    case "CHECK_ORG":
                        CheckOrgNotice orgNotice = SFrame.getGson().fromJson(json, CheckOrgNotice.class);
                        intent = new Intent();
                        // Organization checks carry no id extra; ok equal to 1 opens
                        // OrgInfoActivity, and anything else opens OrgAuthActivity.
                        if(orgNotice.getOk()==1){
                            intent.setClass(this.mContext,OrgInfoActivity.class);
                        }else{
                            intent.setClass(this.mContext,OrgAuthActivity.class);
                        }
                        this.mContext.transitionTo(intent);

                        break;
                    case "MSG_DEMAND":
                        MsgDemandNotice msgDemandNotice = SFrame.getGson().fromJson(json, MsgDemandNotice.class);
                        intent = new Intent();
                        intent.setClass(this.mContext,DemandDetailsActivity.class);
                        intent.putExtra("ID",msgDemandNotice.getId());
                        this.mContext.transitionTo(intent);

                        break;
                    case "MSG_HARVEST":
                        MsgHarvestNotice msgHarvestNotice = SFrame.getGson().fromJson(json, MsgHarvestNotice.class);
                        intent = new Intent();
                        intent.setClass(this.mContext,HarvestDetailsActivity.class);
                        intent.putExtra("ID",msgHarvestNotice.getId());
                        this.mContext.transitionTo(intent);


                        break;

                    case "TAG_PUSH":
                        TagPushNotice tagPushNotice = SFrame.getGson().fromJson(json, TagPushNotice.class);
                        intent = new Intent();
                        // Tag pushes handle only demand, harvest and article content. Any other
                        // type does nothing, and the notice stays marked read.
                        switch (tagPushNotice.getType()){
                            case ContentType.DEMAND: // 需求
                                intent.setClass(mContext,DemandDetailsActivity.class);
                                intent.putExtra("ID",tagPushNotice.getId());
                                this.mContext.transitionTo(intent);

                                break;
                            case ContentType.HARVEST: // 成果
                                intent.setClass(mContext,HarvestDetailsActivity.class);
                                intent.putExtra("ID",tagPushNotice.getId());
                                this.mContext.transitionTo(intent);
                                break;
                            case ContentType.ARTICLE:// 资讯
                                intent.setClass(mContext, ArticleHtmlActivity.class);
                                intent.putExtra("MARK_ARTICLE_ID",tagPushNotice.getId());
                                this.mContext.transitionTo(intent);
                                break;
                        }
                        break;

                    case "FOLLOW_PUSH":
                        FollowPushNotice followPushNotice = SFrame.getGson().fromJson(json, FollowPushNotice.class);
                        intent = new Intent();
                        // Produce type 4 opens the user screen and 5 the organization screen, both
                        // with pid under MARK_USER_ID. Other values open nothing.
                        switch (followPushNotice.getProduceType()){
                            case 4: //个人
                                intent.setClass(mContext,UserDetailsActivity.class);
                                intent.putExtra("MARK_USER_ID",followPushNotice.getPid());
                                this.mContext.transitionTo(intent);
                                break;
                            case 5: //组织
                                intent.setClass(mContext,OrgDetailsActivity.class);
                                intent.putExtra("MARK_USER_ID",followPushNotice.getPid());
                                this.mContext.transitionTo(intent);
                                break;
                            default:

                        }
                        break;

                    // BASE notices and unknown types have no target screen, so only a tip is
                    // shown; the read flag was already saved above.
                    default:
                        showTip("暂无详情");
                        break;
                }
            }
        }catch (Exception e){
            showTip("暂无具体信息");
            e.printStackTrace();
        }
    }


    /**
     * 界面重新加载
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return, so read flags saved in onItemClick and changes made on other screens
        // show up.
        this.loadData();
    }


    /**
     * 注册订阅者事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeEvent event){
        // ThreadMode.MAIN delivers the event on the UI thread whichever thread posted it, so the
        // reload starts from the same thread as the other triggers.
        this.loadData();
    }


    @Override
    protected void onDestroy() {
        // Unregisters after the superclass teardown, so EventBus no longer holds or calls into the
        // destroyed activity.
        super.onDestroy();
        //去注册订阅者
        EventBus.getDefault().unregister(this);
    }
}
