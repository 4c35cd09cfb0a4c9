/*
 * Runs FlashScreenActivity under Robolectric and checks which game activity it starts. It covers
 * the class or name given to setCPMainActivity, the showSplash extra on cloud stream devices,
 * start parameters kept for one box channel, and a toast when no game activity is set. It also
 * checks that the privacy dialog comes first when no agreement is stored.
 */
package com.lordalia.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lordalia.ysdk.activity.FlashScreenActivity;
import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.PreferenceUitl;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashTest extends SdkTestBase {

    private YTSSDK sdk(boolean agreed) {
        YTSSDK sdk = YTSSDKImpl.getInstance();
        sdk.init(app);
        if (agreed) {
            // Storing the asset's privacy text under privacy counts as agreed, so the splash goes
            // straight on.
            PreferenceUitl.getInstance(app).saveString("privacy", ChannelUtils.getPrivacyWithAsset(app));
        }
        return sdk;
    }

    private Intent splash(Intent start) {
        Robolectric.buildActivity(FlashScreenActivity.class, start).setup();
        // Two seconds of main-looper time let the splash's posted steps run; the returned intent
        // is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startsTheGameSetByClassOrNameWithShowSplashOffOnlyOnCloudStream() {
        YTSSDK sdk = sdk(true);
        sdk.setCPMainActivity(Activity.class);
        Intent game = splash(null);
        assertEquals(Activity.class.getName(), game.getComponent().getClassName());
        // On an ordinary device no showSplash extra is added.
        assertFalse(game.hasExtra("showSplash"));

        // Setting ro.cloud.type to cloud_stream, as CloudUtil reads it, makes the splash pass
        // showSplash false.
        ShadowSystemProperties.override("ro.cloud.type", "cloud_stream");
        sdk.setCPMainActivity("com.example.GameActivity");
        game = splash(null);
        assertEquals("com.example.GameActivity", game.getComponent().getClassName());
        // The default of true means a false result proves the extra was set to false.
        assertFalse(game.getBooleanExtra("showSplash", true));
    }

    @Test
    public void tianyiyunChannelKeepsTheStartParameters() {
        sdk(true).setCPMainActivity(Activity.class);
        PreferenceUitl preference = PreferenceUitl.getInstance(app);
        // The stored BOX_CHANNEL tianyiyun makes the splash keep the start parameters.
        preference.saveString("BOX_CHANNEL", "tianyiyun");
        preference.saveString("StartJsonParam", "old");
        splash(new Intent(app, FlashScreenActivity.class).putExtra("CyberStartParam", "p1"));
        assertEquals("p1", preference.getString("CyberStartParam", null));
        // The older StartJsonParam is not kept but replaced with empty text.
        assertEquals("", preference.getString("StartJsonParam", null));
    }

    @Test
    public void withoutMainActivityTheSplashToastsAndStays() {
        sdk(true);
        // Without a main activity nothing starts, and a toast asks for one.
        assertNull(splash(null));
        assertEquals("请设置MainActivity后，重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyIsAskedFirstAndAgreementIsKept() {
        sdk(false).setCPMainActivity(Activity.class);
        // With no stored agreement nothing starts until the privacy dialog is answered.
        assertNull(splash(null));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserInformationDialog && privacy.isShowing());

        // Disagree opens a separate tips dialog; its button closes only that dialog, and the
        // privacy dialog stays.
        click(privacy, "不同意");
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, tips);
        click(tips, "我知道了");
        assertFalse(tips.isShowing());
        assertTrue(privacy.isShowing());

        // Agree closes the dialog and, after the splash's wait, starts the game.
        click(privacy, "同意");
        assertFalse(privacy.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second splash starts the game at once because the agreement was stored; the latest
        // dialog is still the tips one, so no new dialog was shown.
        assertEquals(Activity.class.getName(), splash(null).getComponent().getClassName());
        assertSame(tips, ShadowDialog.getLatestDialog());
    }
}
