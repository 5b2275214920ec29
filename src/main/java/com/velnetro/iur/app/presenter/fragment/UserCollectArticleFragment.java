/*
 * Shows the user's collected articles in a paged list with pull-to-refresh and load-more. The page
 * field drives paging: refresh resets it to 1, load-more adds 1, and loadData requests that page
 * at five items a page. loadRes clears the list for page 1, appends the rest and steps page back
 * after a failure. Tapping an item opens the article by its tid. Tapping the care control toggles
 * collection through the executor, then collectArticleResult flips the item's follow flag and
 * posts ReloadArticleEvent. The demand, harvest and follow callbacks do nothing here.
 */
package com.velnetro.iur.app.presenter.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.velnetro.chxy.packet.constant.ContentType;
import com.velnetro.chxy.packet.dto.HomeContent;
import com.velnetro.chxy.packet.response.article.ArticleSearchResponse;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.base.BaseFragment;
import com.velnetro.iur.app.contract.UserCollectContract;
import com.velnetro.iur.app.executer.UserCollectWorker;
import com.velnetro.iur.app.presenter.activity.ArticleHtmlActivity;
import com.velnetro.iur.app.presenter.adapter.IurArticleAdapter;
import com.velnetro.iur.app.presenter.adapter.IurDemandAdapter;
import com.velnetro.iur.app.presenter.adapter.IurHarvestAdapter;
import com.velnetro.iur.app.presenter.event.ReloadArticleEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCollectArticleFragment extends BaseFragment<UserCollectContract.UserCollectExecuter> implements UserCollectContract.UserCollectPresenter<ArticleSearchResponse> {

    private SwipeMenuRecyclerView recycleView;
    private SwipeRefreshLayout refreshLayout;
    private IurArticleAdapter adapter;
    /**
     * A 1-based page that always holds the page most recently requested, so a failure can roll it
     * back by one.
     */
    private int page=1;
    private final int PAGE_SIZE=5;
    @Override
    public UserCollectContract.UserCollectExecuter initExecutor() {
        return new UserCollectWorker(this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.fragment_user_collect;
    }

    @Override
    protected void init() {

        // The listener field is assigned when the instance is built, before init runs, so the
        // adapter gets a non-null listener. The adapter must exist before initView calls
        // setAdapter.
        adapter=new IurArticleAdapter(mContext,onAddCareListener);


    }

    @Override
    protected void initView() {

        refreshLayout= findView(R.id.user_refresh);
        recycleView= findView(R.id.user_recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.useDefaultLoadMore();
        recycleView.setItemViewSwipeEnabled(false);
        recycleView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ArticleHtmlActivity.class);
                // The position indexes the adapter's item list, so it must match the order in
                // which loadRes added the beans.
                intent.putExtra("MARK_ARTICLE_ID", adapter.getItems().get(position).getTid());
                mContext.transitionTo(intent);
            }
        });
        recycleView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                loadData();
            }
        });
        recycleView.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page=page+1;
                loadData();
            }
        });
        recycleView.loadMoreFinish(false,true);

    }

    @Override
    protected void loadData() {
        recycleView.loadMoreFinish(false,true);
        executor.loadArticle(page,PAGE_SIZE);
    }

    @Override
    public void loadRes(boolean success, String msg, ArticleSearchResponse res) {
        if(success){
            // Page 1 replaces the list. Example: after three pages (15 items), a pull-to-refresh
            // sets page to 1, clears the list and adds the new five. The refresh spinner is
            // stopped only on this path when a load succeeds.
            if(page==1){
                adapter.clear();
                refreshLayout.setRefreshing(false);
            };
            // A null or empty page ends load-more. Any non-empty page, even one with fewer than
            // five items, keeps it open, so another scroll requests the next page.
            if(res.getList()==null||res.getList().size()==0){
                recycleView.loadMoreFinish(true,false);
            }else{
                recycleView.loadMoreFinish(false,true);
            }
            List<HomeContent> list=res.getList();
            // The null check sits in the loop guard, so a null list adds nothing and the adapter
            // is still redrawn.
            for (int i = 0; list != null && i <list.size() ; i++) {
                HomeContent con=list.get(i);

                IurArticleAdapter.IurArticleBean bean=new IurArticleAdapter.IurArticleBean();
                //item布局类型区分
                bean.setType(ContentType.ARTICLE);
                //对实体进行赋值
                bean.setTid(con.getTid());
                bean.setTitle(con.getTitle());
                bean.setAbout(con.getAbout());
                bean.setPublisherId(con.getPublisherId());
                bean.setPublisherType(con.getPublisherType());
                bean.setTime(con.getTime());
                // Every loaded item starts with follow set to 1, so the first care tap on it is
                // treated as a cancel in collectArticleResult.
                bean.setFollow(1);
                bean.setPrice(con.getPrice());
                bean.setTags(con.getTags());
                bean.setListPic(con.getListPic());
                adapter.addItem(bean);
            }
            adapter.notifyDataSetChanged();
        }else{
            // A failed load-more steps back to the page it asked for, so the next scroll asks for
            // it again; the footer and the refresh spinner stop either way.
            if(page>1){
                page=page-1;
            }
            recycleView.loadMoreFinish(false,true);
            refreshLayout.setRefreshing(false);
            mContext.showTip(msg);
        }
    }
    @Override
    public void followRes(boolean success, String msg) {

    }

    @Override
    public void collectDemandResult(boolean isok, String msg, IurDemandAdapter.IurNeedBean bean) {

    }

    @Override
    public void collectHarvestResult(boolean isok, String msg, IurHarvestAdapter.IurResultBean bean) {

    }

    @Override
    public void collectArticleResult(boolean isok, String msg, IurArticleAdapter.IurArticleBean bean) {
            //已经收藏的 再次执行为取消收藏  没有被收藏的  再次执行是收藏操作
        if(isok){
            // Follow 1 becomes 0 and reports a cancel; anything else becomes 1 and reports a save.
            // The item stays in the list either way and is only redrawn.
            if(bean.getFollow()==1){
                mContext.showTip("取消成功");
                bean.setFollow(0);
            }else{
                mContext.showTip("收藏成功");
                bean.setFollow(1);
            }
            adapter.notifyDataSetChanged();
            //刷新咨询页面
            EventBus.getDefault().post(new ReloadArticleEvent());
        }else {
            mContext.showTip(msg);
        }
    }

    /**
     * The listener only forwards the tapped bean. The result arrives later in collectArticleResult
     * with that same bean, whose fields are changed in place.
     */
    private IurArticleAdapter.OnAddCareListener onAddCareListener=new IurArticleAdapter.OnAddCareListener() {
        @Override
        public void onCareClick(IurArticleAdapter.IurArticleBean bean) {
            executor.loadArticleCollect(bean);
        }
    };
}
