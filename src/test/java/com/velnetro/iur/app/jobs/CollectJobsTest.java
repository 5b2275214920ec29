/*
 * Tests the collections screen, whose tabs list what the user follows: demands, harvests,
 * articles, organizations and people. Content is published by one user and approved on the server,
 * then a second user follows items through UserService.follow with a type number per tab. After
 * that, UserCollectActivity is opened and each tab's RecyclerView is checked for paging,
 * uncollecting from a row menu or from a detail screen, rows opening detail screens, and recovery
 * after failed loads and refreshes.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.contract.LoginContract;
import com.velnetro.iur.app.executer.LoginWorker;
import com.velnetro.iur.app.presenter.activity.ArticleHtmlActivity;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.UserCollectActivity;
import com.velnetro.iur.app.presenter.fragment.UserCollectArticleFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectDemandFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectHarvestFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectOrgFragment;
import com.velnetro.iur.app.presenter.fragment.UserCollectPensonFragment;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectJobsTest extends TallListJobBase {

    private static UserService users() {
        return WebServiceManage.getService(UserService.class);
    }

    /** A fresh user publishes demands (or one harvest) that the staff approve; returns their ids in order. */
    private static List<Long> publish(boolean demand, String... titles) {
        // login() makes a fresh user who becomes the publisher; callers log in again afterwards,
        // so the follower is a different user.
        login();
        for (String t : titles) {
            if (demand) {
                call(WebServiceManage.getService(DemandService.class).saveAndPublish(new DemandEdit().setTitle(t).setContent("[]")));
            } else {
                call(WebServiceManage.getService(HarvestService.class).saveAndPublish(new HarvestEdit().setTitle(t).setContent("[]")));
            }
        }
        List<Long> ids = new ArrayList<>();
        if (demand) {
            // Each id goes to the front, reversing getMy's order; callers expect publish order,
            // since demands.get(2) is matched with the third title.
            call(WebServiceManage.getService(DemandService.class).getMy(1, 20, -1)).getList().forEach(d -> ids.add(0, d.getId()));
        } else {
            call(WebServiceManage.getService(HarvestService.class).getMy(1, 20, -1)).getList().forEach(d -> ids.add(0, d.getId()));
        }
        // Approval is set directly on the server so the items are public before anyone follows
        // them.
        ids.forEach(id -> server.review(demand ? "demand" : "harvest", id, true));
        return ids;
    }

    private static RecyclerView list(UserCollectActivity a, Class<? extends Fragment> tab) {
        // Each tab is a fragment in the support fragment manager; the first instance of the class
        // supplies the list, and a missing tab fails the test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.user_recycleView);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void collectionsListTheFollowsPageByPageUncollectFromARowAndRowsOpenTheirScreens() throws Exception {
        List<Long> demands = publish(true, "需求1", "需求2", "需求3", "需求4", "需求5", "需求6", "需求7");
        login();
        // Type 1 follows each demand; type 3 follows articles 1 to 3, which the server must
        // already hold.
        for (long id : demands) call(users().follow(id, 1));
        for (long id = 1; id <= 3; id++) call(users().follow(id, 3));

        UserCollectActivity a = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        RecyclerView rv = list(a, UserCollectDemandFragment.class);
        // The first page shows five rows, and scrolling to the end loads the other two.
        await(() -> texts(rv, R.id.iur_title).size() == 5);
        scrollToEnd(rv);
        await(() -> texts(rv, R.id.iur_title).size() == 7);

        row(rv, R.id.iur_title, "需求3").performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DemandDetailsActivity.class.getName(), open.getComponent().getClassName());
        // demands is in publish order, so index 2 is the third title.
        assertEquals(demands.get(2).longValue(), open.getLongExtra("ID", 0));

        // A row's more button opens a popup whose collect entry must show the uncollect label for
        // a followed item.
        row(rv, R.id.iur_title, "需求1").findViewById(R.id.iur_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView collect = menu.getContentView().findViewById(R.id.collect);
        assertEquals("取消收藏", collect.getText().toString());
        collect.performClick();
        // Six of the seven follows must remain on the server.
        pump(() -> call(WebServiceManage.getService(DemandService.class).getMyFollow(1, 20)).getList().size() == 6);
        // The list must then hold one page of five, starting from the second demand.
        await(() -> texts(rv, R.id.iur_title).equals(Arrays.asList("需求2", "需求3", "需求4", "需求5", "需求6")));

        RecyclerView articles = list(a, UserCollectArticleFragment.class);
        await(() -> texts(articles, R.id.iur_title).size() == 3);
        row(articles, R.id.iur_title, "高校科技成果转化指南").performClick();
        open = shadowOf(a).getNextStartedActivity();
        // The message names the failure when an article row starts no activity.
        assertTrue("an article row opens nothing", open != null);
        assertEquals(ArticleHtmlActivity.class.getName(), open.getComponent().getClassName());
        // The seeded article with this title is expected to have id 1.
        assertEquals(1L, open.getLongExtra("MARK_ARTICLE_ID", 0));
    }

    @Test
    public void aHarvestUncollectedInItsDetailLeavesTheCollectedHarvests() throws Exception {
        long harvest = publish(false, "成果A").get(0);
        login();
        // Type 2 follows the harvest.
        call(users().follow(harvest, 2));

        UserCollectActivity a = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        RecyclerView rv = list(a, UserCollectHarvestFragment.class);
        await(() -> texts(rv, R.id.iur_title).size() == 1);
        row(rv, R.id.iur_title, "成果A").performClick();
        HarvestDetailsActivity detail = next(a);
        // The detail list must load before the collect control is tapped.
        await(() -> ((RecyclerView) detail.findViewById(R.id.rview)).getAdapter().getItemCount() > 0);
        tap(detail, R.id.ll_shoucang);
        pump(() -> call(WebServiceManage.getService(HarvestService.class).getMyFollow(1, 20)).getList().isEmpty());
        // Uncollecting in the detail screen must also empty the tab, which stays alive behind the
        // detail activity.
        await(() -> texts(rv, R.id.iur_title).isEmpty());
    }

    @Test
    public void anOrgViewerCanUnfollowAPersonWhoseIdEqualsTheirOrgId() throws Exception {
        login();
        String phone = login();
        long viewer = AppContext.self().CURRENT_LOGIN_USER.getUserId();
        // The viewer applies for organization status, and the server approves it under the
        // viewer's user id.
        call(WebServiceManage.getService(OrgService.class).auth("机构", "法人", "110", "b", "f", "code", "lic", "bank", "622", "about", "tel", "addr", "logo"));
        server.review("org", viewer, true);
        // Logging in again through LoginWorker refreshes the current user with the org id; the
        // presenter ignores the result because the test polls the current user instead.
        new LoginWorker(new LoginContract.LoginPresenter() {
            @Override
            public void phoneLoginResult(boolean success, String errMsg, com.velnetro.chxy.packet.response.common.LoginResponse r) {
            }
        }).loadLoginByPhone(phone, "pass123");
        pump(() -> AppContext.self().CURRENT_LOGIN_USER.getOrgId() != null);
        // The org id is used as a person id, so the followed person's id equals the viewer's org
        // id.
        long person = AppContext.self().CURRENT_LOGIN_USER.getOrgId();
        assertTrue("the seed gives no person with the org's id", person != viewer);
        call(users().follow(person, 4));

        UserCollectActivity a = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        RecyclerView rv = list(a, UserCollectPensonFragment.class);
        await(() -> texts(rv, R.id.iur_name).size() == 1);
        View care = rv.getChildAt(0).findViewById(R.id.iur_care);
        // The care button must be visible for that person, and clicking it must empty the server's
        // follow list.
        assertEquals(View.VISIBLE, care.getVisibility());
        care.performClick();
        pump(() -> call(users().getMyFollow(1, 20)).getList().isEmpty());
    }

    @Test
    public void aFailedLoadMoreOfACollectionTabAsksForTheSamePageAgain() throws Exception {
        List<Long> demands = publish(true, "需求1", "需求2", "需求3", "需求4", "需求5", "需求6");
        List<Long> people = new ArrayList<>();
        // Six fresh users to follow, one more than the first page of five.
        for (int i = 0; i < 6; i++) {
            login();
            people.add(AppContext.self().CURRENT_LOGIN_USER.getUserId());
        }
        login();
        for (long id : demands) call(users().follow(id, 1));
        for (long id : people) call(users().follow(id, 4));
        UserCollectActivity a = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        // Each entry holds a tab class, the list endpoint it calls and the text view its rows are
        // counted by.
        for (Object[] t : new Object[][]{{UserCollectDemandFragment.class, "api/app/demand/getMyFollow", R.id.iur_title},
                {UserCollectPensonFragment.class, "api/app/user/getMyFollow", R.id.iur_name}}) {
            RecyclerView rv = list(a, (Class<? extends Fragment>) t[0]);
            String path = (String) t[1];
            await(() -> texts(rv, (int) t[2]).size() == 5);
            // With the first page shown, the endpoint is made to fail so the load-more request
            // errors.
            server.fail(path, true);
            int calls = server.calls(path);
            scrollToEnd(rv);
            // Once the failing request has reached the server, the tab is given time to handle the
            // error.
            pump(() -> server.calls(path) > calls);
            pumpFor(300);
            server.fail(path, false);
            // With the endpoint restored, another scroll must ask again and bring the sixth row,
            // so the failed page was not skipped.
            scrollToEnd(rv);
            await(() -> texts(rv, (int) t[2]).size() == 6);
        }
    }

    @Test
    public void aFailedRefreshOfEachCollectionTabStopsItsSpinner() throws Exception {
        login();
        String[] paths = {"demand", "harvest", "article", "org", "user"};
        List<Class<? extends Fragment>> tabs = Arrays.asList(UserCollectDemandFragment.class, UserCollectHarvestFragment.class,
                UserCollectArticleFragment.class, UserCollectOrgFragment.class, UserCollectPensonFragment.class);
        int[] calls = new int[5];
        // Two more calls per endpoint are expected after the activity opens: its first load and
        // the pulled refresh.
        for (int i = 0; i < 5; i++) calls[i] = server.calls("api/app/" + paths[i] + "/getMyFollow") + 2;
        UserCollectActivity a = Robolectric.buildActivity(UserCollectActivity.class).setup().get();
        pumpFor(500);
        for (int i = 0; i < 5; i++) {
            server.fail("api/app/" + paths[i] + "/getMyFollow", true);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) list(a, tabs.get(i)).getParent();
            // The spinner is shown as a user's pull would show it, and pull then starts each tab's
            // refresh against its failing endpoint.
            refresh.setRefreshing(true);
            ContentJobBase.pull(refresh);
        }
        for (int i = 0; i < 5; i++) {
            String path = "api/app/" + paths[i] + "/getMyFollow";
            int n = calls[i];
            pump(() -> server.calls(path) == n);
        }
        pumpFor(300);
        List<String> spinning = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Tabs still spinning are named in the assertion message, and each endpoint's failure
            // is switched off again.
            if (((SwipeRefreshLayout) list(a, tabs.get(i)).getParent()).isRefreshing()) spinning.add(paths[i]);
            server.fail("api/app/" + paths[i] + "/getMyFollow", false);
        }
        assertEquals("[]", spinning.toString());
    }
}
