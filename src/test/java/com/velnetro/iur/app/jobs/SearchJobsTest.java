/*
 * Tests the search screen and its results screen against the test server. The first test seeds a
 * hot word with a service search and plants a history row owned by one account, then logs in again
 * and checks the hot word, the empty history, the refused empty keyword, a typed search that
 * starts results and is stored, and clearing. The second publishes six priced and tagged demands
 * and walks the sort tabs, load-more, the tag drawer, follows and row taps across the demand,
 * policy, person and organisation types. The third covers a retried load-more and a drawer reset
 * when no tags are stored.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velnetro.frame.repertory.dbTool.DatabaseManage;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.presenter.activity.ArticleHtmlActivity;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.OrgDetailsActivity;
import com.velnetro.iur.app.presenter.activity.SearchCommonActivity;
import com.velnetro.iur.app.presenter.activity.SearchCommonResultActivity;
import com.velnetro.iur.app.presenter.activity.UserDetailsActivity;
import com.velnetro.iur.app.repertory.db.bean.NearSerachInfo;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchJobsTest extends ContentJobBase {

    /**
     * Reads the labels of a flow layout's children in order; the hot-word flow and the history
     * flow are both read this way.
     */
    private static List<String> chips(Activity a, int flow) {
        List<String> l = new ArrayList<>();
        ViewGroup g = a.findViewById(flow);
        for (int i = 0; i < g.getChildCount(); i++) l.add(((TextView) g.getChildAt(i)).getText().toString());
        return l;
    }

    /**
     * The type menu is a popup window, and the latest popup the application opened is answered by
     * clicking the given item id.
     */
    private static void pickType(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static List<String> history() {
        List<String> l = new ArrayList<>();
        // Reads history straight from the local database, filtered by the logged-in user's id, so
        // only the current account's keywords are returned.
        for (NearSerachInfo n : DatabaseManage.getList(NearSerachInfo.class, "ownerId = " + AppContext.self().CURRENT_LOGIN_USER.getUserId())) {
            l.add(n.getKeyWord());
        }
        return l;
    }

    @Test
    public void theSearchScreenShowsHotWordsAndTheUsersOwnHistoryClearsItPicksATypeAndRefusesAnEmptyKeyword() {
        login();
        final boolean[] done = new boolean[1];
        // Running this search through the service beforehand is what the screen later shows as its
        // only hot word.
        WebServiceManage.getService(DemandService.class).searchDemand(1, 5, "机器人", 1, null).setCallback((ok, msg, r) -> done[0] = true);
        pump(() -> done[0]);
        // This history row is owned by the first account, and after the next login the screen must
        // not show it.
        NearSerachInfo others = new NearSerachInfo();
        others.setOwnerId(AppContext.self().CURRENT_LOGIN_USER.getUserId());
        others.setKeyWord("别人的词");
        DatabaseManage.insert(others);
        login();
        ActivityController<SearchCommonActivity> c = Robolectric.buildActivity(SearchCommonActivity.class).setup();
        SearchCommonActivity s = c.get();
        pump(() -> chips(s, R.id.search_flow_hot).equals(Arrays.asList("机器人")));
        assertEquals(Arrays.asList(), chips(s, R.id.search_flow_near));

        // An empty keyword starts no results screen and stores no history.
        tap(s, R.id.search_go);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(Arrays.asList(), history());

        tap(s, R.id.search_title);
        pickType(R.id.p_person);
        type(s, R.id.search_et, "合作");
        tap(s, R.id.search_go);
        Intent results = shadowOf(s).getNextStartedActivity();
        assertEquals(SearchCommonResultActivity.class.getName(), results.getComponent().getClassName());
        // The person type picked from the popup travels to the results screen as search type 4.
        assertEquals(4, results.getIntExtra("MARK_SEARCH_TYPE", 0));
        assertEquals("合作", results.getStringExtra("MARK_SEARCH_KEYWORD"));
        // Cycling the activity back to resume makes it reload history, which now holds the
        // keyword.
        c.pause().stop().restart().start().resume();
        pump(() -> chips(s, R.id.search_flow_near).equals(Arrays.asList("合作")));

        // Delete asks for confirmation, and confirming empties both the history flow and the
        // database rows.
        tap(s, R.id.search_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
        pump(() -> chips(s, R.id.search_flow_near).isEmpty());
        assertEquals(Arrays.asList(), history());
    }

    @Test
    public void searchResultsCoverFiveTypesWithSortTabsTagDrawerFollowsAndRowsThatOpenTheirScreens() throws Exception {
        // Six demands, each with a title, a price and a tag; only 合作1 carries the first tag, which
        // the drawer filter later isolates.
        List<Long> d = publish(1, new String[]{"合作1", "300", "人工智能"}, new String[]{"合作2", "100", "机器人"}, new String[]{"合作3", "200", "机器人"},
                new String[]{"合作4", "50", "机器人"}, new String[]{"合作5", "400", "机器人"}, new String[]{"合作6", "250", "机器人"});
        final boolean[] done = new boolean[2];
        // Renaming the account and submitting an organisation, both with the search keyword, gives
        // the person and organisation searches something to find.
        WebServiceManage.getService(UserService.class).update("合作达人", null, null).setCallback((ok, msg, r) -> done[0] = true);
        WebServiceManage.getService(OrgService.class).auth("合作研究院", null, null, null, null, null, null, null, null, null, null, null, null)
                .setCallback((ok, msg, r) -> done[1] = true);
        pump(() -> done[0] && done[1]);
        long person = AppContext.self().CURRENT_LOGIN_USER.getUserId();
        server.review("org", person, true);
        String phone = login();
        MainActivity main = openMain();
        // The main screen's tag grid is filled before searching, and the drawer later picks its
        // tag from these stored tags.
        pump(() -> ((GridView) main.findViewById(R.id.gv_tags)).getCount() > 0);
        tap(main, R.id.search);
        Activity s = next(main);
        type(s, R.id.search_et, "合作");
        tap(s, R.id.search_go);
        Activity r = next(s);
        View root = r.findViewById(android.R.id.content);
        TabLayout tabs = r.findViewById(R.id.search_tab);
        // The default order is newest first, five to a page.
        pump(() -> titles(root).equals(Arrays.asList("合作6", "合作5", "合作4", "合作3", "合作2")));
        assertEquals(4, tabs.getTabCount());
        // The first tap on tab 2 sorts by ascending price: 50, 100, 200, 250, 300.
        tabs.getTabAt(2).select();
        pump(() -> titles(root).equals(Arrays.asList("合作4", "合作2", "合作3", "合作6", "合作1")));
        // Tapping the same tab again sorts by descending price: 400, 300, 250, 200, 100.
        tabs.getTabAt(2).select();
        pump(() -> titles(root).equals(Arrays.asList("合作5", "合作1", "合作6", "合作3", "合作2")));
        scrollToEnd(root, R.id.search_result_recycleView);
        pump(() -> titles(root).size() == 6);
        // Tab 3's custom view opens the end drawer instead of sorting, and settle lets the drawer
        // finish opening.
        tabs.getTabAt(3).getCustomView().performClick();
        DrawerLayout drawer = r.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        tapTag(r, "人工智能");
        tap(r, R.id.search_ensure);
        // Filtering by the tag only 合作1 carries leaves that one result.
        pump(() -> titles(root).contains("合作1") && !titles(root).contains("合作2"));
        assertEquals(Arrays.asList("合作1"), titles(root));

        // The more menu's collect item follows the demand, and the server records each follow as
        // type:id, with 1 for demands.
        row(root, R.id.search_result_recycleView, 0).findViewById(R.id.iur_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collect).performClick();
        pump(() -> server.follows(phone).contains("1:" + d.get(0)));
        row(root, R.id.search_result_recycleView, 0).performClick();
        Intent detail = shadowOf(r).getNextStartedActivity();
        assertEquals(DemandDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals((long) d.get(0), detail.getLongExtra("ID", 0));

        // Each entry gives the popup id for a type, the screen its row opens, the id extra that
        // screen reads, and the expected follow key; policy and organisation results are expected
        // at id 1, and the person at the publisher's user id.
        Object[][] types = {{R.id.p_policy, ArticleHtmlActivity.class, "MARK_ARTICLE_ID", "3:1"}, {R.id.p_person, UserDetailsActivity.class, "MARK_USER_ID", "4:" + person},
                {R.id.p_organization, OrgDetailsActivity.class, "MARK_USER_ID", "5:1"}};
        for (Object[] t : types) {
            tap(r, R.id.search_title);
            pickType((int) t[0]);
            pump(() -> titles(root).size() > 0 && !titles(root).contains("合作1"));
            // Policy results show three tabs and the other types four.
            assertEquals(t[0].equals(R.id.p_policy) ? 3 : 4, tabs.getTabCount());
            row(root, R.id.search_result_recycleView, 0).findViewById(R.id.iur_care).performClick();
            pump(() -> server.follows(phone).contains(t[3]));
            row(root, R.id.search_result_recycleView, 0).performClick();
            Intent open = shadowOf(r).getNextStartedActivity();
            assertEquals(((Class<?>) t[1]).getName(), open.getComponent().getClassName());
            // The type digit joined with the opened screen's id extra must equal the follow key,
            // so follow and open use the same id.
            assertEquals(t[3], t[3].toString().charAt(0) + ":" + open.getLongExtra((String) t[2], 0));
        }
        // After the last type, organisation, the tab bar is hidden.
        assertEquals(View.GONE, tabs.getVisibility());

        type(r, R.id.search_et, "研究院");
        tap(r, R.id.search_go);
        // A second search from the results screen adds its keyword to history after the first one.
        assertEquals(Arrays.asList("合作", "研究院"), history());
        pump(() -> titles(root).equals(Arrays.asList("合作研究院")));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainAndTheDrawerAppliesBeforeAnyTagsAreStored() throws Exception {
        publish(1, new String[]{"合作1", "300", "人工智能"}, new String[]{"合作2", "100", "机器人"}, new String[]{"合作3", "200", "机器人"},
                new String[]{"合作4", "50", "机器人"}, new String[]{"合作5", "400", "机器人"}, new String[]{"合作6", "250", "机器人"});
        login(); // the main screen never ran, so no drawer tags are stored
        Activity r = Robolectric.buildActivity(SearchCommonResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchCommonResultActivity.class)
                .putExtra("MARK_SEARCH_TYPE", 1).putExtra("MARK_SEARCH_KEYWORD", "合作")).setup().get();
        View root = r.findViewById(android.R.id.content);
        // The first page holds five of the six demands; the short pause then lets the list settle
        // before scrolling.
        pump(() -> titles(root).size() == 5);
        pumpFor(100);
        // The failed search makes the first load-more fail; once the endpoint is restored,
        // scrolling up and back to the end asks for the same page again and brings the sixth.
        server.fail("api/app/demand/search", true);
        scrollToEnd(root, R.id.search_result_recycleView);
        pump(() -> ShadowToast.shownToastCount() > 0); // the failure's tip
        server.fail("api/app/demand/search", false);
        ((RecyclerView) r.findViewById(R.id.search_result_recycleView)).scrollToPosition(0);
        pumpFor(50);
        scrollToEnd(root, R.id.search_result_recycleView);
        pump(() -> titles(root).size() == 6);

        ((TabLayout) r.findViewById(R.id.search_tab)).getTabAt(3).getCustomView().performClick();
        tap(r, R.id.search_reset);
        tap(r, R.id.search_ensure);
        pump(() -> titles(root).size() == 5);
    }
}
