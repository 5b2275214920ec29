/*
 * Exercises the demand and harvest editors and the preview screen through Robolectric. The tests
 * type into fields, pick files through the started-for-result path, add text blocks through a
 * dialog, then save (state 0) or publish (state 1) and read the stored items back from the test
 * server. Editing reopens the editor with the item's id extra, waits for its content rows to load
 * and checks that the same single item is overwritten. Further tests cover title and file-type
 * rules, failed common-data loads, and rows of both adapters rebound while a video frame is still
 * being read.
 */
package com.velnetro.iur.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velnetro.frame.repertory.remote.WebServiceManage;
import com.velnetro.chxy.packet.dto.ContentJson;
import com.velnetro.iur.app.JobTestBase;
import com.velnetro.iur.app.R;
import com.velnetro.iur.app.common.ClientConstant;
import com.velnetro.iur.app.presenter.activity.DemandOrHarvestPreviewActivity;
import com.velnetro.iur.app.presenter.activity.DemandToAddActivity;
import com.velnetro.iur.app.presenter.activity.HarvestToAddActivity;
import com.velnetro.iur.app.repertory.webservice.service.CommonService;
import com.velnetro.iur.app.presenter.adapter.DemandOrHarvestAddAdapter;
import com.velnetro.iur.app.presenter.adapter.DemandOrHarvestPreviewAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class PublishJobsTest extends JobTestBase {

    /** A file the user picks, made here. */
    static Uri file(String name) throws Exception {
        // The bytes are only text, so the name's extension is the only thing that marks the file
        // as image, video, pdf or exe.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("content of " + name).getBytes("UTF-8"));
        }
        return Uri.fromFile(f);
    }

    /** Taps a control; if a choice dialog opens, takes its second button (the gallery). */
    static Intent tapForPick(Activity a, int id) {
        tap(a, id);
        Dialog d = ShadowDialog.getLatestDialog();
        // Some controls go straight to the picker without a dialog, so the dialog is answered only
        // when one is showing; R.id.tv_cancel is the button that leads to the picker here.
        if (d != null && d.isShowing()) {
            d.findViewById(R.id.tv_cancel).performClick();
        }
        // The picker must have been started for a result; its intent is what the test answers with
        // receiveResult and what carries EXTRA_MIME_TYPES.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertTrue("nothing started for result", pick != null);
        return pick.intent;
    }

    /** Hands the picked file back as Android would, and waits for the upload to end. */
    static Intent pickFile(Activity a, int id, String name) throws Exception {
        Intent pick = tapForPick(a, id);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file(name)));
        // An upload shows a progress dialog; the wait ends once no dialog is showing, which also
        // holds when none was opened.
        pump(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return pick;
    }

    /**
     * Fills the edit field of the latest dialog, which is the add-text dialog, and confirms it so
     * that a text row is added.
     */
    static void dialogText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.add_edit_tv)).setText(text);
        d.findViewById(R.id.tv_certain).performClick();
    }

    static int rows(Activity a) {
        // Counts through the adapter, so rows that are not laid out are counted too; laidOutRow
        // checks layout separately.
        return ((RecyclerView) a.findViewById(R.id.rview)).getAdapter().getItemCount();
    }

    /** The content block's row as the screen lays it out; fails when the screen leaves it out. */
    static View laidOutRow(Activity a, int position) {
        // Idling the main looper first lets pending layout run, so a row that exists in the
        // adapter but is unbound or hidden fails the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.rview)).findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " of " + rows(a) + " not laid out", h != null && h.itemView.isShown());
        return h.itemView;
    }

    @Test
    public void aDemandIsWrittenWithFilesPreviewedSavedAsDraftThenEditedAndPublishedOverItsId() throws Exception {
        String phone = login();
        Activity a = Robolectric.buildActivity(DemandToAddActivity.class).setup().get();
        type(a, R.id.et_title, "Need a sensor");
        type(a, R.id.et_price, "5000");
        type(a, R.id.et_about, "about it");
        type(a, R.id.et_linkman, "Li");
        type(a, R.id.et_link_tel, "13900000000");
        pickFile(a, R.id.iv_cover, "cover.png");
        tap(a, R.id.tv_add_text);
        dialogText("first words");
        pickFile(a, R.id.tv_add_image, "photo.jpg");
        pickFile(a, R.id.tv_add_video, "clip.mp4");
        // The file picker's intent lists the allowed MIME types: pdf must be offered, and image
        // types must not be.
        List<String> offered = Arrays.asList(pickFile(a, R.id.tv_add_file, "spec.pdf").getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(offered.toString(), offered.contains("application/pdf") && !offered.contains("image/png"));
        // The text, image, video and pdf each became one content row, 4 in all.
        assertEquals(4, rows(a));
        for (int i = 0; i < 4; i++) {
            laidOutRow(a, i);
        }
        // Each tag pick is answered with a tag-name extra; the two picks add up and are stored
        // joined by a comma, as checked after saving.
        for (String tag : new String[]{"物联网", "人工智能"}) {
            shadowOf(a).receiveResult(tapForPick(a, R.id.tv_tags), Activity.RESULT_OK, new Intent().putExtra(ClientConstant.EXTRA_MARK_TAGS_NAME, tag));
        }

        // Preview opens from the unsaved editor and shows the typed title and the same four rows.
        tap(a, R.id.tv_preview);
        DemandOrHarvestPreviewActivity preview = next(a);
        assertEquals("Need a sensor", preview.getTitle().toString());
        assertEquals(4, rows(preview));

        // Save stores a draft with state 0, and the editor finishes after the save.
        tap(a, R.id.tv_save);
        pump(a::isFinishing);
        List<JsonObject> items = server.items(phone);
        assertEquals(1, items.size());
        JsonObject d = items.get(0);
        assertEquals(0, d.get("state").getAsInt());
        assertEquals("物联网,人工智能", d.get("tags").getAsString());
        // The cover was uploaded, so listPic holds a server file URL.
        assertTrue(d.get("listPic").getAsString().contains("/files/"));
        // content is a JSON string whose data array keeps the row order: the text comes first, and
        // the pdf comes last with its file name in extra.
        JsonArray content = JsonParser.parseString(d.get("content").getAsString()).getAsJsonObject().getAsJsonArray("data");
        assertEquals(4, content.size());
        assertEquals("first words", content.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("spec.pdf", content.get(3).getAsJsonObject().get("extra").getAsString());

        // Reopening with the draft's id loads it from the server; waiting for 4 rows means its
        // content has arrived.
        Activity edit = Robolectric.buildActivity(DemandToAddActivity.class,
                new Intent().putExtra(ClientConstant.EXTRA_MARK_DEMAND_ID, d.get("id").getAsLong())).setup().get();
        pump(() -> rows(edit) == 4);
        assertEquals("5000", ((TextView) edit.findViewById(R.id.et_price)).getText().toString());
        // Clicking the pdf row asks for confirmation, and confirming removes it, which leaves 3
        // rows.
        assertTrue(laidOutRow(edit, 3).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_certain).performClick();
        assertEquals(3, rows(edit));
        type(edit, R.id.et_title, "Need two sensors");
        // Publishing the edited draft updates the same item: there is still one item, now with
        // state 1, the new title and three content blocks.
        tap(edit, R.id.tv_publish);
        pump(edit::isFinishing);
        items = server.items(phone);
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).get("state").getAsInt());
        assertEquals("Need two sensors", items.get(0).get("title").getAsString());
        assertEquals(3, JsonParser.parseString(items.get(0).get("content").getAsString()).getAsJsonObject().getAsJsonArray("data").size());
    }

    @Test
    public void aHarvestIsSavedAndPublishedThenEditedOverItsId() throws Exception {
        String phone = login();
        Activity a = Robolectric.buildActivity(HarvestToAddActivity.class).setup().get();
        type(a, R.id.et_title, "A new alloy");
        pickFile(a, R.id.tv_add_image, "alloy.png");
        tap(a, R.id.tv_publish);
        pump(a::isFinishing);
        JsonObject h = server.items(phone).get(0);
        // Harvests are stored with kind 2 where demands use 1, and publishing directly gives state
        // 1.
        assertEquals(2, h.get("kind").getAsInt());
        assertEquals(1, h.get("state").getAsInt());

        // Reopening by id loads the single image row; adding text and saving turns the published
        // harvest back into a draft, state 0.
        Activity edit = Robolectric.buildActivity(HarvestToAddActivity.class,
                new Intent().putExtra(ClientConstant.EXTRA_MARK_DEMAND_ID, h.get("id").getAsLong())).setup().get();
        pump(() -> rows(edit) == 1);
        assertEquals("A new alloy", ((TextView) edit.findViewById(R.id.et_title)).getText().toString());
        tap(edit, R.id.tv_add_text);
        dialogText("made of titanium and more");
        tap(edit, R.id.tv_save);
        pump(edit::isFinishing);
        List<JsonObject> items = server.items(phone);
        assertEquals(1, items.size());
        assertEquals(0, items.get(0).get("state").getAsInt());
        assertTrue(items.get(0).get("content").getAsString().contains("made of titanium and more"));
    }

    /** The rules a post rests on: a title is required, attachments keep to the server's types, and an id that can't be edited closes the editor. */
    @Test
    public void aPostNeedsATitleAndAnAllowedFileAndAnIdNotToBeEditedClosesTheEditor() throws Exception {
        String phone = login();
        Activity a = Robolectric.buildActivity(DemandToAddActivity.class).setup().get();
        // Saving with an empty title must set an error on the title field and send nothing, so the
        // server holds no items for this phone.
        tap(a, R.id.tv_save);
        pumpFor(300);
        assertTrue(((TextView) a.findViewById(R.id.et_title)).getError() != null);
        assertTrue(server.items(phone).isEmpty());

        // The picker is opened again until its intent carries EXTRA_MIME_TYPES, so the allowed
        // types are known before the bad file is picked.
        pump(() -> tapForPick(a, R.id.tv_add_file).hasExtra(Intent.EXTRA_MIME_TYPES));
        // A .exe is outside the allowed types: a toast names pdf and no row is added.
        pickFile(a, R.id.tv_add_file, "tool.exe");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("pdf"));
        assertEquals(0, rows(a));

        // Id 1 is not among this account's items, which the server showed as empty above, and the
        // editor must finish itself.
        Activity other = Robolectric.buildActivity(DemandToAddActivity.class,
                new Intent().putExtra(ClientConstant.EXTRA_MARK_DEMAND_ID, 1L)).setup().get();
        pump(other::isFinishing);
    }

    @Test
    public void aFailedLoadOfTheSystemTagsOrFileLimitsReachesTheCallerWhenNothingIsCached() {
        // Both common-data endpoints fail with nothing cached, so each callback must still fire
        // and report ok as false.
        server.fail("api/app/common/sysTag", true);
        server.fail("api/app/common/fileLimit", true);
        // The array slots start null, so the wait below ends only after both callbacks have
        // written their result.
        Object[] r = new Object[2];
        WebServiceManage.getService(CommonService.class).get().setCallback((ok, msg, res) -> r[0] = ok);
        WebServiceManage.getService(CommonService.class).getFileLimitType().setCallback((ok, msg, res) -> r[1] = ok);
        pump(() -> r[0] != null && r[1] != null);
        assertEquals(Arrays.asList(false, false), Arrays.asList(r));
        // Both endpoints are set to answer normally again after the check.
        server.fail("api/app/common/sysTag", false);
        server.fail("api/app/common/fileLimit", false);
    }

    @Test
    public void aRowRecycledWhileItsVideoFrameIsReadKeepsItsOwnLook() throws Exception {
        login();
        Activity a = Robolectric.buildActivity(DemandToAddActivity.class).setup().get();
        tap(a, R.id.tv_add_text);
        dialogText("first words");
        pickFile(a, R.id.tv_add_video, "clip.mp4");
        RecyclerView rv = a.findViewById(R.id.rview);
        // The swipe wrapper holds the editor's own adapter; unwrapping it lets the test bind one
        // holder to two positions directly, as recycling would.
        DemandOrHarvestAddAdapter ad = (DemandOrHarvestAddAdapter) ((SwipeAdapterWrapper) rv.getAdapter()).getOriginAdapter();
        DemandOrHarvestAddAdapter.MyViewHolder h = ad.onCreateViewHolder(rv, 0);
        ad.onBindViewHolder(h, 1); // the video, whose frame is read in the background
        ad.onBindViewHolder(h, 0); // the text, before that frame comes back
        pumpFor(300);
        // The image view stays gone: a video frame that arrives late must not show on a row that
        // is now bound to text.
        assertEquals(View.GONE, h.itemView.findViewById(R.id.item_rc_img).getVisibility());
    }

    /**
     * Starts the preview screen directly, with content blocks passed in a PreviewBean extra and no
     * editor involved.
     */
    static DemandOrHarvestPreviewActivity preview(ContentJson.Content... contents) {
        return Robolectric.buildActivity(DemandOrHarvestPreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), DemandOrHarvestPreviewActivity.class)
                .putExtra("EXTRA_MARK_PREVIEW_CONTENT", new DemandOrHarvestPreviewActivity.PreviewBean(Arrays.asList(contents)))).setup().get();
    }

    @Test
    public void aPreviewRowRecycledFromAVideoNeitherPlaysItNorTakesItsFrame() {
        DemandOrHarvestPreviewActivity p = preview(new ContentJson.Content().setType(3).setContent(server.url() + "/files/v.mp4"),
                new ContentJson.Content().setType(1).setContent("words"));
        RecyclerView rv = p.findViewById(R.id.rview);
        DemandOrHarvestPreviewAdapter ad = (DemandOrHarvestPreviewAdapter) rv.getAdapter();
        DemandOrHarvestPreviewAdapter.MyViewHolder h = ad.onCreateViewHolder(rv, 0);
        ImageView img = h.itemView.findViewById(R.id.item_rc_img);
        ad.onBindViewHolder(h, 0); // the video, whose frame is read in the background
        ad.onBindViewHolder(h, 1); // the text, before that frame comes back
        // The drawable shown right after rebinding to text must still be the one shown after the
        // wait, so the late frame was dropped.
        Drawable shown = img.getDrawable();
        pumpFor(300);
        assertTrue(img.getDrawable() == shown);
        // Tapping the row, which now holds text, must not start any activity such as a video
        // player.
        h.itemView.performClick();
        assertEquals(null, shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void aPreviewGivenNothingAfterItsRowsShowsNone() {
        DemandOrHarvestPreviewActivity p = preview(new ContentJson.Content().setType(1).setContent("words"));
        laidOutRow(p, 0);
        ((DemandOrHarvestPreviewAdapter) ((RecyclerView) p.findViewById(R.id.rview)).getAdapter()).loadData(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, ((RecyclerView) p.findViewById(R.id.rview)).getChildCount());
    }
}
