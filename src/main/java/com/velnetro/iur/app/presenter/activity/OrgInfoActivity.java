/*
 * Shows the logged-in user's organization profile. The review state comes from the current login
 * user, and the rest is fetched by the OrgInfoWorker executor. loadData sets the state label,
 * shows a loading indicator and asks the executor for the data; the executor answers through
 * orgInfoResult, which fills the text and image views and closes the indicator. The views are
 * looked up in initView, so initView must have run before loadData or a result arrives. The
 * options menu offers an edit action that replaces this screen with OrgAuthActivity.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.OrgState;
import com.velnetro.chxy.packet.dto.Org;
import com.velnetro.chxy.packet.response.org.OrgGetResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.util.ImageLoaderUtil;
import com.velnetro.iur.app.common.view.CircleImageView;
import com.velnetro.iur.app.contract.OrgInfoContract;
import com.velnetro.iur.app.executer.OrgInfoWorker;

/**
 * @函数功能描述: OrgInfoActivity 继承了 BaseActivity,实现了  OrgInfoContract.OrgInfoPresenter
 */
public class OrgInfoActivity extends BaseActivity<OrgInfoContract.OrgInfoExecute> implements OrgInfoContract.OrgInfoPresenter {
    private CircleImageView logo_iv;
    private ImageView zhizhao_iv;
    private ImageView card_iv1;
    private ImageView card_iv2;
    private TextView state_tv;
    private TextView faren_name_tv;
    private TextView faren_card_tv;
    private TextView duigong_tv;
    private TextView zuzhi_tv;
    private TextView phone_tv;
    private TextView address_tv;
    private TextView summery_tv;
    /**
     * Receives one generated TextView per tag in orgInfoResult.
     */
    private LinearLayout tag_contain;

    @Override
    public OrgInfoWorker initExecutor() {
        // The worker receives this activity, which implements the presenter interface that
        // declares orgInfoResult.
        return new OrgInfoWorker(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_org_info);
    }

    @Override
    protected void initView() {
        setTitle("机构信息");
        state_tv = findViewById(R.id.state_tv);
        logo_iv = findViewById(R.id.logo_iv);
        zhizhao_iv = findViewById(R.id.zhizhao_iv);
        card_iv1 = findViewById(R.id.card_iv1);
        card_iv2 = findViewById(R.id.card_iv2);
        faren_name_tv = findViewById(R.id.faren_name_tv);
        faren_card_tv = findViewById(R.id.faren_card_tv);
        duigong_tv = findViewById(R.id.duigong_tv);
        zuzhi_tv = findViewById(R.id.zuzhi_tv);
        phone_tv = findViewById(R.id.phone_tv);
        address_tv = findViewById(R.id.address_tv);
        summery_tv = findViewById(R.id.summery_tv);
        tag_contain = findViewById(R.id.tag_contain);
    }

    /**
     * @函数功能描述: 数据加载
     */
    @Override
    protected void loadData() {
        Log.e("1111111", "loadData: " + AppContext.self().CURRENT_LOGIN_USER.getOrgState());
        // Only the in-review and approved states change the label; any other state leaves state_tv
        // with the text the layout gave it.
        switch (AppContext.self().CURRENT_LOGIN_USER.getOrgState()) {
            case OrgState.AUTH_ING:
                state_tv.setText("审核中...");
                break;
            case OrgState.AUTH_OK:
                state_tv.setText("审核通过");
                break;
        }
        // The indicator opened here is closed by hideLoading at the end of orgInfoResult, on both
        // success and failure.
        showLoading("正在刷新", null);
        executor.loadOrgInfo();
    }

    @Override
    public void orgInfoResult(boolean isok, String msg, OrgGetResponse res) {
        Org org = res.getOrg();
        // On failure or a missing org, no view is filled in and only the loading indicator is
        // closed.
        if (isok && org != null) {
            String idcard1path = org.getLegalPersonCardFront();
            String idcard2path = org.getLegalPersonCardBack();

            // The query string appended to each stored image path asks the image host for a
            // resized copy 85 pixels high, so the ID card thumbnails are not fetched at full size.
            ImageLoaderUtil.loadImageSU(idcard1path + "?x-oss-process=image/resize,h_85", card_iv1, R.mipmap.image);
            ImageLoaderUtil.loadImageSU(idcard2path + "?x-oss-process=image/resize,h_85", card_iv2, R.mipmap.image);

            // Logo and business license use a fixed 100 by 100 resize instead of a height-only
            // one.
            ImageLoaderUtil.loadImageSU(org.getLogo()+"?x-oss-process=image/resize,m_fixed,h_100,w_100", logo_iv, R.mipmap.head2);
            ImageLoaderUtil.loadImageSU(org.getBusinessLicense()+"?x-oss-process=image/resize,m_fixed,h_100,w_100", zhizhao_iv, R.mipmap.zhizhao);

            faren_name_tv.setText(org.getLegalPerson());
            faren_card_tv.setText(org.getLegalPersonCard());
            // Bank and account number share one line joined by a colon, so bank "X" with number
            // "6222" shows "X:6222"; the org name and code line below is built the same way.
            duigong_tv.setText(org.getBank() + ":" + org.getCardNumber());
            zuzhi_tv.setText(org.getOrgName() + ":" + org.getOrgCode());
            phone_tv.setText(org.getTel());
            address_tv.setText(org.getRegAddress());
            summery_tv.setText(org.getAbout());

            // Tags arrive as one comma-separated string, and each piece becomes a padded TextView
            // with the shape_care background added to tag_contain. "math,art" yields two views,
            // "math" yields one through the else branch, and a null or empty string adds none.
            String tags = org.getTags();
            if (!TextUtils.isEmpty(tags)) {
                if (tags.contains(",")) {
                    String s[] = tags.split(",");
                    for (int i = 0; i < s.length; i++) {
                        TextView textView = new TextView(mContext);
                        textView.setPadding(24, 16, 24, 16);
                        textView.setBackgroundResource(R.drawable.shape_care);
                        textView.setTextColor(getResources().getColor(R.color.text1));
                        textView.setText(s[i]);
                        tag_contain.addView(textView);
                    }
                } else {
                    TextView textView = new TextView(mContext);
                    textView.setPadding(24, 16, 24, 16);
                    textView.setBackgroundResource(R.drawable.shape_care);
                    textView.setTextColor(getResources().getColor(R.color.text1));
                    textView.setText(tags);
                    tag_contain.addView(textView);
                }
            }
        }
        hideLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Index 0 is the first item inflated from menu_image; its icon is set to the edit icon
        // each time the menu is prepared.
        menu.getItem(0).setIcon(R.mipmap.edit);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selecting the edit item opens the authentication form and finishes this screen, so it
        // does not stay in the back stack.
        if (item.getItemId() == R.id.m_image) {
            mContext.startActivity(new Intent(mContext, OrgAuthActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
