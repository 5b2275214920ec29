/*
 * Drives the user and organisation profile screens end to end against the test server. Each test
 * publishes six demands and one harvest from one login, logs in again and opens the publisher's
 * profile. The shared profile helper then checks the header, the paged demand list with a failed
 * and retried load-more, the harvest tab, row taps, the follow button and the report menu.
 * Organisation profiles need an approved organisation, so the tests submit certification through
 * orgOwner, approve it on the server and relogin before reading the org id.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.OrgDetailsActivity;
import com.velnetro.iur.app.presenter.activity.UserDetailsActivity;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.OrgService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileJobsTest extends ItemsJobBase {

    /**
     * Submits organisation certification for the logged-in account, using one server file URL for
     * every image field, and returns that account's id from me(); the tests pass the returned id
     * to the server's review call to approve it.
     */
    private static long orgOwner(String name) {
        String image = server.url() + "/files/banner1.png";
        ok(WebServiceManage.getService(OrgService.class).auth(name, "法人", "110101199001011234", image, image, "91110000X",
                image, "银行", "6222000000000000", "做传感器的机构", "010-1234567", "北京", image));
        return me();
    }

    /**
     * Checks a profile screen against the server and runs its tabs, load-more, row taps, follow and report.
     * The publisher has 6 published demands (the page holds 5) and one published harvest. The first load-more fails.
     */
    private static void profile(Activity a, String name, String about, int badge, String harvest, int followType, long id) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycleView);
        // Row 0 is the profile header, and waiting on its nickname means the profile request has
        // answered before the other header fields are read.
        pump(() -> text(row(rv, 0, R.id.tv_nick)).equals(name));
        assertEquals(about, text(row(rv, 0, R.id.tv_about)));
        // The badge is checked by the drawable resource it was created from, and each caller
        // passes the badge resource it expects.
        assertEquals(badge, shadowOf(((ImageView) row(rv, 0, R.id.iv_persion_auth)).getDrawable()).getCreatedFromResId());
        assertEquals("+关注", text(row(rv, 0, R.id.btn_follow)));
        // With six demands and a page of five, the first page gives five rows plus the header and
        // the load-more footer, 7 in all.
        pump(() -> rv.getAdapter().getItemCount() == 5 + 2);
        // Makes the demand endpoint fail, so the first drag to the end takes the load-more error
        // path.
        server.fail(DemandService.demand, true);
        drag(rv);
        pump(() -> ShadowToast.shownToastCount() > 0); // the failed load-more's tip; the next one asks for page 2 again
        server.fail(DemandService.demand, false);
        // Scrolling back to the top and letting the screen settle lets the next drag reach the end
        // again and fire a fresh load-more.
        rv.scrollToPosition(0);
        pumpFor(50);
        drag(rv);
        pump(() -> rv.getAdapter().getItemCount() == 6 + 2); // head, 5 + 1 after load-more, the load-more foot
        // Newest first: the last demand published (index 5) heads the list, and the first one
        // (index 0) lands at position 6 after load-more.
        assertEquals("需求5", text(row(rv, 1, R.id.iur_title)));
        assertEquals("需求0", text(row(rv, 6, R.id.iur_title)));
        row(rv, 1, 0).performClick();
        assertEquals(DemandDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The header's harvest tab swaps the list to the single published harvest, so the count
        // drops to the header, one row and the footer, 3.
        row(rv, 0, R.id.his_harvest).performClick();
        pump(() -> rv.getAdapter().getItemCount() == 3 && text(row(rv, 1, R.id.iur_title)).equals(harvest));
        row(rv, 1, 0).performClick();
        assertEquals(HarvestDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row(rv, 0, R.id.btn_follow).performClick();
        pump(() -> text(row(rv, 0, R.id.btn_follow)).equals("已关注"));
        // Follow state is read back from the server for the profiled account: type 4 is read
        // through the user service, and any other type through the organisation service.
        Object follow = followType == 4 ? ok(WebServiceManage.getService(UserService.class).get(id)).getFollow()
                : ok(WebServiceManage.getService(OrgService.class).get(id)).getFollow();
        assertEquals(1, ((Number) follow).intValue());
        // The toolbar's more action opens the report screen, and its extras carry the profiled id
        // and the same type code that was used for follow.
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) menuBar(a)).getMenu();
        menu.performIdentifierAction(R.id.more, 0);
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(id, report.getLongExtra("JUBAO_OBJ", -1));
        assertEquals(followType, report.getIntExtra("JUBAO_TYPE", -1));
        // The server has counted exactly one view for this type and id after the screen was
        // opened.
        assertEquals(1, server.views(followType, id));
    }

    /**
     * Publishes six kind-1 items whose titles end in 0 to 5, in that order; that is one more than
     * a page, so the profile list needs a load-more.
     */
    private static void publishSix() throws Exception {
        for (int i = 0; i < 6; i++) publish(1, "需求" + i);
    }

    @Test
    public void aUserProfileShowsTheServersFactsPagesTheirItemsAndTakesFollowAndReport() throws Exception {
        login();
        long user = me();
        ok(WebServiceManage.getService(UserService.class).update("张工", "传感器工程师", null));
        // Both the demands and the harvest are published from this first login, and the profile is
        // then opened after a second login.
        publishSix();
        publish(2, "成果甲");
        login();
        profile(open(UserDetailsActivity.class, "MARK_USER_ID", user), "张工", "传感器工程师", R.mipmap.renzheng1, "成果甲", 4, user);
    }

    @Test
    public void anApprovedOrganisationsProfileShowsItsFactsAndItemsAndTakesFollowAndReport() throws Exception {
        String phone = login();
        // Approves the submitted organisation on the server; relogin(phone) then refreshes the
        // session so CURRENT_LOGIN_USER carries the new org id.
        server.review("org", orgOwner("星河传感"), true);
        relogin(phone);
        long org = AppContext.self().CURRENT_LOGIN_USER.getOrgId();
        publishSix();
        publish(2, "成果乙");
        login();
        profile(open(OrgDetailsActivity.class, "MARK_USER_ID", org), "星河传感", "做传感器的机构", R.mipmap.jgrz, "成果乙", 5, org);
    }

    @Test
    public void aUserWhoseOrganisationAwaitsReviewCanOpenAnOrganisationsProfile() throws Exception {
        String phone = login();
        server.review("org", orgOwner("甲机构"), true);
        relogin(phone);
        long org = AppContext.self().CURRENT_LOGIN_USER.getOrgId();
        // A second account submits an organisation that is never approved, so it views the first
        // organisation's profile while its own is still pending; only the header nickname is
        // checked.
        phone = login();
        orgOwner("乙机构");
        relogin(phone); // orgState 1, no org id yet
        OrgDetailsActivity a = open(OrgDetailsActivity.class, "MARK_USER_ID", org);
        RecyclerView rv = a.findViewById(R.id.recycleView);
        pump(() -> text(row(rv, 0, R.id.tv_nick)).equals("甲机构"));
    }
}
