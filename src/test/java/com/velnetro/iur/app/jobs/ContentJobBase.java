package com.velnetro.iur.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.velnetro.chxy.packet.dto.DemandBase;
import com.velnetro.chxy.packet.dto.DemandEdit;
import com.velnetro.chxy.packet.dto.HarvestBase;
import com.velnetro.chxy.packet.dto.HarvestEdit;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.MainActivity;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.common.base.BaseRcAdapterEx;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The content job tests' shared steps: content published by another user, and the main screen opened and closed again. */
abstract class ContentJobBase extends JobTestBase {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A new user logged in, after the one logged in before (if any) has left: JobTestBase's login waits for any user. */
    protected static String login() {
        AppContext.self().CURRENT_LOGIN_USER = null;
        return JobTestBase.login();
    }

    /**
     * Publishes items as a new user through the app's services and has the stand-in's staff approve them.
     * Each item is {title, price, tags}; kind 1 demand, 2 harvest. Returns the ids in publishing order.
     */
    static List<Long> publish(int kind, String[]... items) {
        login();
        for (String[] it : items) {
            final boolean[] done = new boolean[1];
            if (kind == 1) {
                WebServiceManage.getService(DemandService.class).saveAndPublish(new DemandEdit().setTitle(it[0]).setPrice(it[1])
                        .setTags(it[2]).setAbout(it[0] + " about").setContent("[]")).setCallback((ok, msg, r) -> done[0] = true);
            } else {
                WebServiceManage.getService(HarvestService.class).saveAndPublish(new HarvestEdit().setTitle(it[0]).setPrice(it[1])
                        .setTags(it[2]).setAbout(it[0] + " about").setContent("[]")).setCallback((ok, msg, r) -> done[0] = true);
            }
            pump(() -> done[0]);
        }
        final List<Long> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        if (kind == 1) {
            WebServiceManage.getService(DemandService.class).getMy(1, 50, 1).setCallback((ok, msg, r) -> {
                for (DemandBase d : r.getList()) ids.add(0, d.getId());
                done[0] = true;
            });
        } else {
            WebServiceManage.getService(HarvestService.class).getMy(1, 50, 1).setCallback((ok, msg, r) -> {
                for (HarvestBase d : r.getList()) ids.add(0, d.getId());
                done[0] = true;
            });
        }
        pump(() -> done[0]);
        for (long id : ids) server.review(kind == 1 ? "demand" : "harvest", id, true);
        return ids;
    }

    /** The main screen as the launcher opens it for a logged-in user, with its tags loaded. */
    MainActivity openMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * The main screens are destroyed with their pages (JobTestBase drops what stays registered with EventBus). The
     * stand-in restarts with its seed, so each test sees only its own content.
     */
    @After
    public void closeMain() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        stopServer();
    }

    /** The page of the main screen showing this fragment. */
    static View page(MainActivity main, Class<? extends Fragment> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    /** The rows of the list (search results or a main page), shown or scrolled off. */
    static List<?> items(View root) {
        return ((BaseRcAdapterEx<?, ?>) ((SwipeMenuRecyclerView) root.findViewById(R.id.search_result_recycleView)).getOriginAdapter()).getItems();
    }

    /** The titles (names for people and orgs) of the list's rows, top down, shown or scrolled off. */
    static List<String> titles(View root, int listId) {
        List<String> l = new ArrayList<>();
        for (Object bean : ((BaseRcAdapterEx<?, ?>) ((SwipeMenuRecyclerView) root.findViewById(listId)).getOriginAdapter()).getItems()) {
            for (String getter : new String[]{"getTitle", "getNickname", "getOrgName"}) {
                try {
                    l.add((String) bean.getClass().getMethod(getter).invoke(bean));
                } catch (ReflectiveOperationException e) {
                    // not this kind of row
                }
            }
        }
        return l;
    }

    static List<String> titles(View root) {
        return titles(root, R.id.search_result_recycleView);
    }

    /** Lets the fake clock run so animations (the drawer's slide) finish; nothing draws under Robolectric, so the drawer is scrolled by hand. */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /** The shown row for the item at this index of the list (headers not counted). */
    static View row(View root, int listId, int index) {
        SwipeMenuRecyclerView rv = root.findViewById(listId);
        return rv.findViewHolderForAdapterPosition(rv.getHeaderItemCount() + index).itemView;
    }

    /** Flings the list to its end, as a user does to load more. */
    static void scrollToEnd(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Pulls the list to refresh it. The pull ends in a spinner animation that nothing draws under Robolectric, so the
     * layout's refresh listener is called as that animation's end would call it.
     */
    static void pull(View refresh) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** Taps the cell of the drawer's tag grid that shows this tag. */
    static void tapTag(Activity a, String tag) {
        GridView grid = a.findViewById(R.id.gv_tags);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            grid.getChildAt(i).findViewsWithText(found, tag, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no tag " + tag);
    }
}
