/*
 * Drives the demand and harvest detail screens end to end against the test server. Most tests
 * publish an item with ItemsJobBase.publish, log in a second user, open the screen with open, then
 * read or tap rows through row, text and texts. A published item's detail list holds six rows in
 * content order (head, text, image, video, file, staff), and message rows are appended after them,
 * which is why counts of 6 and 7 recur. Results are often checked twice: once on screen, and once
 * back from the services through ok. Waits go through pump so that callbacks delivered on the main
 * looper have run before anything is asserted.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;

import com.velnetro.chxy.packet.dto.Message;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.AppContext;
import com.velnetro.iur.app.presenter.activity.DemandDetailsActivity;
import com.velnetro.iur.app.presenter.activity.HarvestDetailsActivity;
import com.velnetro.iur.app.presenter.activity.JubaoActivity;
import com.velnetro.iur.app.presenter.activity.VideoPlayerActivity;
import com.velnetro.iur.app.presenter.adapter.DemandOrHarvestDetailsAdapter;
import com.velnetro.iur.app.presenter.dialog.LiuyanDialog;
import com.velnetro.iur.app.repertory.webservice.service.DemandService;
import com.velnetro.iur.app.repertory.webservice.service.HarvestService;
import com.velnetro.iur.app.repertory.webservice.service.UserService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DetailJobsTest extends ItemsJobBase {

    /**
     * Returns the resource the collect star's drawable was created from; the tests wait for
     * R.mipmap.s1a to know that collecting has taken effect.
     */
    private static int star(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_shoucang)).getDrawable()).getCreatedFromResId();
    }

    /** Sends a message through the LiuyanDialog that is showing, then waits for the reloaded detail to hold the rows. */
    private static void send(RecyclerView rv, String text, int rows) {
        // The dialog is expected to be open already, having been opened by the bottom bar or a
        // reply button.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.ev_liuyan)).setText(text);
        d.findViewById(R.id.btn_send).performClick();
        // The dialog closing marks the send as accepted, and the 600 ms idle then lets the
        // detail's delayed reload run.
        pump(() -> !d.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // rows is the item count expected after the reload, and the last row (rows - 1) must
        // contain the text. Checking both keeps an earlier list, without the new message, from
        // passing.
        pump(() -> rv.getAdapter().getItemCount() == rows && texts(row(rv, rows - 1, 0), new ArrayList<>()).contains(text));
    }

    @Test
    public void aDemandShowsItsHeadContentAndStaffAndTakesCollectFollowMessagesRepliesAndReports() throws Exception {
        // The author's phone is kept so that relogin can switch back to the author later.
        String authorPhone = login();
        long author = me();
        String authorNick = AppContext.self().CURRENT_LOGIN_USER.getNickName();
        // This publish runs as the author, with approval, so the viewer below can open the item.
        long id = publish(1, "需求甲");
        login();
        // The viewer's id is compared later with the reply's recipient and with the reported user.
        long viewer = me();
        DemandDetailsActivity a = open(DemandDetailsActivity.class, "ID", id);
        RecyclerView rv = a.findViewById(R.id.rview);
        // Six rows mean the head row and every content block of publish have been bound.
        pump(() -> rv.getAdapter().getItemCount() == 6); // head, text, image, video, file, staff
        assertEquals("需求甲", text(row(rv, 0, R.id.tv_title)));
        assertEquals("人工智能", text(row(rv, 0, R.id.tv_tag)));
        assertEquals("5万", text(row(rv, 0, R.id.tv_price)));
        assertEquals(authorNick, text(row(rv, 0, R.id.tv_name)));
        // The text block is built by publish as "正文" followed by the title.
        assertEquals("正文需求甲", text(row(rv, 1, R.id.item_rc_text)));
        assertEquals(View.VISIBLE, row(rv, 2, R.id.item_rc_img).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 3, R.id.video_img).getVisibility());
        // The attachment name defaults to "spec-" + title + ".txt" in publish.
        assertEquals("spec-需求甲.txt", text(row(rv, 4, R.id.fileName)));
        assertEquals("平台客服", text(row(rv, 5, R.id.tv_kefu_name)));
        // Opening the screen is expected to count exactly one view on the server; kind 1 is a
        // demand.
        pump(() -> server.views(1, id) == 1);

        tap(a, R.id.ll_shoucang);
        pump(() -> star(a) == R.mipmap.s1a);
        // The collect tap must also have reached the server, which now counts one follower for the
        // item.
        assertEquals(1, (int) ok(WebServiceManage.getService(DemandService.class).get(id)).getDetail().getFollow());
        row(rv, 0, R.id.btn_follow).performClick();
        pump(() -> text(row(rv, 0, R.id.btn_follow)).equals("已关注"));
        // Following from the head row counts on the author's user record, not on the item.
        assertEquals(1, (int) ok(WebServiceManage.getService(UserService.class).get(author)).getFollow());

        assertTrue(a.findViewById(R.id.ll_bottom).findViewById(R.id.tv_liuyan).performClick());
        // The first message becomes row 6, giving seven rows.
        send(rv, "价格可谈吗", 7);
        // The viewer is not the author, so their own message row offers no reply button.
        assertEquals(View.GONE, row(rv, 6, R.id.btn_huifu).getVisibility());
        menuButton(a).performClick();
        Intent report = report(a);
        assertEquals(JubaoActivity.class.getName(), report.getComponent().getClassName());
        // A report from the screen's menu names the item itself, with type 1 for a demand; the
        // harvest test expects 2.
        assertEquals(id, report.getLongExtra("JUBAO_OBJ", -1));
        assertEquals(1, report.getIntExtra("JUBAO_TYPE", -1));

        relogin(authorPhone); // the author replies on their own demand and may report the writer
        DemandDetailsActivity own = open(DemandDetailsActivity.class, "ID", id);
        RecyclerView orv = own.findViewById(R.id.rview);
        pump(() -> orv.getAdapter().getItemCount() == 7);
        // The author sees no bottom message bar on their own item.
        assertEquals(View.GONE, own.findViewById(R.id.ll_bottom).getVisibility());
        row(orv, 6, R.id.btn_huifu).performClick();
        // The reply must show inside the existing message row, so the count stays at 7 and row 6
        // must contain the reply text.
        send(orv, "可以面谈", 7);
        List<Message> onServer = ok(WebServiceManage.getService(DemandService.class).get(id)).getMessage();
        assertEquals("价格可谈吗", onServer.get(0).getContent());
        // The server keeps the reply as the second message, addressed to the viewer who wrote the
        // first.
        assertEquals(viewer, (long) onServer.get(1).getToId());
        assertEquals("可以面谈", onServer.get(1).getContent());
        row(orv, 6, R.id.iv_menu).performClick();
        report = report(own);
        assertEquals(viewer, report.getLongExtra("JUBAO_OBJ", -1));
        // Reporting from a message row names the writer's user id, with type 4.
        assertEquals(4, report.getIntExtra("JUBAO_TYPE", -1));
    }

    @Test
    public void aHarvestShowsItsHeadAndTakesCollectAndMessagesAndIsCounted() throws Exception {
        login();
        long id = publish(2, "成果乙");
        login();
        HarvestDetailsActivity a = open(HarvestDetailsActivity.class, "ID", id);
        RecyclerView rv = a.findViewById(R.id.rview);
        pump(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("成果乙", text(row(rv, 0, R.id.tv_title)));
        // A harvest's tag comes from the kind 2 branch of publish.
        assertEquals("机器人", text(row(rv, 0, R.id.tv_tag)));
        assertEquals("spec-成果乙.txt", text(row(rv, 4, R.id.fileName)));
        // Views are counted per kind; 2 is a harvest.
        pump(() -> server.views(2, id) == 1);
        tap(a, R.id.ll_shoucang);
        pump(() -> star(a) == R.mipmap.s1a);
        assertEquals(1, (int) ok(WebServiceManage.getService(HarvestService.class).get(id)).getDetail().getFollow());
        assertTrue(a.findViewById(R.id.ll_bottom).findViewById(R.id.tv_liuyan).performClick());
        send(rv, "能否试用", 7);
        assertEquals("能否试用", ok(WebServiceManage.getService(HarvestService.class).get(id)).getMessage().get(0).getContent());
        menuButton(a).performClick();
        // Harvest reports carry type 2.
        assertEquals(2, report(a).getIntExtra("JUBAO_TYPE", -1));
    }

    @Test
    public void theImageOpensLargeAndTheAttachmentDownloadsWithProgressAndOpens() throws Exception {
        login();
        long id = publish(1, "需求丙");
        login();
        DemandDetailsActivity a = open(DemandDetailsActivity.class, "ID", id);
        RecyclerView rv = a.findViewById(R.id.rview);
        pump(() -> rv.getAdapter().getItemCount() == 6);
        // Passing 0 as the id makes row return the whole item view, so the tap hits the image row
        // itself.
        row(rv, 2, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.comment_image).isShown());

        row(rv, 4, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
        List<String> seen = new ArrayList<>();
        // The poll runs repeatedly, so each pass records the texts of the progress dialog while it
        // shows. The wait ends only at the success toast.
        pump(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d.isShowing()) texts(d.getWindow().getDecorView(), seen);
            return "下载成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // At least one progress text of the form "正在下载N/100" must have been seen during the
        // download.
        assertTrue(seen.toString(), seen.stream().anyMatch(t -> t.matches("正在下载\\d+/100")));
        File saved = new File(Environment.getExternalStorageDirectory(), "spec-需求丙.txt");
        // The file lands in external storage under its attachment name, holding exactly the
        // uploaded bytes.
        assertArrayEquals(ATTACHMENT, Files.readAllBytes(saved.toPath()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick(); // "是否打开文件?"
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The open intent points at the saved file and carries the text/plain type.
        assertEquals(saved, new File(view.getData().getPath()));
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void anAttachmentNamedOutsideStorageOrGoneFromTheServerFailsWithATip() throws Exception {
        login();
        // The name "../outside.txt" would resolve to the parent of external storage if it were
        // used as given.
        long outside = publish(1, "需求戊", null, "../outside.txt", true);
        // This URL names a file on the server that was never uploaded.
        long gone = publish(1, "需求己", server.url() + "/files/gone.txt", "gone.txt", true);
        login();
        for (long id : new long[]{outside, gone}) {
            DemandDetailsActivity a = open(DemandDetailsActivity.class, "ID", id);
            RecyclerView rv = a.findViewById(R.id.rview);
            pump(() -> rv.getAdapter().getItemCount() == 6);
            // Clearing toasts keeps the previous loop pass's failure toast from ending this pass's
            // wait early.
            ShadowToast.reset();
            row(rv, 4, 0).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
            pump(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Nothing may appear in the directory that "../" would reach.
        assertTrue(!new File(Environment.getExternalStorageDirectory().getParentFile(), "outside.txt").exists());
    }

    @Test
    public void anItemAwaitingReviewIsRefusedAndItsScreenCloses() throws Exception {
        login();
        // The item is left awaiting review, so the detail load is refused.
        long id = publish(2, "成果庚", null, "x.txt", false);
        login();
        HarvestDetailsActivity a = open(HarvestDetailsActivity.class, "ID", id);
        // The screen finishes by itself, after which the refusal toast is read.
        pump(a::isFinishing);
        assertEquals("内容不存在或未通过审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoRowOpensThePlayerOnTheStandInsVideo() throws Exception {
        login();
        long id = publish(2, "成果丁");
        login();
        HarvestDetailsActivity a = open(HarvestDetailsActivity.class, "ID", id);
        RecyclerView rv = a.findViewById(R.id.rview);
        pump(() -> rv.getAdapter().getItemCount() == 6);
        row(rv, 3, 0).performClick();
        // next is expected to return the player started by the video row.
        VideoPlayerActivity player = next(a);
        ShadowVideoView v = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(video, v.getVideoURIString());
        // Calling the prepared listener by hand starts playback, since nothing prepares media
        // here.
        v.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        HttpURLConnection c = (HttpURLConnection) new URL(video).openConnection();
        assertEquals(200, c.getResponseCode());
        // The player's URL serves the same bytes that ItemsJobBase uploaded as v.mp4.
        assertEquals("stand-in video", new String(c.getInputStream().readAllBytes()));
    }

    @Test
    public void aContentRowRecycledWhileAVideoFrameIsReadShowsNoFrame() throws Exception {
        login();
        long id = publish(1, "需求辛");
        login();
        DemandDetailsActivity a = open(DemandDetailsActivity.class, "ID", id);
        RecyclerView rv = a.findViewById(R.id.rview);
        pump(() -> rv.getAdapter().getItemCount() == 6);
        DemandOrHarvestDetailsAdapter ad = (DemandOrHarvestDetailsAdapter) rv.getAdapter();
        // One holder is bound twice, as a recycled row would be.
        DemandOrHarvestDetailsAdapter.MyViewHolder h = ad.onCreateViewHolder(rv, ad.getItemViewType(3));
        ad.onBindViewHolder(h, 3); // the video block, whose frame is read in the background
        ad.onBindViewHolder(h, 1); // the text block, before that frame comes back
        // The wait gives the background frame read time to return after the rebind.
        pumpFor(300);
        // The image view must stay hidden, so a frame meant for the video block never shows on the
        // text row.
        assertEquals(View.GONE, h.itemView.findViewById(R.id.item_rc_img).getVisibility());
    }

    @Test
    public void theMessageBarIsFourFifthsOfTheScreenWide() {
        Dialog d = new LiuyanDialog(RuntimeEnvironment.getApplication());
        // 576 px is four fifths of a 720 px screen width (720 × 4 / 5).
        assertEquals(576, ((View) d.findViewById(R.id.ev_liuyan).getParent()).getLayoutParams().width); // of 720 px
    }
}
