/*
 * Drives the SDK end to end as a Robolectric test. It prepares the server with a box download
 * address and three notices, answers the privacy dialog and waits out the splash. The game
 * activity then calls launch, login, pay, a scene change, role reports, logout and exit, and each
 * answer its recorder got is printed. Afterwards it hosts MessageFragment in a bare activity,
 * waits for the notices to load and for one to be reported read, prints each row and the download
 * footer, and clicks the footer. The recorder's call count is the shared state that every wait
 * watches.
 */
package com.lordalia.ysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.message.MessageFragment;
import com.lordalia.ysdk.SdkTestBase;
import com.lordalia.ysdk.activity.FlashScreenActivity;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.model.GameAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The start: a game and the plugin's window using the SDK and the notice page against the platform
 * stand-in, printing what each call gave back. Run with: mvn test -Dtest=GameExample
 */
public class GameExample extends SdkTestBase {

    /** The game's main activity: launches the SDK when it is created. */
    public static class GameActivity extends Activity {
        /**
         * One recorder per activity; run and step read its call list, so its first entry is
         * launch's answer.
         */
        final Recorder recorder = new Recorder();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Launch runs inside onCreate, so building this activity is what starts the SDK; run
            // waits for this answer before any step.
            YTSSDKImpl.getInstance().launch(this, recorder);
        }
    }

    private GameActivity game;

    /**
     * Taking the count before the call makes the wait end on this call's answer, not on one
     * recorded earlier; the printed line is the newest entry.
     */
    private void step(String name, Runnable call) throws InterruptedException {
        int before = game.recorder.calls.size();
        call.run();
        await(() -> game.recorder.calls.size() > before);
        System.out.println(name + ": " + game.recorder.last());
    }

    @Test
    public void run() throws Exception {
        // A non-empty address makes the notice answer carry qrBoxUrl, which MessageNoticeVM stores
        // in NoticeManager for DownloadBoxDialog's QR code.
        server.qrBoxUrl = "http://127.0.0.1/box.apk";
        // The notices get ids 1 to 3, so list position i shows notice i + 1; the read checks below
        // depend on this.
        server.addNotice(1, "Winter event", "Log in daily for gifts", "", "20261201103000");
        server.addNotice(2, "Server upkeep", "Tuesday 2:00-4:00", "", "20261202080000");
        server.addNotice(3, "New levels", "Ten new levels are out", "", "20261203120000");

        final YTSSDK sdk = YTSSDKImpl.getInstance();
        sdk.init(app);
        sdk.setCPMainActivity(GameActivity.class);
        Robolectric.buildActivity(FlashScreenActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("splash shows: " + privacy.getClass().getSimpleName() + ", answered 同意");
        click(privacy, "同意");
        // Two seconds of main-looper time outlasts SplashScreen2Activity's 1500 ms delay, so a
        // splash delay of that length has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("splash opened: " + next.getComponent().getClassName());

        // Building from the splash's intent starts the game activity as a device would; its
        // onCreate then calls launch.
        game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        await(() -> game.recorder.calls.size() == 1);
        System.out.println("launch: " + game.recorder.last());
        step("login", () -> sdk.login(game.recorder));
        step("pay", () -> sdk.pay(Map.of("orderId", "order-1", "goodsId", "gem", "money", "6"), game.recorder));
        // The listener is set before the message is queued, so the message returned with the
        // scene-change report reaches the recorder; SdkHelper.report is what passes it on.
        sdk.setOnPluginMessageCallback(game.recorder);
        server.pluginMessages.add("Welcome back!");
        step("onSceneChange, then the plugin message", () -> sdk.onSceneChange("town"));
        GameAccount account = new GameAccount();
        account.setRoleId("r1");
        account.setRoleName("hero");
        account.setLevel(3);
        account.setServerName("s1");
        sdk.setGameAccount(account);
        sdk.roleCreate(account);
        // Waits on the server's count rather than the recorder, because these reports give the
        // game no answer when their message is empty.
        await(() -> server.events.size() == 5);
        System.out.println("events the server keeps: " + server.events);
        step("logout", sdk::logout);
        sdk.setOnExitListener(game.recorder);
        step("exit", sdk::exit);

        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        MessageFragment page = new MessageFragment();
        // commitNow attaches the page at once, so its view exists for the findViewById below.
        window.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onShow();
        final ListView list = page.getView().findViewById(R.id.lv_uc_message);
        await(() -> list.getChildCount() >= 3);
        // Selecting row 1 is expected to report notice 2 read; the wait watches the server's
        // record of that report.
        list.setSelection(1);
        await(() -> server.isRead(2) == 1);
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("notice row " + i + ": " + text(row, R.id.tv_title) + " | " + text(row, R.id.tv_effect_time)
                    + " | " + text(row, R.id.tv_spec) + " | red dot " + (row.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE ? "on" : "off")
                    + " | read on the server: " + server.isRead(i + 1));
        }
        // Position 3, one past the three notices, is the download footer.
        View footer = list.getAdapter().getView(3, null, list);
        System.out.println("download footer: " + text(footer, R.id.tv_tips_title) + " / " + text(footer, R.id.tv_tips));
        list.performItemClick(footer, 3, list.getAdapter().getItemId(3));
        System.out.println("the click opened: " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
    }

    /**
     * Throws if the id is missing from the row or does not name a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
