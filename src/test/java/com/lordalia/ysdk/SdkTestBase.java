/*
 * Base for the SDK's Robolectric tests. Before each test it nulls the static singletons and caches
 * the SDK keeps and starts a PlatformServer that tests read and change; after each test it stops
 * it. await polls a condition while running main-looper tasks, click presses a dialog button by
 * its text, and Recorder logs each SDK callback as one string in call order.
 */
package com.lordalia.ysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.OnPluginMessageCallback;
import com.lordalia.ysdk.api.PayCallback;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.business.SdkHelper;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.PreferenceUitl;
import com.xy51.box.container.PluginBoxManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/**
 * Each test starts as a new process would (the SDK's singletons cleared) with the platform
 * stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected PlatformServer server;
    protected Application app;

    @Before
    public void newProcess() throws Exception {
        // Static fields survive between tests in one JVM; nulling instance makes the next
        // getInstance build a new object, so PreferenceUitl picks up the current test's
        // application.
        for (Class<?> c : new Class<?>[]{YTSSDKImpl.class, PreferenceUitl.class}) {
            clear(c, "instance");
        }
        clear(ChannelUtils.class, "channel");
        clear(SdkHelper.class, "accessToken");
        // Clears the stored launch parameter, so no test sees a previous test's activity.
        SDKCore.releaseSDK();
        PluginBoxManager.boxApplication = null;
        app = RuntimeEnvironment.getApplication();
        server = PlatformServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Nulls the named static field by reflection; a name that doesn't match throws
     * NoSuchFieldException and fails setup.
     */
    protected static void clear(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets background requests answer on the main looper until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. Each round sleeps so background threads
        // progress, then runs main-looper tasks such as the callbacks HttpUtil posts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition still false after the limit fails the test.
        assertTrue(done.getAsBoolean());
    }

    /** Clicks the dialog's button that shows the text. */
    public static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog's whole view tree for views showing the text; get(0) throws when
        // none match, and the first of several is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Every callback of the SDK, one line each. */
    public static class Recorder implements ResultCallback, PayCallback, LaunchCallback, OnPluginMessageCallback {
        /**
         * Copy-on-write, so a test reading the list doesn't fail with a concurrent modification if
         * a callback adds from another thread.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(Bundle bundle) {
            StringBuilder line = new StringBuilder("success");
            // Keys are sorted so the line is stable: {uid=1, code=0} gives success code=0 uid=1.
            for (String key : new java.util.TreeSet<>(bundle.keySet())) {
                line.append(' ').append(key).append('=').append(bundle.get(key));
            }
            calls.add(line.toString());
        }

        @Override
        public void onFailure(int code, String message) {
            calls.add("failure " + code + " " + message);
        }

        @Override
        public void onComplete(boolean success) {
            calls.add("complete " + success);
        }

        @Override
        public void onLogoutSuccess(Bundle bundle) {
            calls.add("logout " + bundle.getInt("code"));
        }

        @Override
        public void onLogoutFailure(int code, String message) {
            calls.add("logoutFailure " + code + " " + message);
        }

        @Override
        public void onPluginMessage(String message) {
            calls.add("plugin " + message);
        }

        public String last() {
            // null when no callback has arrived yet.
            return calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }
    }
}
