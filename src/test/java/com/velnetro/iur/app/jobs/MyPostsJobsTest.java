/*
 * Drives the user's own demand and harvest list screens end to end against the test server from
 * JobTestBase. seed creates three posts through the web services and then has the server approve
 * one and reject another, so the six state tabs start with known counts. myPosts then works
 * through the UI: it publishes the draft, closes and deletes the approved post, edits the rejected
 * one and presses the add menu item. After each step it waits until the tab row counts and the
 * server-side state match. The helpers share the static server and pump from the base class, and
 * counts reads the adapters of all six tab fragments, so the activity must be set up first. The
 * last test makes the list endpoint fail and checks that each tab's refresh spinner stops while
 * its rows stay.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.frame.repertory.remote.WebTask;
import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.contract.LoginContract;
import com.velnetro.iur.app.executer.LoginWorker;
import com.velnetro.iur.app.presenter.activity.DemandToAddActivity;
import com.velnetro.iur.app.presenter.activity.HarvestToAddActivity;
import com.velnetro.iur.app.presenter.activity.UserDemandActivity;
import com.velnetro.iur.app.presenter.activity.UserHarvestActivity;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class MyPostsJobsTest extends JobTestBase {

    /**
     * Waits until the task calls back, whatever its outcome: the callback only sets a flag and
     * pump is given that flag as its condition, so a failed request is not reported here.
     */
    static void await(WebTask<?> task) {
        // A one-element array lets the lambda write the flag, since a local boolean cannot be
        // reassigned inside a lambda.
        boolean[] done = new boolean[1];
        task.setCallback((ok, msg, res) -> done[0] = true);
        pump(() -> done[0]);
    }

    /** A draft, a published and a rejected post of the user: their ids. */
    static long[] seed(String phone, String kind, Function<String, WebTask<?>> save, Function<String, WebTask<?>> publish) {
        // The ids below are taken as items 0, 1 and 2 being the draft, live and refused posts,
        // which relies on the server listing them in the order they were saved here.
        await(save.apply("draft"));
        await(publish.apply("live"));
        await(publish.apply("refused"));
        List<JsonObject> items = server.items(phone);
        long[] ids = {items.get(0).get("id").getAsLong(), items.get(1).get("id").getAsLong(), items.get(2).get("id").getAsLong()};
        // Approving ids[1] and rejecting ids[2] leaves the draft unreviewed, which gives the
        // starting tab counts [3, 1, 0, 1, 1, 0] that myPosts expects.
        server.review(kind, ids[1], true);
        server.review(kind, ids[2], false);
        return ids;
    }

    /**
     * list and counts use the view of the fragment returned here, so getItem must hand back the
     * tab's live fragment with its view created.
     */
    static Fragment tab(Activity a, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.user_viewPager)).getAdapter()).getItem(i);
    }

    static SwipeMenuRecyclerView list(Activity a, int tab) {
        // A tab whose fragment has no view yet makes getView return null and this throws, so tabs
        // are read only after the activity is set up.
        return tab(a, tab).getView().findViewById(R.id.user_recycleView);
    }

    /** Rows in each of the six tabs: all, drafts, pending, published, rejected, closed. */
    static String counts(Activity a) {
        // Arrays.toString turns the counts into text such as "[3, 1, 0, 1, 1, 0]", so expectations
        // are compared as strings and a mismatch shows all six counts at once.
        int[] n = new int[6];
        for (int i = 0; i < 6; i++) {
            // getOriginAdapter counts the data rows of the tab's own adapter rather than the
            // wrapper the swipe list puts around it.
            n[i] = list(a, i).getOriginAdapter().getItemCount();
        }
        return Arrays.toString(n);
    }

    static void awaitCounts(Activity a, String expected) {
        try {
            // If pump gives up with an AssertionError, the comparison is repeated with
            // assertEquals so the failure shows the expected and actual counts instead of a bare
            // timeout.
            pump(() -> expected.equals(counts(a)));
        } catch (AssertionError e) {
            assertEquals(expected, counts(a));
        }
    }

    /** The row titled so in the tab, shown on the pager's page. */
    static View row(Activity a, int tab, String title) {
        ((ViewPager) a.findViewById(R.id.user_viewPager)).setCurrentItem(tab, false);
        // The pager was switched to this tab without animation so its rows are laid out; a
        // position with no bound view holder yields null and is skipped, so a row not laid out
        // counts as missing.
        SwipeMenuRecyclerView rv = list(a, tab);
        for (int i = 0; i < rv.getOriginAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            if (vh != null && title.equals(((TextView) vh.itemView.findViewById(R.id.user_title)).getText().toString())) {
                return vh.itemView;
            }
        }
        // Failing with the title and tab, rather than returning null, lets callers chain
        // findViewById on the result directly.
        throw new AssertionError("no row " + title + " in tab " + tab);
    }

    /** Opens the row's "more" window and takes one of its actions (and confirms a delete/close). */
    static void more(Activity a, int tab, String title, int action) {
        row(a, tab, title).findViewById(R.id.user_more).performClick();
        // The application's latest popup window is taken to be the one the more button just
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
        // Only p_delete brings up a confirmation dialog here, and its confirm button is pressed;
        // the same item both closes a published post and deletes a closed one, depending on the
        // tab.
        if (action == R.id.p_delete) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
        }
    }

    static int state(String phone, long id) {
        for (JsonObject o : server.items(phone)) {
            if (o.get("id").getAsLong() == id) {
                return o.get("state").getAsInt();
            }
        }
        // -9 is the result for an id the server no longer lists, which myPosts uses to confirm a
        // deletion.
        return -9;
    }

    /** The job of both screens: tabs by state, publish a draft, close the published, delete the closed, edit, "+". */
    static void myPosts(Activity a, String phone, long[] ids) throws Exception {
        awaitCounts(a, "[3, 1, 0, 1, 1, 0]");

        // Clicking the draft row's state label in the drafts tab publishes it: with the row at [3,
        // 1, 0, 1, 1, 0], drafts drop to 0, pending rises to 1, and the server state becomes 1.
        row(a, 1, "draft").findViewById(R.id.user_state).performClick();
        awaitCounts(a, "[3, 0, 1, 1, 1, 0]");
        assertEquals(1, state(phone, ids[0]));

        // From the published tab, p_delete closes the live post: published drops to 0, closed
        // rises to 1, the all tab stays at 3, and the server state becomes 4.
        more(a, 3, "live", R.id.p_delete);
        awaitCounts(a, "[3, 0, 1, 0, 1, 1]");
        assertEquals(4, state(phone, ids[1]));
        pumpFor(500); // the hidden tabs' reloads land before the next step changes the server again

        // From the all tab, the same item on the now-closed post deletes it, so all drops to 2,
        // closed drops to 0, and state reports -9.
        more(a, 0, "live", R.id.p_delete);
        awaitCounts(a, "[2, 0, 1, 0, 1, 0]");
        assertEquals(-9, state(phone, ids[1]));

        // Editing the rejected post opens the edit screen with the post's id as its extra; its
        // title field is polled until it shows the post's title.
        more(a, 4, "refused", R.id.p_edit);
        Activity edit = next(a);
        assertEquals(ids[2], edit.getIntent().getLongExtra(ClientConstant.EXTRA_MARK_DEMAND_ID, -1));
        pump(() -> "refused".equals(((TextView) edit.findViewById(R.id.et_title)).getText().toString()));

        // The m_image menu item is the "+" action; what follows differs per screen, so each test
        // checks it after myPosts returns.
        shadowOf(a).clickMenuItem(R.id.m_image);
    }

    @Test
    public void myDemandsAreListedByStatePublishedClosedDeletedEditedAndAdded() throws Exception {
        String phone = login();
        DemandService demands = WebServiceManage.getService(DemandService.class);
        // save keeps a demand as a draft, while saveAndPublish sends it for review; seed uses the
        // first once and the second twice.
        long[] ids = seed(phone, "demand", t -> demands.save(new DemandEdit().setTitle(t)), t -> demands.saveAndPublish(new DemandEdit().setTitle(t)));
        Activity a = Robolectric.buildActivity(UserDemandActivity.class).setup().get();
        myPosts(a, phone, ids);
        // Not yet verified: the dialog offers verification or skipping to a new demand.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // With the dialog cancelled, the add screen opens for a new demand: the id extra is absent
        // and reads as the -1 default.
        Activity add = next(a);
        assertTrue(add instanceof DemandToAddActivity);
        assertEquals(-1, add.getIntent().getLongExtra(ClientConstant.EXTRA_MARK_DEMAND_ID, -1));
    }

    @Test
    public void myHarvestsAreListedByStatePublishedClosedDeletedEditedAndAddedOnceVerified() throws Exception {
        String phone = login();
        // Real-name verification is sent for the user first, so the harvest add does not stop at a
        // verification dialog.
        await(WebServiceManage.getService(UserService.class).auth("Li Lei", "110101199001011234", "6222020000000000", phone));
        // A second phone login follows the verification; its callback is left empty because the
        // test waits on AppContext's isAuth instead.
        new LoginWorker(new LoginContract.LoginPresenter() {
            @Override
            public void phoneLoginResult(boolean success, String errMsg, com.velnetro.chxy.packet.response.common.LoginResponse r) {
            }
        }).loadLoginByPhone(phone, "pass123");
        pump(() -> AppContext.self().isAuth());
        HarvestService harvests = WebServiceManage.getService(HarvestService.class);
        long[] ids = seed(phone, "harvest", t -> harvests.save(new HarvestEdit().setTitle(t)), t -> harvests.saveAndPublish(new HarvestEdit().setTitle(t)));
        Activity a = Robolectric.buildActivity(UserHarvestActivity.class).setup().get();
        myPosts(a, phone, ids);
        // No dialog is dismissed here: with the user verified, the "+" leads straight to the
        // harvest add screen.
        Activity add = next(a);
        assertTrue(add instanceof HarvestToAddActivity);
    }

    @Test
    public void aFailedLoadOfMyPostsStopsEachTabsSpinnerAndKeepsItsRows() throws Exception {
        login();
        // One draft of each kind, so both screens start at [1, 1, 0, 0, 0, 0].
        await(WebServiceManage.getService(DemandService.class).save(new DemandEdit().setTitle("draft")));
        await(WebServiceManage.getService(HarvestService.class).save(new HarvestEdit().setTitle("draft")));
        for (Class<? extends Activity> screen : Arrays.asList(UserDemandActivity.class, UserHarvestActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            awaitCounts(a, "[1, 1, 0, 0, 0, 0]");
            // Only the screen's own list request is made to fail, chosen by which activity class
            // is under test.
            String path = screen == UserDemandActivity.class ? "api/app/demand/getMy" : "api/app/harvest/getMy";
            server.fail(path, true);
            for (int i = 0; i < 6; i++) {
                // For each tab the spinner is switched on by hand and a pull is started through
                // ContentJobBase.pull, so the pump only returns once the failed load's error path
                // has cleared the spinner.
                SwipeRefreshLayout r = tab(a, i).getView().findViewById(R.id.user_refresh);
                r.setRefreshing(true);
                ContentJobBase.pull(r);
                pump(() -> !r.isRefreshing());
            }
            // The failure is switched off again before the next screen; counts reads the adapters
            // directly, so the single draft it finds is the row kept through the failed loads.
            server.fail(path, false);
            assertEquals("[1, 1, 0, 0, 0, 0]", counts(a));
        }
    }
}
