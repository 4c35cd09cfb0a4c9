/*
 * Runs MessageFragment in a Robolectric activity against the notices held by the test server. show
 * attaches the fragment, calls onShow and can wait for rows; notices seeds the server; row reads
 * one cell of a visible row. The tests cover listing and read marks, click reporting with
 * rollback, the empty view, the download footer that depends on a box address, and focus leaving
 * the list to the left.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.box.DownloadBoxDialog;
import com.lordalia.ysdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MessageFragmentTest extends SdkTestBase {
    private MessageFragment page;
    private ListView list;

    /**
     * Each call makes a new activity and fragment, so a test can call it again to see a changed
     * server state.
     */
    private void show(boolean waitForList) throws InterruptedException {
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        page = new MessageFragment();
        // commitNow attaches the fragment synchronously, so getView is ready on the next lines.
        window.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Starts the load; rows only arrive as await lets the main looper run the background
        // request's callback.
        page.onShow();
        list = page.getView().findViewById(R.id.lv_uc_message);
        // With waitForList false, the condition holds at once and await returns without waiting,
        // for cases where no rows appear.
        await(() -> !waitForList || list.getChildCount() > 0);
    }

    private void notices(int count) {
        // NoticeManager's instance is not cleared by SdkTestBase, so its box address is set here
        // before each seeding.
        NoticeManager.getInstance().setQrBoxUrl("");
        for (int i = 1; i <= count; i++) {
            // Ids run from 1; notice 3 gets a time that is not a valid stamp, and the others get a
            // 14-digit stamp built from i.
            server.addNotice(i, "title" + i, "content" + i, "", i == 3 ? "bad" : "2026120" + i + "103000");
        }
    }

    private String row(int position, int id) {
        View row = list.getChildAt(position).findViewById(id);
        // A TextView gives its text and any other view gives its visibility as a number string, so
        // both compare as strings.
        return row instanceof TextView ? ((TextView) row).getText().toString() : "" + row.getVisibility();
    }

    @Test
    public void listsTheNoticesAndMarksTheFirstRead() throws Exception {
        notices(3);
        show(true);
        // Showing the list reports the first notice to the server as read.
        await(() -> server.isRead(1) == 1);
        assertEquals("title2", row(1, R.id.tv_title));
        assertEquals("content2", row(1, R.id.tv_spec));
        // Only year-month-day and hour:minute of the 14-digit stamp are shown.
        assertEquals("2026-12-02 10:30", row(1, R.id.tv_effect_time));
        // The unparsable time of notice 3 shows as empty text.
        assertEquals("", row(2, R.id.tv_effect_time));
        // Row 0 was just read, so its red point is hidden, while unread row 1 keeps it.
        assertEquals("" + View.INVISIBLE, row(0, R.id.iv_red_point));
        assertEquals("" + View.VISIBLE, row(1, R.id.iv_red_point));
        ImageView icon = list.getChildAt(0).findViewById(R.id.iv_icon);
        // The first row's icon is built from the default icon drawable resource.
        assertEquals(R.drawable.uc_default_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aClickedRowIsReportedAndShowsUnreadAgainWhenTheReportFails() throws Exception {
        notices(3);
        show(true);
        // Clicking row 1 reports notice 2 as read.
        list.getChildAt(1).performClick();
        await(() -> server.isRead(2) == 1);
        // The server's notice is removed, so the report for the row 2 click fails; the click and
        // the first check run while the test holds the server object's monitor.
        synchronized (server) {
            server.notices.remove(2);
            list.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Right after the click the row already shows as read, before the report's answer is
            // handled.
            assertEquals("" + View.INVISIBLE, row(2, R.id.iv_red_point));
        }
        // Once the failed report is handled, the row shows as unread again.
        await(() -> row(2, R.id.iv_red_point).equals("" + View.VISIBLE));
    }

    @Test
    public void emptyOrFailedListShowsTheEmptyViewAndTheDownloadButtonOnlyWithABoxAddress() throws Exception {
        notices(0);
        show(false);
        View empty = page.getView().findViewById(R.id.empty_view);
        // With no notices the empty view shows, and the first focus view, the download button,
        // stays hidden.
        await(empty::isShown);
        assertFalse(page.getFirstFocusView().isShown());

        // With a box address, one show loads it into NoticeManager and the following show makes
        // the download button visible.
        server.qrBoxUrl = "http://127.0.0.1/box.apk";
        show(false);
        await(() -> NoticeManager.getInstance().canShowQrBox());
        show(false);
        await(() -> page.getFirstFocusView().isShown());

        // A stopped server makes the list request fail, which also shows the empty view.
        server.stop();
        show(false);
        await(() -> page.getView().findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void downloadFooterOpensTheQrDialogOrStartsTheInstalledBoxApp() throws Exception {
        notices(3);
        server.qrBoxUrl = "http://127.0.0.1/box.apk";
        show(true);
        // The footer is the adapter's last item, after the notice rows.
        int footer = list.getCount() - 1;
        // getView with no convertView makes a fresh footer view, which is then clicked and read.
        View footerView = list.getAdapter().getView(footer, null, list);
        assertEquals("点击下载小y游戏盒", ((TextView) footerView.findViewById(R.id.tv_tips_title)).getText());
        list.performItemClick(footerView, footer, list.getAdapter().getItemId(footer));
        // With no box app installed, the click opens the QR download dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadBoxDialog);

        // Registers a launcher activity for the box package, so the package manager finds a
        // launchable box app.
        ComponentName box = new ComponentName(DownloadBoxDialog.BOX_PACKAGE, DownloadBoxDialog.BOX_PACKAGE + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(box);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(box, launcher);
        // onShow again refreshes the footer to the launch text.
        page.onShow();
        assertEquals("启动小y游戏盒查看", ((TextView) footerView.findViewById(R.id.tv_tips_title)).getText());
        list.performItemClick(footerView, footer, list.getAdapter().getItemId(footer));
        // The click now starts the box's launcher activity instead of the dialog.
        assertEquals(box, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void leftFromTheListGoesToTheWindowAndFirstFocusIsTheListOfOneNotice() throws Exception {
        notices(1);
        show(true);
        View outside = new View(app);
        // The view returned by this listener is where left focus goes when leaving the list.
        page.setOnNextFocusViewListener(() -> outside);
        assertSame(outside, list.focusSearch(View.FOCUS_LEFT));
        // With one notice, the list itself is the first focus view.
        assertSame(list, page.getFirstFocusView());
    }
}
