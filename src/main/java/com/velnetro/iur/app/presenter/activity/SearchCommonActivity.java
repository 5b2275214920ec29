/*
 * Lets the user type a keyword or pick one from two chip lists and opens the search result page
 * with that keyword and the chosen content category. loadData asks the worker for the locally
 * saved recent keywords and for the server's hot words, and the worker's answers come back through
 * nearSDataResult and hotSDataResult, which rebuild the two FlowLayouts. A popup under the title
 * bar changes currentType, which every later search carries. Typed searches are first saved to the
 * local database for the logged-in user unless already stored. Returning to the screen reloads
 * both lists.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.dto.HotWord;
import com.velnetro.chxy.packet.response.system.SystemHotWordResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.base.BaseDialog;
import com.velnetro.iur.app.common.view.FlowLayout;
import com.velnetro.iur.app.contract.SearchCommonContract;
import com.velnetro.iur.app.executer.SearchCommonWork;
import com.velnetro.iur.app.repertory.db.bean.NearSerachInfo;

import java.util.List;

/**
 * 基本搜索操作, 按所选分类跳转到搜索结果页
 */
public class SearchCommonActivity extends BaseActivity<SearchCommonContract.SearchCommonExecute> implements View.OnClickListener, SearchCommonContract.SearchCommonPresenter {
    private static final String TAG = "SearchCommonActivity";

    private ImageView search_back;
    private ImageView search_iv;
    private EditText search_et;
    private ImageView search_cancle;
    private ImageView search_go;
    private ImageView search_delete;
    private RelativeLayout search_title;
    private TextView textView;
    /**
     * Category sent with every search; starts as DEMAND until the popup picks another.
     */
    private int currentType = ContentType.DEMAND;
    /**
     * 热点搜索词条
     */
    private FlowLayout search_flow_hot;
    private FlowLayout search_flow_near;
    /**
     * Number of hot words requested from the server on each load.
     */
    private final int HOT_SIZE = 10;

    /**
     * The worker gets this activity as its presenter, so its results arrive through the contract
     * callbacks below.
     */
    @Override
    public SearchCommonContract.SearchCommonExecute initExecutor() {
        return new SearchCommonWork(this);
    }

    @Override
    protected void init() {
        setContent(R.layout.activity_search);

    }

    @Override
    protected void initView() {
        hideTitle();
        search_back = findViewById(R.id.search_back);
        search_iv = findViewById(R.id.search_iv);
        search_et = findViewById(R.id.search_et);
        search_cancle = findViewById(R.id.search_cancle);
        search_go = findViewById(R.id.search_go);
        search_delete = findViewById(R.id.search_delete);
        search_title = findViewById(R.id.search_title);
        textView = findViewById(R.id.search_textView);
        search_flow_near = findViewById(R.id.search_flow_near);
        search_flow_hot = findViewById(R.id.search_flow_hot);
        //调用返回上一界面
        search_back.setOnClickListener(this);
        //搜索类型设置
        search_title.setOnClickListener(this);
        search_cancle.setOnClickListener(this);
        search_go.setOnClickListener(this);
        search_delete.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Both requests are issued together; each list is rebuilt independently when its own
        // result arrives.
        executor.loadNearSData();
        executor.loadHotSData(HOT_SIZE);
    }

    @Override
    public void nearSDataResult(List<NearSerachInfo> data) {
        showNearFlow(data);
    }

    /**
     * On failure, or on success with no response body, the hot list is left as it was and only the
     * message is shown.
     */
    @Override
    public void hotSDataResult(boolean isOk, String msg, SystemHotWordResponse response) {
        if (isOk && response != null) {
            showHotFlow(response.getWords());
        } else {
            showTip(msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                this.onBackPressed();
                break;
            case R.id.search_title:
                showWindow(view);
                break;
            // Clears the text only; the selected category stays.
            case R.id.search_cancle:
                search_et.setText("");
                break;
            case R.id.search_go:
                String s_et = search_et.getText().toString();
                // An empty field shows a tip and neither saves nor searches.
                if (TextUtils.isEmpty(s_et)) {
                    showTip("\u8f93\u5165\u641c\u7d22\u5185\u5bb9");
                } else {
                    NearSerachInfo nearSearch = new NearSerachInfo();
                    nearSearch.setKeyWord(s_et);
                    nearSearch.setOwnerId(AppContext.self().CURRENT_LOGIN_USER.getUserId());
                    // Looks for an existing row with the same owner and keyword so a repeated
                    // search is not stored twice; single quotes are doubled to keep the keyword
                    // inside the SQL string literal, e.g. it's becomes it''s.
                    NearSerachInfo bean = DatabaseManage.getBean(NearSerachInfo.class, "ownerId = " + AppContext.self().CURRENT_LOGIN_USER.getUserId() + " and keyWord='" + s_et.replace("'", "''") + "'");

                    if (bean == null) {
                        DatabaseManage.insert(nearSearch);
                    }
                    // The search runs whether or not the keyword was already saved.
                    toSearch(s_et);
                }
                break;
            case R.id.search_delete:
                toDelete();
                break;
        }
    }

    /**
     * 删除所有本地搜索记录
     */
    private void toDelete() {
        // Asks for confirmation; deletion happens only in the OK handler.
        BaseDialog dialog = new BaseDialog(mContext);
        dialog.hideTitle();
        dialog.setMessage("\u786e\u5b9a\u6e05\u7a7a\u672c\u5730\u641c\u7d22\u8bb0\u5f55?");
        dialog.setBtnOk(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                // Removes every saved keyword of the current user only, then on success reloads
                // the recent list so the emptied FlowLayout is shown.
                boolean delete = DatabaseManage.delete(NearSerachInfo.class, "ownerId=" + AppContext.self().CURRENT_LOGIN_USER.getUserId());
                if (delete) {
                    executor.loadNearSData();
                    showTip("\u5220\u9664\u6210\u529f");
                } else {
                    showTip("\u51fa\u73b0\u9519\u8bef");
                }
                dialog.dismiss();
                return false;
            }
        });
        dialog.setBtnCancel(new BaseDialog.OnBtnClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog) {
                dialog.dismiss();
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Passes the category and keyword as extras and hands the toolbar view, paired with the name
     * share_search_toolbar, to transitionTo.
     */
    private void toSearch(String keyWord) {
        Intent intent = new Intent(mContext, SearchCommonResultActivity.class);
        intent.putExtra("MARK_SEARCH_TYPE", currentType);
        intent.putExtra("MARK_SEARCH_KEYWORD", keyWord);
        transitionTo(intent, Pair.create(findViewById(R.id.search_toolbar), "share_search_toolbar"));
    }

    /**
     * Shows the category popup below the clicked title bar, with the label and filter icon
     * switched to the open look until it closes.
     */
    private void showWindow(View v) {
        textView.setTextColor(getResources().getColor(R.color.text7));
        search_iv.setImageResource(R.mipmap.filter2);
        View view = LayoutInflater.from(this).inflate(R.layout.window_search, null);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label takes the clicked option's own text, so the title bar shows the
                // category's displayed name.
                textView.setText(((TextView) view).getText().toString());
                switch (view.getId()) {
                    case R.id.p_need:
                        currentType = ContentType.DEMAND;
                        break;
                    case R.id.p_result:
                        currentType = ContentType.HARVEST;
                        break;
                    case R.id.p_policy:
                        currentType = ContentType.ARTICLE;
                        break;
                    case R.id.p_person:
                        currentType = ContentType.USER;
                        break;
                    case R.id.p_organization:
                        currentType = ContentType.ORG;
                        break;
                }
                // Closing here also fires the dismiss listener, which restores the label colour
                // and icon.
                popupWindow.dismiss();
            }
        };
        view.findViewById(R.id.p_need).setOnClickListener(onClickListener);
        view.findViewById(R.id.p_result).setOnClickListener(onClickListener);
        view.findViewById(R.id.p_policy).setOnClickListener(onClickListener);
        view.findViewById(R.id.p_person).setOnClickListener(onClickListener);
        view.findViewById(R.id.p_organization).setOnClickListener(onClickListener);

        // A focusable popup with a background drawable also closes on a tap outside or the back
        // key, going through the same dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        popupWindow.showAsDropDown(v);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(getResources().getColor(R.color.text1));
                search_iv.setImageResource(R.mipmap.filter1);
            }
        });
    }

    /**
     * 显示最近搜索内容
     */
    private void showNearFlow(List<NearSerachInfo> data) {
        // Old chips are removed first so a reload, such as after clearing or on restart, does not
        // append duplicates; null data leaves the list empty.
        search_flow_near.removeAllViews();
        final int padding = 30;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                TextView tv_hot = new TextView(this);
                // Captured as final so each chip's click searches its own stored keyword.
                final String keyWord = data.get(i).getKeyWord();
                tv_hot.setText(keyWord);//显示内容
                tv_hot.setTextColor(getResources().getColor(R.color.text3));
                tv_hot.setPadding(padding, 14, padding, 14);//设置间距
                tv_hot.setGravity(Gravity.CENTER);
                tv_hot.setTextSize(12);
                tv_hot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toSearch(keyWord);
                    }
                });

                GradientDrawable nomarl = new GradientDrawable();
                nomarl.setShape(GradientDrawable.RECTANGLE);
                nomarl.setColor(Color.WHITE);
                nomarl.setCornerRadius(3);
                nomarl.setStroke(2, getResources().getColor(R.color.divider_more));
                //设置按下时的背景颜色
                GradientDrawable bgPressed = new GradientDrawable();
                bgPressed.setShape(GradientDrawable.RECTANGLE);
                bgPressed.setColor(Color.GRAY);

                StateListDrawable stalistLogin = new StateListDrawable();
                // The pressed state must be added before the empty state set, because a
                // StateListDrawable takes the first match and the empty set matches every state.
                stalistLogin.addState(new int[]{android.R.attr.state_pressed}, bgPressed);
                stalistLogin.addState(new int[]{}, nomarl);
                tv_hot.setBackground(stalistLogin);
                search_flow_near.addView(tv_hot);
            }
        }
    }

    /**
     * 显示服务器热门搜索词条
     */
    private void showHotFlow(List<HotWord> data) {
        // Clears the old chips before adding the new ones so a reload replaces rather than
        // appends.
        search_flow_hot.removeAllViews();
        Log.e(TAG, "showHotFlow: " + data.size());
        final int padding = 30;
        for (int i = 0; i < data.size(); i++) {
            final TextView tv_hot = new TextView(this);
            // Concatenating with an empty string turns a null word into the text null instead of
            // passing null to setText.
            tv_hot.setText("" + data.get(i).getWord());//显示内容
            tv_hot.setTextColor(getResources().getColor(R.color.text3));
            tv_hot.setPadding(padding, 14, padding, 14);//设置间距
            tv_hot.setGravity(Gravity.CENTER);
            tv_hot.setTextSize(12);
            tv_hot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Searches with the chip's displayed text under the current category.
                    toSearch(tv_hot.getText().toString());
                }
            });
            GradientDrawable nomarl = new GradientDrawable();
            nomarl.setShape(GradientDrawable.RECTANGLE);
            nomarl.setColor(Color.WHITE);
            nomarl.setCornerRadius(3);
            nomarl.setStroke(2, getResources().getColor(R.color.divider_more));
            //设置按下时的背景颜色
            GradientDrawable bgPressed = new GradientDrawable();
            bgPressed.setShape(GradientDrawable.RECTANGLE);
            bgPressed.setColor(Color.GRAY);

            StateListDrawable stalistLogin = new StateListDrawable();
            stalistLogin.addState(new int[]{android.R.attr.state_pressed}, bgPressed);
            stalistLogin.addState(new int[]{}, nomarl);
            tv_hot.setBackground(stalistLogin);
            search_flow_hot.addView(tv_hot);
        }
    }

    /**
     * Coming back to this screen, for instance from the result page, reloads both lists so a newly
     * saved keyword appears.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }
}
