/*
 * Runs a paged search over one of five kinds of content (demands, harvests, articles, users or
 * organisations) and lets the user change the kind, the sort order, the tag filter and the keyword
 * in place. init reads the kind and keyword from the intent and builds one adapter per kind.
 * initView wires the views and attaches the adapter for the current kind. loadData asks the
 * executor for the first page and for the system tag list. The executor answers through the
 * matching search...Result, sysTagsResult or collect...Result callbacks, which fill or update the
 * adapters. The fields page, search_type, searchOrder, search_tags and search_words are shared by
 * every trigger, and toLoadData reads them. Refresh, tab changes, the type popup, keyword search
 * and the tag drawer all reset page to 1, while load-more increments it.
 */
package com.velnetro.iur.app.presenter.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.constant.OrderTypes;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.dto.OrgSearch;
import com.velnetro.chxy.packet.dto.Tag;
import com.velnetro.chxy.packet.dto.UserSearch;
import com.velnetro.chxy.packet.response.article.ArticleSearchResponse;
import com.velnetro.chxy.packet.response.demand.DemandSearchResponse;
import com.velnetro.chxy.packet.response.harvest.HarvestSearchResponse;
import com.velnetro.chxy.packet.response.org.OrgSearchResponse;
import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.chxy.packet.response.user.UserSearchResponse;
import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseActivity;
import com.velnetro.iur.app.common.util.WindowUtils;
import com.velnetro.iur.app.common.view.stickyGridHeaders.StickyGridHeadersGridView;
import com.velnetro.iur.app.contract.SearchCommonResultContract;
import com.velnetro.iur.app.executer.SearchCommonResultWorker;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.adapter.IurOrgAdapter;
import com.velnetro.iur.app.presenter.adapter.IurPersonAdapter;
import com.velnetro.iur.app.presenter.adapter.TagGridAdapter;
import com.velnetro.iur.app.presenter.event.ReloadArticleEvent;
import com.velnetro.iur.app.presenter.event.ReloadDemandEvent;
import com.velnetro.iur.app.presenter.event.ReloadHarvestEvent;
import com.velnetro.iur.app.repertory.db.bean.NearSerachInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class SearchCommonResultActivity extends BaseActivity<SearchCommonResultContract.SearchCommonResultExecute> implements View.OnClickListener, SearchCommonResultContract.SearchCommonResultPresent {
    private static final String TAG = "SearchCommonResultActiv";
    /**
     * Sort order sent with demand, harvest and article searches. The tab listener changes it, and
     * toLoadData reads it on every request. User and organisation searches ignore it.
     */
    private int searchOrder = OrderTypes.NEW;
    /**
     * One-based page of the current query. Each result callback compares it with 1 to choose
     * between replacing the list and appending to it, so any new query must set it back to 1
     * before calling toLoadData.
     */
    private int page = 1;
    /**
     * Number of items requested per page. A page shorter than this does not end paging; only an
     * empty or null page does.
     */
    private final int PAGE_SIZE = 5;
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private IurDemandAdapter iurDemandAdapter;
    private IurHarvestAdapter iurHarvestAdapter;
    private IurArticleAdapter iurArticleAdapter;
    private IurPersonAdapter iurPersonAdapter;
    private IurOrgAdapter iurOrgAdapter;
    /**
     * Content kind being searched. It comes from the intent and is -1 when the extra is missing.
     * With -1, toLoadData and setAdapter match no case, so nothing loads and no adapter is
     * attached. The popup in showWindow(View) can replace it.
     */
    private int search_type;
    private String search_words;
    private DrawerLayout drawerLayout;
    private ImageView search_iv;
    private EditText search_et;
    private ImageView search_cancle;
    private ImageView search_go;
    private RelativeLayout search_title;
    private TextView textView;
    private TabLayout tabLayout;
    private StickyGridHeadersGridView tagGridView;
    /**
     * Names of the tags picked in the drawer. It stays null until the drawer's confirm button is
     * pressed, and it is passed as-is to demand, harvest and article searches.
     */
    private List<String> search_tags;
    private Button search_reset;
    private Button search_ensure;
    /**
     * Created by sysTagsResult once the tag list arrives. The drawer code reads the adapter back
     * from the grid rather than from this field.
     */
    private TagGridAdapter tagGridadapter;

    @Override
    public SearchCommonResultWorker initExecutor() {
        // The worker gets this activity as its callback target, so every result comes back through
        // the SearchCommonResultPresent methods below.
        return new SearchCommonResultWorker(this);
    }

    @Override
    protected void init() {
        // The adapters must exist before initView, because initView ends with setAdapter, which
        // hands one of them to the recycler view. The listener fields passed here are instance
        // initializers, so they are already set when this runs.
        setContent(R.layout.activity_search_common_result);
        //intent
        search_type=getIntent().getIntExtra("MARK_SEARCH_TYPE",-1);
        search_words=getIntent().getStringExtra("MARK_SEARCH_KEYWORD");
        //adapter
        iurDemandAdapter=new IurDemandAdapter(mContext,onDemandMoreListener);
        iurHarvestAdapter=new IurHarvestAdapter(mContext,onHarvestMoreListener);
        iurArticleAdapter=new IurArticleAdapter(mContext,onAddCareListener);
        iurPersonAdapter=new IurPersonAdapter(mContext,onUserCareListener);
        iurOrgAdapter=new IurOrgAdapter(mContext,onOrgCareListener);

    }

    @Override
    protected void initView() {
        hideTitle();
        refreshLayout=findViewById(R.id.search_result_refresh);
        recyclerView=findViewById(R.id.search_result_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        drawerLayout=findViewById(R.id.drawer_layout);
        search_iv=findViewById(R.id.search_iv);
        search_et=findViewById(R.id.search_et);
        search_cancle=findViewById(R.id.search_cancle);
        search_go=findViewById(R.id.search_go);
        search_title=findViewById(R.id.search_title);
        textView=findViewById(R.id.search_textView);
        search_reset=findViewById(R.id.search_reset);
        search_ensure=findViewById(R.id.search_ensure);
        //click
        search_title.setOnClickListener(this);
        search_cancle.setOnClickListener(this);
        search_go.setOnClickListener(this);
        search_reset.setOnClickListener(this);
        search_ensure.setOnClickListener(this);
        findViewById(R.id.search_back).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts over from page 1, so the matching result callback
                // clears the old list first.
                page = 1;
                toLoadData(search_type,page,search_words);
            }
        });

        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before the request. If that request fails, the result
                // callback steps page back by one.
                page ++;
                toLoadData(search_type,page,search_words);
            }
        });
        // Any type other than demand, harvest, article or user, including the -1 fallback, is
        // labelled as organisation.
        textView.setText(search_type==ContentType.DEMAND?"需求":search_type==ContentType.HARVEST?"成果": search_type==ContentType.ARTICLE?"前沿":search_type==ContentType.USER?"个人":"机构");//根据搜索类型改变
        search_et.setText(search_words);
        // initTab must run before setAdapter below, because setAdapter reads and edits tabLayout,
        // which initTab assigns.
        initTab();
        recyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent=new Intent();
                switch (search_type){
                    case ContentType.DEMAND:
                        intent.setClass(mContext,DemandDetailsActivity.class);
                        intent.putExtra("ID",iurDemandAdapter.getItems().get(i).getTid());
                        mContext.transitionTo(intent);
                        break;
                    case ContentType.HARVEST:
                        intent.setClass(mContext,HarvestDetailsActivity.class);
                        intent.putExtra("ID",iurHarvestAdapter.getItems().get(i).getTid());
                        mContext.transitionTo(intent);
                        break;
                    case ContentType.ARTICLE:
                        intent.setClass(mContext, ArticleHtmlActivity.class);
                        intent.putExtra("MARK_ARTICLE_ID",iurArticleAdapter.getItems().get(i).getTid());
                        mContext.transitionTo(intent);
                        break;
                    // User and organisation details both receive the id under the same
                    // MARK_USER_ID key.
                    case ContentType.USER:
                        intent.setClass(mContext, UserDetailsActivity.class);
                        intent.putExtra("MARK_USER_ID",iurPersonAdapter.getItems().get(i).getId());
                        mContext.transitionTo(intent);
                        break;
                    case ContentType.ORG:
                        intent.setClass(mContext, OrgDetailsActivity.class);
                        intent.putExtra("MARK_USER_ID",iurOrgAdapter.getItems().get(i).getId());
                        mContext.transitionTo(intent);
                        break;
                }
            }
        });
        setAdapter();
    }

    @Override
    protected void loadData() {
        // Clears any leftover refresh spinner and reopens load-more before the first request. The
        // spinner from showLoading is hidden again by whichever result callback answers.
        refreshLayout.setRefreshing(false);
        recyclerView.loadMoreFinish(false,true);
        showLoading("正在刷新数据...",null);
        toLoadData(search_type,page,search_words);

        // The tag list is fetched separately from the search results. It fills the drawer through
        // sysTagsResult and does not depend on the search type.
        executor.loadSysTags();

    }
    /**
     * Uses the parameters it is given, not the fields of the same names, although every caller
     * passes the fields. Demand, harvest and article searches also send searchOrder and
     * search_tags, while user and organisation searches send only the page and keyword. An
     * unmatched type sends nothing.
     */
    private void toLoadData(int search_type,int page,String keyWord){
        switch (search_type){
            case ContentType.DEMAND:
                executor.loadSearchDemand(page,PAGE_SIZE, keyWord,searchOrder,search_tags);
                break;
            case ContentType.HARVEST:
                executor.loadSearchHarvest(page,PAGE_SIZE, keyWord,searchOrder,search_tags);
                break;
            case ContentType.ARTICLE:
                executor.loadSearchArticle(page,PAGE_SIZE, keyWord,searchOrder,search_tags);
                break;
            case ContentType.USER:
                executor.loadSearchPerson(page,PAGE_SIZE, keyWord);
                break;
            case ContentType.ORG:
                executor.loadSearchOrg(page,PAGE_SIZE, keyWord);
                break;
        }
    }
    /**
     * 初始化分类
     */
    private void initTab() {
        tabLayout=findViewById(R.id.search_tab);
        //添加分割线
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(mContext, R.drawable.need_list_head_divider));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Only checked once, at setup. The tab at index 3, if it has a custom view, loses its
            // own click feedback and opens the end drawer instead. Tabs that setAdapter inserts or
            // removes later do not re-run this loop.
            if (i == 3) {//3号位时
                if(tab.getCustomView() != null) {
                    ViewGroup tabView = (ViewGroup) tab.getCustomView().getParent();
                    tabView.setClickable(false);//取消点击响应效果
                    tabLayout.getTabAt(i).getCustomView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawerLayout.openDrawer(Gravity.END);//打开抽屉
                        }
                    });
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabSelected:"+tab.getText());
                // Positions are read at selection time. When setAdapter has inserted the price tab
                // at index 2, the tabs after it shift up by one position.
                switch (tab.getPosition()){
                    case 0:
                        searchOrder =OrderTypes.NEW;
                        break;
                    case 1:
                        searchOrder =OrderTypes.HOT;
                        break;
                    case 2:
                        searchOrder =OrderTypes.PRICE_LOW_TO_HIGH;
                        break;
                    case 3:
                        searchOrder =OrderTypes.PRICE_HIGH_TO_LOW;
                        break;
                }
                // Any change of order restarts from page 1, so the result callback replaces the
                // list instead of appending to it.
                page=1;
                toLoadData(search_type,page,search_words);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e(TAG, "onTabReselected:"+tab.getText() );
                // Tapping the selected tab at position 2 again flips between the two price orders
                // and swaps the icon to match. For example, selecting it first sets
                // PRICE_LOW_TO_HIGH; the next tap sets PRICE_HIGH_TO_LOW with filter2, and the tap
                // after that sets PRICE_LOW_TO_HIGH with filter1.
                if(tab.getPosition() == 2){
                    if(searchOrder ==OrderTypes.PRICE_LOW_TO_HIGH) {
                        tab.setIcon(R.mipmap.filter2);
                        searchOrder =OrderTypes.PRICE_HIGH_TO_LOW;
                    }else{
                        tab.setIcon(R.mipmap.filter1);
                        searchOrder =OrderTypes.PRICE_LOW_TO_HIGH;
                    }
                    page=1;
                    toLoadData(search_type,page,search_words);
                }
            }
        });
        //初始化抽屉里tag
        tagGridView=findViewById(R.id.gv_tags);
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sticky-header grid holds its own wrapper, so the TagGridAdapter is taken
                // from getOriginalAdapter. Each tap toggles the tag's selection flag and redraws
                // the grid. The filter is applied only when saveTagsMap runs.
                TagGridAdapter adapter = (TagGridAdapter) tagGridView.getOriginalAdapter();
                TagGridAdapter.ViewModel model = adapter.getItem(position);
                model.setSelected(!model.isSelected());
                adapter.notifyDataSetInvalidated();
            }
        });

    }

    @Override
    public void searchDemandResult(boolean success, String msg, DemandSearchResponse res) {
        if (success){
            // Page 1 means a new query, so the old items are dropped. Any later page is appended
            // after them.
            if (page==1){
                iurDemandAdapter.clear();
            }
            // A null or empty page is treated as the end of results. Any page with items, even
            // fewer than PAGE_SIZE, leaves load-more open.
            if (res.getList() == null || res.getList().size() == 0){
                recyclerView.loadMoreFinish(true,false);
            }else {
                recyclerView.loadMoreFinish(false,true);
            }
            List<HomeContent> list = res.getList();
            for (int i = 0; list != null && i < list.size(); i++) {
                HomeContent content = list.get(i);
                IurDemandAdapter.IurNeedBean bean = new IurDemandAdapter.IurNeedBean();
                bean.setPublisherName(content.getPublisherName());
                bean.setPublisherAvatar(content.getPublisherAvatar());
                bean.setPublisherAuth(content.getPublisherAuth());
                bean.setType(ContentType.DEMAND);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                // A missing follow flag becomes 0, so collectDemandResult can later call intValue
                // on it without a null check.
                bean.setFollow(content.getFollow()==null?0:content.getFollow().intValue());
                bean.setTags(content.getTags());
                bean.setListPic(content.getListPic());
                iurDemandAdapter.addItem(bean);
            }
            iurDemandAdapter.notifyDataSetChanged();
        }else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page>1){
                page--;
                recyclerView.loadMoreFinish(false,true);
            }
            showTip(msg);
        }
        // Runs on both success and failure, closing the loading dialog from loadData or the type
        // popup and the pull-to-refresh spinner.
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void searchHarvestResult(boolean success, String msg, HarvestSearchResponse res) {
        if (success){
            // Page 1 means a new query, so the old harvest items are dropped. Later pages are
            // appended.
            if (page==1){
                iurHarvestAdapter.clear();
            }
            if (res.getList() == null || res.getList().size() == 0){
                recyclerView.loadMoreFinish(true,false);
            }else {
                recyclerView.loadMoreFinish(false,true);
            }
            List<HomeContent> list = res.getList();
            for (int i = 0; list != null && i < list.size(); i++) {
                HomeContent content = list.get(i);
                IurHarvestAdapter.IurResultBean bean = new IurHarvestAdapter.IurResultBean();
                bean.setPublisherName(content.getPublisherName());
                bean.setPublisherAvatar(content.getPublisherAvatar());
                bean.setPublisherAuth(content.getPublisherAuth());
                bean.setType(ContentType.HARVEST);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                // A missing follow flag becomes 0, so the follow check in the more popup and in
                // collectHarvestResult always has a value to read.
                bean.setFollow(content.getFollow()==null?0:content.getFollow().intValue());
                bean.setTags(content.getTags());
                bean.setListPic(content.getListPic());
                iurHarvestAdapter.addItem(bean);
            }
            iurHarvestAdapter.notifyDataSetChanged();
        }else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page>1){
                page--;
                recyclerView.loadMoreFinish(false,true);
            }
            showTip(msg);
        }
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void searchArticleResult(boolean success, String msg, ArticleSearchResponse res) {
        if (success){
            // Same paging rule as the demand results: clear on page 1, append otherwise.
            if (page==1){
                iurArticleAdapter.clear();
            }
            if (res.getList() == null || res.getList().size() == 0){
                recyclerView.loadMoreFinish(true,false);
            }else {
                recyclerView.loadMoreFinish(false,true);
            }
            List<HomeContent> list = res.getList();
            for (int i = 0; list != null && i < list.size(); i++) {
                HomeContent content = list.get(i);
                // Article beans are filled from the same HomeContent fields as demands and
                // harvests, except for the publisher name, avatar and auth.
                IurArticleAdapter.IurArticleBean bean = new IurArticleAdapter.IurArticleBean();
                bean.setType(ContentType.ARTICLE);
                bean.setTid(content.getTid());
                bean.setTitle(content.getTitle());
                bean.setAbout(content.getAbout());
                bean.setPublisherId(content.getPublisherId());
                bean.setPublisherType(content.getPublisherType());
                bean.setTime(content.getTime());
                bean.setPrice(content.getPrice());
                bean.setFollow(content.getFollow()==null?0:content.getFollow().intValue());
                bean.setTags(content.getTags());
                bean.setListPic(content.getListPic());
                iurArticleAdapter.addItem(bean);
            }
            iurArticleAdapter.notifyDataSetChanged();
        }else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page>1){
                page--;
                recyclerView.loadMoreFinish(false,true);
            }
            showTip(msg);
        }
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void searchPersonResult(boolean success, String msg, UserSearchResponse res) {
        if (success){
            // Same paging rule: page 1 replaces the people list, and later pages append to it.
            if (page==1){
                iurPersonAdapter.clear();
            }
            if (res.getList() == null || res.getList().size() == 0){
                recyclerView.loadMoreFinish(true,false);
            }else {
                recyclerView.loadMoreFinish(false,true);
            }
            List<UserSearch> list = res.getList();
            for (int i = 0; list != null && i < list.size(); i++) {
                UserSearch us = list.get(i);
                IurPersonAdapter.IurPersonBean bean = new IurPersonAdapter.IurPersonBean();
                bean.setAuth(us.getAuth());
                bean.setAvatar(us.getAvatar());
                bean.setBio(us.getBio());
                bean.setId(us.getId());
                bean.setNickname(us.getNickname());
                // Unlike the content results, the follow value is copied without a null default,
                // and collectPersonResult calls intValue on it.
                bean.setFollow(us.getFollow());
                iurPersonAdapter.addItem(bean);
            }
            iurPersonAdapter.notifyDataSetChanged();
        }else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page>1){
                page--;
                recyclerView.loadMoreFinish(false,true);
            }
            showTip(msg);
        }
        hideLoading();
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void searchOrgResult(boolean success, String msg, OrgSearchResponse res) {
        if (success){
            // Same paging rule: page 1 replaces the organisation list, and later pages append to
            // it.
            if (page==1){
                iurOrgAdapter.clear();
            }
            if (res.getList() == null || res.getList().size() == 0){
                recyclerView.loadMoreFinish(true,false);
            }else {
                recyclerView.loadMoreFinish(false,true);
            }
            List<OrgSearch> list = res.getList();
            for (int i = 0; list != null && i < list.size(); i++) {
                OrgSearch os = list.get(i);
                IurOrgAdapter.IurAuthBean bean = new IurOrgAdapter.IurAuthBean();
                bean.setId(os.getId());
                bean.setOrgName(os.getOrgName());
                bean.setAbout(os.getAbout());
                bean.setLogo(os.getLogo());
                // The follow value is copied without a null default, and collectOrgResult calls
                // intValue on it.
                bean.setFollow(os.getFollow());
                iurOrgAdapter.addItem(bean);
            }
            iurOrgAdapter.notifyDataSetChanged();
        }else {
            // A failed load-more steps back, so the next one asks for the same page again.
            if (page>1){
                page--;
                recyclerView.loadMoreFinish(false,true);
            }
            showTip(msg);
        }
        hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void sysTagsResult(boolean success,String msg,TagListResponse res) {
        // Splits the flat tag list into groups. Tags with parentId 0 become the grid's section
        // headers, and every other tag becomes a selectable cell that starts unselected. The
        // success flag is not read; a non-null list is used either way. If res or its list is
        // null, no adapter is set and the drawer stays empty.
        final List<Tag> heads = new ArrayList<>();
        final List<TagGridAdapter.ViewModel> tags = new ArrayList<>();
        if(res!=null&&res.getList()!=null){
            for(Tag tag:res.getList()){
                if(tag.getParentId()==0){
                    heads.add(tag);
                }else{
                    tags.add(new TagGridAdapter.ViewModel(tag,false));
                }
            }
            // xUtils' autoPost runs the block on the UI thread, so the grid adapter is attached
            // there no matter which thread delivered the result.
            x.task().autoPost(new Runnable() {
                @Override
                public void run() {
                    tagGridadapter = new TagGridAdapter(mContext,heads,tags);
                    tagGridView.setAdapter(tagGridadapter);
                }
            });

        }

    }

    @Override
    public void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {
        if (isok){
            // The follow flag toggles between 1 and 0 based on the bean's value before the
            // request: 1 means the item was collected, and any other value means it was not. This
            // updates the bean in the demand list in place. The event lets other screens that
            // listen for ReloadDemandEvent reload.
            if (bean.getFollow().intValue()==1){
                mContext.showTip("取消成功");
                bean.setFollow(0);
            }else {
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            EventBus.getDefault().post(new ReloadDemandEvent());
        }else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean bean) {
        if (isok){
            // Same toggle as for demands: 1 becomes 0, and anything else becomes 1.
            // ReloadHarvestEvent tells listening screens to reload their harvest lists.
            if (bean.getFollow().intValue()==1){
                mContext.showTip("取消成功");
                bean.setFollow(0);
            }else {
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            EventBus.getDefault().post(new ReloadHarvestEvent());
        }else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void collectArticleResult(boolean isok, String msg, IurArticleAdapter.IurArticleBean bean) {
        if (isok){
            // Toggles the collected flag, redraws the article list so the change shows on screen,
            // then posts ReloadArticleEvent for listening screens.
            if (bean.getFollow().intValue()==1){
                mContext.showTip("取消成功");
                bean.setFollow(0);
            }else {
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            iurArticleAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new ReloadArticleEvent());
        }else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void collectPersonResult(boolean isok, String msg, IurPersonAdapter.IurPersonBean bean) {
        if (isok){
            // Toggles the followed flag of the person in place (1 becomes 0, anything else becomes
            // 1) and redraws the people list.
            if (bean.getFollow().intValue()==1){
                mContext.showTip("取消关注");
                bean.setFollow(0);
            }else {
                mContext.showTip("关注成功");
                bean.setFollow(1);
            }
            iurPersonAdapter.notifyDataSetChanged();
        }else {
            mContext.showTip(msg);
        }
    }

    @Override
    public void collectOrgResult(boolean isok, String msg, IurOrgAdapter.IurAuthBean bean) {
        if (isok){
            // Toggles the followed flag of the organisation in place and redraws the list.
            if (bean.getFollow().intValue()==1){
                mContext.showTip("取消关注");
                bean.setFollow(0);
            }else {
                mContext.showTip("关注成功");
                bean.setFollow(1);
            }
            iurOrgAdapter.notifyDataSetChanged();
        }else{
            mContext.showTip(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_title:
                showWindow(v);
                break;
            case R.id.search_back:
                onBackPressed();
                break;
            case R.id.search_cancle:
                // Clears only the input box. search_words keeps the last keyword searched, so
                // refresh and paging still use it until toSearch runs again.
                search_et.setText("");
                break;
            case R.id.search_go:
                toSearch();
                break;
            case R.id.search_reset:
                resetDrawerData();
                break;
            case R.id.search_ensure:
                saveTagsMap();
                break;
        }
    }

    /**
     * Collects the names of all selected tags as the filter for demand, harvest and article
     * searches, closes the drawer and reloads. Before sysTagsResult has set the tag adapter no
     * tag is selected.
     */
    private void saveTagsMap() {
        search_tags=new ArrayList<>();
        TagGridAdapter adapterCheck = (TagGridAdapter) tagGridView.getOriginalAdapter();
        // A null adapter, before sysTagsResult has run, leaves the list empty, and the search then
        // runs with no tag filter.
        for (int i=0;adapterCheck!=null&&i<adapterCheck.getCount();i++){
            TagGridAdapter.ViewModel model = adapterCheck.getItem(i);
            if (model.isSelected()){
                search_tags.add(model.getTag().getTagName());
            }
        }
        // Closing the drawer and resetting to page 1 lets the tag filter apply to a fresh first
        // page.
        drawerLayout.closeDrawers();//关闭抽屉
        page = 1;
        toLoadData(search_type,page,search_words);
    }
    /**
     * 重置选择的tag
     */
    private void resetDrawerData() {
        // Clears every tag's selection and the saved tag names, but starts no search. The next
        // request sends an empty tag list, or null if confirm was never pressed.
        TagGridAdapter adapterCheck = (TagGridAdapter) tagGridView.getOriginalAdapter();
        for (int i=0;adapterCheck!=null&&i<adapterCheck.getCount();i++){
            TagGridAdapter.ViewModel model = adapterCheck.getItem(i);
            model.setSelected(false);
            adapterCheck.notifyDataSetInvalidated();
        }
        if (search_tags!=null){
            search_tags.clear();
        }
    }

    private void toSearch() {
        // The page is reset even when the input is empty and no search is sent.
        page=1;
        String s_et = search_et.getText().toString();
        if (TextUtils.isEmpty(s_et)) {
            showTip("输入搜索内容");
        } else{
            NearSerachInfo nearSearch = new NearSerachInfo();
            nearSearch.setKeyWord(s_et);
            nearSearch.setOwnerId(AppContext.self().CURRENT_LOGIN_USER.getUserId());
            // Records the keyword in the recent-search table for the logged-in user only when no
            // row with the same owner and keyword exists, so repeated searches are stored once.
            // Single quotes are doubled to keep the SQL string literal intact; for example, it's
            // becomes it''s.
            NearSerachInfo bean = DatabaseManage.getBean(NearSerachInfo.class, "ownerId = " + AppContext.self().CURRENT_LOGIN_USER.getUserId() + " and keyWord='" + s_et.replace("'", "''") + "'");
            if (bean == null){
                DatabaseManage.insert(nearSearch);
            }
            // The keyword is stored only after a non-empty check, so refresh and paging keep the
            // previous keyword when the box is empty.
            search_words=s_et;
            toLoadData(search_type,page,search_words);
        }
    }

    private void showWindow(View view) {
        // While the type popup is open, the label colour changes and the icon becomes filter2. The
        // dismiss listener at the end of this method restores both.
        textView.setTextColor(getResources().getColor(R.color.text7));
        search_iv.setImageResource(R.mipmap.filter2);
         final View windowView= LayoutInflater.from(this).inflate(R.layout.window_search,null);
        final PopupWindow popupWindow=new PopupWindow(windowView, WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped option's own text becomes the type label. The switch then maps the
                // option's id to the new search type.
                textView.setText(((TextView)v).getText().toString());
                switch (v.getId()){
                    case R.id.p_need:
                        search_type = ContentType.DEMAND;
                        break;
                    case R.id.p_result:
                        search_type =ContentType.HARVEST;
                        break;
                    case R.id.p_policy:
                        search_type =ContentType.ARTICLE;
                        break;
                    case R.id.p_person:
                        search_type =ContentType.USER;
                        break;
                    case R.id.p_organization:
                        search_type =ContentType.ORG;
                        break;
                }
                // setAdapter must run before the load so that the new type's adapter and tab set
                // are in place when the page 1 result arrives and clears that adapter.
                setAdapter();
                page = 1;
                showLoading("正在刷新数据",null);
                toLoadData(search_type,page,search_words);
                popupWindow.dismiss();
            }
        };
        windowView.findViewById(R.id.p_need).setOnClickListener(listener);
        windowView.findViewById(R.id.p_result).setOnClickListener(listener);
        windowView.findViewById(R.id.p_policy).setOnClickListener(listener);
        windowView.findViewById(R.id.p_person).setOnClickListener(listener);
        windowView.findViewById(R.id.p_organization).setOnClickListener(listener);
        // A focusable popup with a background drawable lets the framework close it on an outside
        // touch or the back key, which fires the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setTextColor(getResources().getColor(R.color.text1));
                search_iv.setImageResource(R.mipmap.filter1);
            }
        });
    }

    private void setAdapter() {
        // A fresh price tab is built on every call but is added only when the strip has exactly 3
        // tabs, so repeated calls never add a second one.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.content_need_and_result_head_item)
                .setText("价格")
                .setIcon(R.mipmap.filter1);
        switch (search_type){
            case ContentType.DEMAND:
                if (tabLayout.getTabCount()==3){
                    tabLayout.addTab(tab,2);
                }
                tabLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(iurDemandAdapter);
                break;
            case ContentType.HARVEST:
                if (tabLayout.getTabCount()==3){
                    tabLayout.addTab(tab,2);
                }
                tabLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(iurHarvestAdapter);
                break;
            // Articles have no price, so the tab at index 2 is removed when the strip has 4 tabs.
            // Switching back to another type later re-adds it.
            case ContentType.ARTICLE:
                if (tabLayout.getTabCount()==4){
                    tabLayout.removeTabAt(2);
                }
                tabLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(iurArticleAdapter);
                break;
            case ContentType.USER:
                if (tabLayout.getTabCount()==3){
                    tabLayout.addTab(tab,2);
                }
                // User and organisation searches send no order or tags, so the order tabs are
                // hidden. The price tab is still kept in place for the other types.
                tabLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(iurPersonAdapter);
                break;
            case ContentType.ORG:
                if (tabLayout.getTabCount()==3){
                    tabLayout.addTab(tab,2);
                }
                tabLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(iurOrgAdapter);
                break;
        }
    }
    /**
     * The adapters call these listeners. Each one only forwards the tapped bean to the executor,
     * and the matching collect...Result callback later toggles the bean's follow flag.
     */
    private IurOrgAdapter.OnAddCareListener onOrgCareListener= new IurOrgAdapter.OnAddCareListener() {
        @Override
        public void onCareClick(IurOrgAdapter.IurAuthBean bean) {
            executor.loadOrgCollect(bean);
        }
    };
    private IurPersonAdapter.OnAddCareListener onUserCareListener= new IurPersonAdapter.OnAddCareListener() {
        @Override
        public void onCareClick(IurPersonAdapter.IurPersonBean bean) {
            executor.loadPersonCollect(bean);
        }
    };
    private IurArticleAdapter.OnAddCareListener onAddCareListener = new IurArticleAdapter.OnAddCareListener() {
        @Override
        public void onCareClick(IurArticleAdapter.IurArticleBean bean) {
            executor.loadArticleCollect(bean);
        }
    };
    /**
     * The more button on a demand or harvest row opens the collect and report popup for that row,
     * through the showWindow overloads below.
     */
    private IurDemandAdapter.OnDemandMoreListener onDemandMoreListener = new IurDemandAdapter.OnDemandMoreListener() {
        @Override
        public void moreClick(View v, IurDemandAdapter.IurNeedBean bean) {
            showWindow(v,bean);
        }
    };
    private IurHarvestAdapter.OnHarvestMoreListener onHarvestMoreListener = new IurHarvestAdapter.OnHarvestMoreListener() {
        @Override
        public void moreClick(View v, IurHarvestAdapter.IurResultBean bean) {
            showWindow(v,bean);
        }
    };
    //更多按钮
    private void showWindow(View view, final IurDemandAdapter.IurNeedBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = windowView.findViewById(R.id.collect);
        // The label reflects the bean's follow flag at the moment the popup opens. The content
        // callbacks default that flag to 0, so intValue has a value to read here.
        if (bean.getFollow().intValue() == 1){//已经收藏
            tv.setText("取消收藏");
        }else {//未收藏
            tv.setText("收藏");
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.loadDemandCollect(bean);
                popupWindow.dismiss();
            }
        });
        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen with the item's tid and type and a prompt that ends with
                // the item title.
                jubaoUser(bean.getTid(),bean.getType(),"您正要举报需求：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
            }
        });
        // Dims the whole activity window while the popup is shown. The dismiss listener above
        // restores full opacity however the popup closes.
        backgroundAlpha(mContext, 0.7f);

        // WindowUtils returns the popup's screen x and y as elements 0 and 1. The popup is then
        // shifted 50 pixels left and 70 pixels up from that point.
        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70); //控制popWindow的位置
    }
    //更多按钮
    private void showWindow(View view, final IurHarvestAdapter.IurResultBean bean) {
        View windowView = LayoutInflater.from(mContext).inflate(R.layout.window_iur_more, null);
        final PopupWindow popupWindow = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv = windowView.findViewById(R.id.collect);
        // Same as the demand popup: a follow flag of 1 offers to uncollect, and any other value
        // offers to collect.
        if (bean.getFollow().intValue() == 1){//已经收藏
            tv.setText("取消收藏");
        }else {//未收藏
            tv.setText("收藏");
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.loadHarvestCollect(bean);
                popupWindow.dismiss();
            }
        });
        windowView.findViewById(R.id.complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report prompt uses the harvest wording with the harvest title; the id and
                // type come from the bean.
                jubaoUser(bean.getTid(),bean.getType(),"您正要举报成果：" + bean.getTitle());
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(mContext, 1f);
            }
        });
        // The window is dimmed to 0.7 until the dismiss listener restores it to 1.
        backgroundAlpha(mContext, 0.7f);

        int[] ints = WindowUtils.calculatePopWindowPos(mContext, view, windowView);
        int xoff = ints[0];
        int yoff = ints[1];
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xoff - 50, yoff - 70); //控制popWindow的位置
    }
    /**
     * Changes the alpha of the given activity's window through its layout attributes; 1f is fully
     * opaque. The change takes effect only when the attributes are set back on the window.
     */
    private static void backgroundAlpha(BaseActivity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0~1.0
        mContext.getWindow().setAttributes(lp);

    }
    /**
     * Starts the report screen with the object id, prompt text and content type as extras, using
     * the activity's transitionTo.
     */
    public void jubaoUser(long id,int type, String msg) {
        Log.e(TAG, "jubaoUser: " + type);
            Intent intent = new Intent(mContext, JubaoActivity.class);
            intent.putExtra("JUBAO_OBJ", id);
            intent.putExtra("JUBAO_MSG",msg);
            intent.putExtra("JUBAO_TYPE",type);
            mContext.transitionTo(intent);
    }
}
