/*
 * Exercises the main screen with ContentJobBase's helpers. publish fills the server with approved
 * demands or harvests from another user, login signs in a fresh viewer, and openMain builds
 * MainActivity, whose controllers closeMain destroys after each test. Tests move between pages
 * with the bottom navigation or the ViewPager, read lists through titles, and drive the side
 * drawer's tag filter through the search tab at index 3, tapTag and the ensure or reset buttons.
 * Server-side effects are read back from the test server's follows, calls and pushToken, and
 * failures are switched on with server.fail before the action under test. Expected orders are
 * traced from the published titles and prices.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetro.chxy.packet.response.tag.TagListResponse;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.executer.LoginWorker;
import com.velnetro.iur.app.presenter.activity.ArticleHtmlActivity;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.DemandToAddActivity;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.HarvestToAddActivity;
import com.velnetro.iur.app.presenter.activity.JubaoActivity;
import com.velnetro.iur.app.presenter.fragment.DemandFragment;
import com.velnetro.iur.app.presenter.fragment.HarvestFragment;
import com.velnetro.iur.app.presenter.fragment.HomeFragment;
import com.velnetro.iur.app.repertory.db.bean.JsonBeanInfo;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class MainJobsTest extends ContentJobBase {

    /**
     * Returns the resource a message icon's drawable was created from, so the plain and unread
     * states can be told apart.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theMainShellSwitchesPagesAndBarsFiltersByDrawerTagsRegistersForPushAndShowsUnreadNotices() throws Exception {
        // Both demands are published by another user, each with its own tag, so that a tag filter
        // leaves exactly one.
        publish(1, new String[]{"AI need", "100", "人工智能"}, new String[]{"Robot need", "200", "机器人"});
        String phone = login();
        MainActivity main = openMain();
        // Opening the main screen must register a push token for this user's phone.
        pump(() -> server.pushToken(phone) != null);
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        ViewGroup nav = main.findViewById(R.id.main_navigation);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.need_bar).getVisibility());

        // Navigation child 3 must move the pager to page 3 and swap the top bar to the person bar.
        nav.getChildAt(3).performClick();
        pumpFor(50);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_bar).getVisibility());
        // The opposite direction: a pager change must select the matching navigation child and
        // bar.
        pager.setCurrentItem(1); // a swipe
        pumpFor(50);
        assertTrue(nav.getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.need_bar).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.person_bar).getVisibility());

        View need = page(main, DemandFragment.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Both conditions are needed: the drawer's grid needs its tags to tap one, and the list
        // must have finished its first load.
        pump(() -> ((GridView) main.findViewById(R.id.gv_tags)).getCount() > 0 && titles(need).size() == 2);
        ((TabLayout) need.findViewById(R.id.search_tab)).getTabAt(3).getCustomView().performClick();
        // Tab 3 opens the drawer, and settle runs its slide so isDrawerOpen is true.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        tapTag(main, "人工智能");
        tap(main, R.id.search_ensure);
        // Ensure applies the tag, reloading the list with only the matching demand; it also closes
        // the drawer.
        pump(() -> titles(need).equals(Arrays.asList("AI need")));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        ((TabLayout) need.findViewById(R.id.search_tab)).getTabAt(3).getCustomView().performClick();
        // Resetting clears the chosen tag, so ensure brings back both demands, newest first.
        tap(main, R.id.search_reset);
        tap(main, R.id.search_ensure);
        pump(() -> titles(need).equals(Arrays.asList("Robot need", "AI need")));

        assertEquals(R.mipmap.message, icon(main, R.id.message1));
        // A push broadcast whose custom content has TYPE SYS_PUSH must switch both message icons
        // to their unread image.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("msgId", 7L)
                .putExtra("title", "t").putExtra("content", "c").putExtra("custom_content", "{\"TYPE\":\"SYS_PUSH\",\"DATA\":\"{}\"}"));
        pumpFor(50);
        assertEquals(R.mipmap.message2, icon(main, R.id.message1));
        assertEquals(R.mipmap.message2, icon(main, R.id.message2));
    }

    @Test
    public void aRecreatedMainScreenFiltersByDrawerTagsAndTheOldOneTakesNoMoreEvents() throws Exception {
        publish(1, new String[]{"AI need", "100", "人工智能"}, new String[]{"Robot need", "200", "机器人"});
        login();
        // The controller is built here, not through openMain, so the finally block must destroy it
        // itself.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity old = c.get();
            // After recreate, c.get() returns the new activity, and the old one must no longer be
            // registered with EventBus.
            c.recreate(); // e.g. a rotation: the pager's pages come back from the saved state
            MainActivity main = c.get();
            assertFalse(EventBus.getDefault().isRegistered(old));
            ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(1);
            pumpFor(50);
            View need = page(main, DemandFragment.class);
            // The filter steps below run on pages restored from saved state, which must still be
            // wired to the new activity's drawer.
            pump(() -> ((GridView) main.findViewById(R.id.gv_tags)).getCount() > 0 && titles(need).size() == 2);
            ((TabLayout) need.findViewById(R.id.search_tab)).getTabAt(3).getCustomView().performClick();
            settle(main.findViewById(R.id.drawer_layout));
            tapTag(main, "人工智能");
            tap(main, R.id.search_ensure);
            pump(() -> titles(need).equals(Arrays.asList("AI need")));
        } finally {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void theDrawerOpensAndAppliesWhileItsTagsFailToLoad() throws Exception {
        publish(1, new String[]{"AI need", "100", "人工智能"});
        login();
        // The tag request fails from the start; the wait below only proves it was attempted.
        server.fail(CommonService.get, true);
        MainActivity main = openMain();
        pump(() -> server.calls(CommonService.get) > 0);
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(1);
        pumpFor(50);
        View need = page(main, DemandFragment.class);
        pump(() -> titles(need).size() == 1);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ((TabLayout) need.findViewById(R.id.search_tab)).getTabAt(3).getCustomView().performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // With no tags loaded, ensure still closes the drawer and the list keeps the unfiltered
        // demand.
        tap(main, R.id.search_ensure);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        pump(() -> titles(need).equals(Arrays.asList("AI need")));
    }

    @Test
    public void theDrawerTagsComeFromTheCacheOnceLoaded() {
        login();
        openMain();
        // The tag list is first cached in JsonBeanInfo; once it is there, the server is stopped.
        pump(() -> JsonBeanInfo.getBeanWithCreateDate(-1L, -1L, 1, TagListResponse.class) != null);
        stopServer();
        MainActivity again = openMain();
        // The second screen can fill its grid only from that cache, because the server is gone.
        pump(() -> ((GridView) again.findViewById(R.id.gv_tags)).getCount() > 0);
    }

    @Test
    public void theHomeFeedShowsBannersAndThreeContentTabsWithLoadMoreCollectsAndOpensRows() throws Exception {
        // publish returns ids in publishing order, so d.get(5) is d6, the newest.
        List<Long> d = publish(1, new String[]{"d1", "1", "中药"}, new String[]{"d2", "2", "中药"}, new String[]{"d3", "3", "中药"},
                new String[]{"d4", "4", "中药"}, new String[]{"d5", "5", "中药"}, new String[]{"d6", "6", "中药"});
        long h = publish(2, new String[]{"h1", "1", "种业"}).get(0);
        String phone = login();
        MainActivity main = openMain();
        View home = page(main, HomeFragment.class);
        int list = R.id.home_recycleView;
        // The home list's first page holds five rows, and the banner area must be visible.
        pump(() -> titles(home, list).size() == 5 && home.findViewById(R.id.top_container).getVisibility() == View.VISIBLE);
        ViewPager banners = home.findViewById(R.id.home_auto_vp);
        ViewGroup dots = home.findViewById(R.id.layout_point_container);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // After 3 s the banners advance from item 0 to item 1, and dot 1 shows the selected shape.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banners.getCurrentItem());
        assertEquals(R.drawable.shape_point_select, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // Newest first, five per page: d6 down to d2; d1 arrives with the next page.
        assertEquals(Arrays.asList("d6", "d5", "d4", "d3", "d2"), titles(home, list));
        scrollToEnd(home, list);
        pump(() -> titles(home, list).size() == 6);
        ((RecyclerView) home.findViewById(list)).scrollToPosition(0);
        pumpFor(50);
        row(home, list, 0).findViewById(R.id.iur_care).performClick();
        // Follows are kept as kind and id joined by a colon, here 1 for the demand d6.
        pump(() -> server.follows(phone).contains("1:" + d.get(5)));
        pump(() -> "已收藏".equals(((TextView) row(home, list, 0).findViewById(R.id.iur_care)).getText().toString()));
        row(home, list, 0).findViewById(R.id.iur_care).performClick();
        // A second tap on the same button removes the follow again.
        pump(() -> server.follows(phone).isEmpty());
        row(home, list, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DemandDetailsActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the row opens the demand's detail screen with its id in the "ID" extra.
        assertEquals((long) d.get(5), open.getLongExtra("ID", 0));

        tap(main, R.id.home_result);
        // The home_result tab switches the feed to harvests, and h1 is the only one.
        pump(() -> titles(home, list).equals(Arrays.asList("h1")));
        row(home, list, 0).performClick();
        assertEquals(h, shadowOf(main).getNextStartedActivity().getLongExtra("ID", 0));

        tap(main, R.id.home_foreword);
        pump(() -> titles(home, list).size() == 3);
        row(home, list, 0).findViewById(R.id.iur_care).performClick();
        // The home_foreword tab's first row is entry 3, followed as "3:3" and opened below as
        // article id 3.
        pump(() -> server.follows(phone).contains("3:3"));
        row(home, list, 0).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleHtmlActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3L, open.getLongExtra("MARK_ARTICLE_ID", 0));
    }

    @Test
    public void theDemandListSortsByFourTabsLoadsMoreCollectsAndReportsFromThePopupAndGuardsPublishing() throws Exception {
        // Prices are p1 300, p2 100, p3 200, p4 50, p5 400 and p6 250; the sort checks below
        // follow from these.
        List<Long> d = publish(1, new String[]{"p1", "300", "中药"}, new String[]{"p2", "100", "中药"}, new String[]{"p3", "200", "中药"},
                new String[]{"p4", "50", "中药"}, new String[]{"p5", "400", "中药"}, new String[]{"p6", "250", "中药"});
        String phone = login();
        MainActivity main = openMain();
        ((ViewGroup) main.findViewById(R.id.main_navigation)).getChildAt(1).performClick();
        View need = page(main, DemandFragment.class);
        pump(() -> titles(need).equals(Arrays.asList("p6", "p5", "p4", "p3", "p2")));
        scrollToEnd(need, R.id.search_result_recycleView);
        pump(() -> titles(need).size() == 6);
        ((RecyclerView) need.findViewById(R.id.search_result_recycleView)).scrollToPosition(0);
        // A pull refresh drops the loaded second page and returns to five rows.
        pull(need.findViewById(R.id.search_result_refresh));
        pump(() -> titles(need).size() == 5);

        TabLayout tabs = need.findViewById(R.id.search_tab);
        tabs.getTabAt(2).select();
        // Tab 2 sorts by price ascending: p4 50, p2 100, p3 200, p6 250, p1 300.
        pump(() -> titles(need).equals(Arrays.asList("p4", "p2", "p3", "p6", "p1")));
        Object before = items(need).get(0);
        row(need, R.id.search_result_recycleView, 0).findViewById(R.id.iur_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect).performClick();
        // Collecting from the popup must reach the server, and the list must reload, which is seen
        // as a new object in the first slot.
        pump(() -> server.follows(phone).contains("1:" + d.get(3)) && items(need).get(0) != before); // the list reloads
        tabs.getTabAt(1).select();
        // Under tab 1, p4, the demand just collected, leads, followed by p6, p5, p3 and p2 newest
        // first.
        pump(() -> titles(need).equals(Arrays.asList("p4", "p6", "p5", "p3", "p2")));
        tabs.getTabAt(2).select();
        pump(() -> titles(need).equals(Arrays.asList("p4", "p2", "p3", "p6", "p1")));
        tabs.getTabAt(2).select();
        // Selecting tab 2 while it is already selected reverses the sort: p5 400, p1 300, p6 250,
        // p3 200, p2 100.
        pump(() -> titles(need).equals(Arrays.asList("p5", "p1", "p6", "p3", "p2")));

        row(need, R.id.search_result_recycleView, 0).findViewById(R.id.iur_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.complaint).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(JubaoActivity.class.getName(), report.getComponent().getClassName());
        // The first row is now p5, which is d.get(4), and the report names it with type 1.
        assertEquals((long) d.get(4), report.getLongExtra("JUBAO_OBJ", 0));
        assertEquals(1, report.getIntExtra("JUBAO_TYPE", 0));

        tap(main, R.id.add_demand);
        // The new viewer is not authenticated, so adding a demand shows this prompt first.
        assertEquals("请先进行认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // After cancel, the demand editor is started anyway.
        assertEquals(DemandToAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreOfTheDemandOrHarvestListAsksForTheSamePageAgain() throws Exception {
        String[][] six = {{"q1", "1", "中药"}, {"q2", "2", "中药"}, {"q3", "3", "中药"}, {"q4", "4", "中药"}, {"q5", "5", "中药"}, {"q6", "6", "中药"}};
        // Six items of each kind make one full page of five plus a sixth for the next page.
        publish(1, six);
        publish(2, six);
        login();
        MainActivity main = openMain();
        for (int kind = 1; kind <= 2; kind++) {
            ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(kind);
            View list = page(main, kind == 1 ? DemandFragment.class : HarvestFragment.class);
            String path = kind == 1 ? "api/app/demand/search" : "api/app/harvest/search";
            pump(() -> titles(list).size() == 5);
            server.fail(path, true);
            int calls = server.calls(path);
            scrollToEnd(list, R.id.search_result_recycleView);
            // The failed load-more request must have been sent before the failure is switched off.
            pump(() -> server.calls(path) > calls);
            pumpFor(300);
            server.fail(path, false);
            ((RecyclerView) list.findViewById(R.id.search_result_recycleView)).scrollToPosition(0);
            pumpFor(50);
            scrollToEnd(list, R.id.search_result_recycleView);
            // Only a retry of the failed second page brings the sixth row, so six rows prove that
            // page was asked for again.
            pump(() -> titles(list).size() == 6);
        }
    }

    @Test
    public void theHarvestListFiltersByDrawerTagsCollectsAndOpensPublishingOnlyForAnAuthenticatedUser() throws Exception {
        List<Long> h = publish(2, new String[]{"hA", "10", "纳米材料"}, new String[]{"hB", "20", "种业"});
        String phone = login();
        MainActivity main = openMain();
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(2);
        View harvests = page(main, HarvestFragment.class);
        // Harvests show newest first, so hB, published second, comes before hA.
        pump(() -> ((GridView) main.findViewById(R.id.gv_tags)).getCount() > 0 && titles(harvests).equals(Arrays.asList("hB", "hA")));
        ((TabLayout) harvests.findViewById(R.id.search_tab)).getTabAt(3).getCustomView().performClick();
        tapTag(main, "纳米材料");
        tap(main, R.id.search_ensure);
        // The tag filter keeps only hA.
        pump(() -> titles(harvests).equals(Arrays.asList("hA")));
        row(harvests, R.id.search_result_recycleView, 0).findViewById(R.id.iur_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect).performClick();
        // The harvest collect is kept with kind 2.
        pump(() -> server.follows(phone).contains("2:" + h.get(0)));
        row(harvests, R.id.search_result_recycleView, 0).performClick();
        Intent detail = shadowOf(main).peekNextStartedActivity();
        assertEquals(HarvestDetailsActivity.class.getName(), detail.getComponent().getClassName());

        tap(main, R.id.add_harvest);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // An unauthenticated user who cancels the prompt gets no editor.
        assertNull(shadowOf(main).peekNextStartedActivity());
        final boolean[] done = new boolean[1];
        // The server marks this phone's user as authenticated.
        WebServiceManage.getService(UserService.class).auth("张三", "110101199001011234", "6222000000000000", phone)
                .setCallback((ok, msg, r) -> done[0] = true);
        pump(() -> done[0]);
        new LoginWorker((ok, msg, r) -> { }).loadLoginByPhone(phone, "pass123");
        // Logging in again refreshes the current user until it reports personAuth 1.
        pump(() -> AppContext.self().CURRENT_LOGIN_USER.getPersonAuth() == 1);
        tap(main, R.id.add_harvest);
        // An authenticated user goes straight to the harvest editor.
        assertEquals(HarvestToAddActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
