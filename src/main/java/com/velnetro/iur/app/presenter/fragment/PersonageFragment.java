/*
 * Shows the signed-in user's profile page, with nickname, about text, avatar and a person or
 * organisation verification state, and sends each tap to the matching activity. The executor from
 * initExecutor loads the user info and calls back loadUserInfoResult, which fills the views and
 * caches both auth codes in fields. onClick later reads the cached org code. The fragment
 * subscribes to EventBus in init and unsubscribes in onDestroy, and both subscribed events re-run
 * the same load.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.contract.PersonFrameContract;
import com.velnetro.iur.app.executer.PersionFrameWorker;
import com.velnetro.iur.app.presenter.activity.NoticeActivity;
import com.velnetro.iur.app.presenter.activity.OrgAuthActivity;
import com.velnetro.iur.app.presenter.activity.OrgInfoActivity;
import com.velnetro.iur.app.presenter.activity.UserAuthActivity;
import com.velnetro.iur.app.presenter.activity.UserAuthOkActivity;
import com.velnetro.iur.app.presenter.activity.UserCollectActivity;
import com.velnetro.iur.app.presenter.activity.UserDemandActivity;
import com.velnetro.iur.app.presenter.activity.UserHarvestActivity;
import com.velnetro.iur.app.presenter.activity.UserInfoActivity;
import com.velnetro.iur.app.presenter.activity.UserSettingActivity;
import com.velnetro.iur.app.presenter.activity.UserTagsActivity;
import com.velnetro.iur.app.presenter.event.OrgAuthNoticeEvent;
import com.velnetro.iur.app.presenter.event.ReloadUserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonageFragment extends BaseFragment<PersonFrameContract.PersonFrameExecuter> implements PersonFrameContract.PersonFramePresenter , View.OnClickListener {

    private ImageView iv_head;
    private TextView tv_about;
    private TextView tv_nick;
    private ImageView iv_persion_auth;
    private TextView tv_userorg_msg;
    private int personAuth;
    /**
     * Auth codes cached from the last loadUserInfoResult. onClick reads orgAuth to choose between
     * the org auth form and the org info page, so this value is stale until the first load
     * returns.
     */
    private int orgAuth;

    @Override
    protected int getContentRes() {
        return R.layout.fragment_personage;
    }

    @Override
    public PersonFrameContract.PersonFrameExecuter initExecutor() {
        return new PersionFrameWorker(this);
    }

    @Override
    //如果需要接口回调，就在init方法里 注册上
    protected void init() {
        // EventBus keeps a reference to each registered subscriber, so this call must be paired
        // with the unregister in onDestroy. Without that pair, events would still reach a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        iv_head = findView(R.id.iv_head);
        tv_nick = findView(R.id.tv_nick);
        tv_about = findView(R.id.tv_about);
        iv_persion_auth = findView(R.id.iv_persion_auth);
        tv_userorg_msg = findView(R.id.tv_userorg_msg);
        Log.e("ContentValues", "initView: "+AppContext.self().CURRENT_LOGIN_USER );
        findView(R.id.btn_logout).setOnClickListener(this);
        findView(R.id.ll_userorg).setOnClickListener(this);
        findView(R.id.ll_demand).setOnClickListener(this);
        findView(R.id.ll_harvest).setOnClickListener(this);
        findView(R.id.iv_head).setOnClickListener(this);
        findView(R.id.iv_persion_auth).setOnClickListener(this);
        findView(R.id.tv_nick).setOnClickListener(this);
        findView(R.id.ll_userorg).setOnClickListener(this);
        findView(R.id.ll_collect).setOnClickListener(this);
        findView(R.id.ll_tag).setOnClickListener(this);
        // These two views are looked up on the host activity through mContext rather than with
        // findView, so they must exist in the activity's layout and not in fragment_personage.
        mContext.findViewById(R.id.message2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.transitionTo(new Intent(mContext, NoticeActivity.class));
                    }
                });
        mContext.findViewById(R.id.add_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.transitionTo(new Intent(mContext, UserSettingActivity.class));
            }
        });
    }

    @Override
    protected void loadData() {
         //加载个人中心数据
        executor.loadUserInfo();
    }

    /**
     * Stores the codes before touching any view, so a tap that arrives after this call sees the
     * same state the screen shows. Only the first matching branch below runs.
     */
    @Override
    public void loadUserInfoResult(String userNick, String userAbout, String userHead,int personAuth,int orgAuth) {
        this.personAuth=personAuth;
        this.orgAuth=orgAuth;
        tv_nick.setText(userNick);
        tv_about.setText(userAbout);
        Log.e("ContentValues", "loadUserInfoResult: "+iv_head );
        ImageLoaderUtil.loadImageSU(userHead,iv_head,R.mipmap.head1);
        // Example: personAuth=0, orgAuth=0 sets the grey badge and "未认证" but leaves visibility as
        // it was. personAuth=1 with any orgAuth takes the next branch, which hides the org row and
        // leaves its text unchanged.
        if (personAuth == 0 && orgAuth == 0) {//没有认证
            iv_persion_auth.setImageResource(R.mipmap.renzheng1);
            tv_userorg_msg.setText("未认证");
        } else if (personAuth == 1) {//个人已认证
            // Person verification wins over org status. Showing the badge and hiding the org row
            // means a verified person never sees org status here.
            iv_persion_auth.setVisibility(View.VISIBLE);
            findView(R.id.ll_userorg).setVisibility(View.GONE);
            iv_persion_auth.setImageResource(R.mipmap.renzheng);
        } else if (orgAuth != 0) {
            iv_persion_auth.setVisibility(View.GONE);
            findView(R.id.ll_userorg).setVisibility(View.VISIBLE);
            // Org codes map to 1 in review, 2 rejected and 3 verified. Any other non-zero code
            // shows the row and hides the badge but keeps the previous text.
            if (orgAuth == 2) {
                    tv_userorg_msg.setText("审核不通过!");
            }else if(orgAuth == 3){
                    tv_userorg_msg.setText("已认证");
            }else if(orgAuth == 1){
                    tv_userorg_msg.setText("审核中");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                mContext.transitionTo(new Intent(mContext, UserInfoActivity.class));
                break;
            case R.id.iv_persion_auth:
                // This reads the global current user, not the cached personAuth field. A code of 0
                // opens the auth form, and any other value opens the already-verified page.
                if(AppContext.self().CURRENT_LOGIN_USER.getPersonAuth()==0){
                    mContext.transitionTo(new Intent(mContext, UserAuthActivity.class));
                }else {
                    mContext.transitionTo(new Intent(mContext, UserAuthOkActivity.class));
                }
                break;
            case R.id.tv_nick:
                mContext.transitionTo(new Intent(mContext, UserInfoActivity.class));
                break;
            case R.id.ll_userorg:
                // No application (0) or a rejected one (2) opens the form so the user can apply
                // again. In review (1) or verified (3) opens the org details instead.
                if (orgAuth == 0 || orgAuth == 2) {
                    mContext.transitionTo(new Intent(mContext, OrgAuthActivity.class));
                } else {
                    mContext.transitionTo(new Intent(mContext, OrgInfoActivity.class));
                }
                break;
            case R.id.ll_demand:
                mContext.transitionTo(new Intent(mContext, UserDemandActivity.class));
                break;
            case R.id.ll_harvest:
                mContext.transitionTo(new Intent(mContext, UserHarvestActivity.class));
                break;
            //我的标签
            case R.id.ll_tag:
                mContext.transitionTo(new Intent(mContext, UserTagsActivity.class));
                break;
            //我的收藏
            case R.id.ll_collect:
                mContext.transitionTo(new Intent(mContext, UserCollectActivity.class));
                break;
            case R.id.btn_logout:
                //退出登录
                AppContext.self().logout("");
                break;
        }
    }

    //取消eventbus的注册，一定要撤销
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister comes after super.onDestroy. From here on, neither reload handler below
        // can fire.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both handlers run on the main thread and simply repeat loadData's request, so any reload
     * notice refreshes the whole profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadUserInfoEvent event) {
        executor.loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrgAuthNoticeEvent event) {
        executor.loadUserInfo();
    }

}
