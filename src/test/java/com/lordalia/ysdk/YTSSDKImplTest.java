/*
 * Exercises the YTSSDK singleton end to end against the server fixture, with one Recorder
 * collecting every callback. launch() initialises the SDK with the test application, builds a game
 * Activity, launches with it and waits for the single launch callback. call() then runs one SDK
 * call and waits for a new callback, returning the newest one. Callbacks and server reports arrive
 * asynchronously, so each test waits on counts before asserting and sorts reported events instead
 * of relying on their order. The tests cover platform and domain reading, lifecycle forwarding,
 * the update check, login and logout, payment and game reports.
 */
package com.lordalia.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lordalia.ysdk.api.YTSSDK;
import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.model.GameAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class YTSSDKImplTest extends SdkTestBase {
    private final Recorder recorder = new Recorder();
    private YTSSDK sdk;
    private ActivityController<Activity> game;

    /**
     * Every test calls this first, because pay, login and reports below all assume an initialised,
     * launched SDK. The await treats the first recorded callback as the launch result, so nothing
     * may be recorded before it.
     */
    private void launch() throws InterruptedException {
        sdk = YTSSDKImpl.getInstance();
        sdk.init(app);
        game = Robolectric.buildActivity(Activity.class).create();
        sdk.launch(game.get(), recorder);
        await(() -> recorder.calls.size() == 1);
    }

    /**
     * The count is read before job runs, so only a callback produced by job ends the wait and an
     * older one can't be mistaken for it; if job never calls back, await decides the outcome.
     */
    private String call(Runnable job) throws InterruptedException {
        int before = recorder.calls.size();
        job.run();
        await(() -> recorder.calls.size() > before);
        return recorder.last();
    }

    @Test
    public void initReadsPlatformAndDomainAndForwardsTheGameActivityLifecycle() throws Exception {
        // Written before launch so that init can read it; getDomainType is then expected to return
        // this 2.
        app.getSharedPreferences("ysdk", Context.MODE_PRIVATE).edit().putInt("domainType", 2).commit();
        launch();
        YTSSDKImpl impl = (YTSSDKImpl) sdk;
        assertEquals(YTSSDKImpl.PLATFORM_BOX, impl.getPlatform());
        assertEquals(YTSSDKImpl.PLATFORM_BOX, server.lastInit.get("platform"));
        assertEquals(2, impl.getDomainType());

        // A separate Activity, not the one given to launch, is created and destroyed here. The
        // five expected events are only the game's start, resume, pause, stop and destroy;
        // onCreate is absent because the game was created before launch.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        game.start().resume().pause().stop().destroy();
        await(() -> server.events.size() == 5);
        assertEquals(Arrays.asList("onDestroy", "onPause", "onResume", "onStart", "onStop"),
                server.events.stream().map(e -> e.split("=")[0]).sorted().toList());
        assertNull(SDKCore.getLaunchParameter());
    }

    @Test
    public void launchCompletesAfterTheUpdateCheckAndFailsWithoutServer() throws Exception {
        // The server is told of a newer version, 2000, so the launch's update check is expected to
        // find it and show a toast naming 2000.
        server.newestVersion = 2000;
        launch();
        assertEquals("complete true", recorder.last());
        assertEquals("xy_tv", server.lastInit.get("channel"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2000"));

        // With the server stopped, the same launch must still call back, now with false.
        server.stop();
        assertEquals("complete false", call(() -> sdk.launch(game.get(), recorder)));
    }

    @Test
    public void loginGivesTheAccountAndLogoutForgetsIt() throws Exception {
        launch();
        // Logging out before any login is read straight from the recorder without call(), so this
        // failure with -1 must be reported synchronously.
        sdk.logout();
        assertEquals("logoutFailure -1 注销失败", recorder.last());
        String first = call(() -> sdk.login(recorder));
        assertTrue(first, first.matches("success accessToken=\\S+ loginType=1 userName=player1 uuidInt=1 vMacNum=1"));
        // The same device logs in again, so player1 and uuidInt 1 come back, yet the whole strings
        // must differ, which only a new accessToken can cause.
        String second = call(() -> sdk.login(recorder));
        assertTrue(second.endsWith("userName=player1 uuidInt=1 vMacNum=1"));
        assertTrue(!first.equals(second));

        assertEquals("logout 0", call(sdk::logout));
        // A second logout finds no account left and fails like the first.
        sdk.logout();
        assertEquals("logoutFailure -1 注销失败", recorder.last());
        sdk.setOnExitListener(recorder);
        sdk.exit();
        assertEquals("success", recorder.last());

        server.stop();
        assertTrue(call(() -> sdk.login(recorder)).startsWith("failure -1 "));
    }

    @Test
    public void payIsUnpaidUnlessTheServerWasToldAndNeedsOrderAndLogin() throws Exception {
        launch();
        // Copied into a HashMap because Map.of is immutable and orderId is removed below.
        Map<String, String> order = new HashMap<>(Map.of("orderId", "o-1", "goodsId", "g", "money", "6"));
        // Before login there is no access token, so the order is rejected with status 2.
        assertEquals("failure 2 unknown account or no orderId", call(() -> sdk.pay(order, recorder)));
        call(() -> sdk.login(recorder));
        // Logged in but not yet paid gives status 1; only after setPaid does the same order
        // succeed, with its id echoed as orderCode.
        assertEquals("failure 1 unpaid", call(() -> sdk.pay(order, recorder)));
        server.setPaid("o-1");
        assertEquals("success orderCode=o-1", call(() -> sdk.pay(order, recorder)));
        order.remove("orderId");
        assertEquals("failure 2 unknown account or no orderId", call(() -> sdk.pay(order, recorder)));
    }

    @Test
    public void gameInfoIsReportedAndPluginMessagesReachTheGame() throws Exception {
        launch();
        GameAccount account = new GameAccount();
        account.setRoleId("r1");
        account.setRoleName("hero");
        account.setLevel(3);
        account.setServerName("s1");
        sdk.setOnPluginMessageCallback(recorder);
        // Queued before the reports below, so the answer to one of them carries it and it becomes
        // the recorder's second callback after the launch one.
        server.pluginMessages.add("gift ready");
        sdk.onSceneChange("town");
        sdk.setGameAccount(account);
        sdk.roleCreate(account);
        sdk.onActivityResult(7, Activity.RESULT_OK, null);
        // Waits for four reports and two callbacks, launch plus the plugin message. The events are
        // then sorted because the reports may finish in any order. RESULT_OK is -1 in Android,
        // hence activityResult=7,-1.
        await(() -> server.events.size() == 4 && recorder.calls.size() == 2);
        assertEquals(Arrays.asList("activityResult=7,-1", "gameAccount=r1,hero,3,s1", "roleCreate=r1,hero,3,s1",
                "sceneChange=town"), server.events.stream().sorted().toList());
        assertEquals("plugin gift ready", recorder.last());
    }
}
