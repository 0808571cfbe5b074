/*
 * Drives LoginActivity through its whole flow against a local BackendServer, whose config
 * (busiOpen, organic count, high-risk device ids) each test sets. These tests show the stages in
 * order: register a device id, reset, init the AB mode, sync the user account, check attribution,
 * then start the game activity. Each stage logs an event under UnityNative's tag, which events()
 * counts. A failure shows a toast, and the guest button resumes at the stage that failed.
 */
package com.valrera.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.valrera.android.sdk.SdkTestSupport.await;
import static com.valrera.android.sdk.SdkTestSupport.events;
import static com.valrera.android.sdk.SdkTestSupport.freePort;
import static com.valrera.android.sdk.SdkTestSupport.point;
import static com.valrera.android.sdk.SdkTestSupport.settings;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrera.android.sdk.manager.TrackingIOHelper;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.service.InitConfigService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The screen the flow starts when it lets the player into the game.
     */
    private static final String GAME = "com.unity3d.player.UnityPlayerActivity";
    private BackendServer server;

    private BackendServer backend(String... config) throws IOException {
        server = SdkTestSupport.backend(config);
        return server;
    }

    @After
    public void stopBackend() {
        // Some tests never start their server; the catch below covers them.
        try {
            server.stop();
        } catch (RuntimeException e) {
            // it was not running
        }
    }

    /** Whether the app has started that screen; the start is taken off the queue. */
    private static boolean reached(LoginActivity login, String screen) {
        // Peeks first so that a start of some other screen stays queued. The && pops the start
        // only when the class matches, which lets await poll this safely.
        Intent next = shadowOf(login).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(screen) && shadowOf(login).getNextStartedActivity() != null;
    }

    private static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the middle of the view as a finger would, through the activity's window. */
    private static void tap(LoginActivity login, View view) {
        // Sends ACTION_DOWN, then ACTION_UP 50 ms later, at the view's centre in window
        // coordinates through the decor view, unlike performClick. It then runs the main looper so
        // that work posted by the click runs.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = login.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openBusinessRegistersResetsConfiguresSyncsAndEntersTheGame() throws Exception {
        backend("busiOpen=true").start();
        LoginActivity login = launch();
        await(() -> reached(login, GAME));
        assertTrue(login.isFinishing());
        assertEquals("D1", UnityNative.getTdid());
        assertTrue(UnityNative.hasResetSuccess() && UnityNative.hasSyncUserAccount());
        // With business open the flow reaches the game, after one successful attribution check.
        assertEquals(1, events("CHECK_TKIO_ATTR_SUCCESS"));

        // With the server stopped, a second launch still starts the game during setup, without
        // await, so it needs no network.
        server.stop();
        LoginActivity again = launch();
        assertTrue(reached(again, GAME));
        // Reinitializing shows that AB mode 1 was kept.
        ServiceManager.init();
        assertEquals(1, ServiceManager.getInstance().getAsMode());
    }

    @Test
    public void closedBusinessIsForcedOpenOnlyWhenOrganicCountReachesThreshold() throws Exception {
        // With busiOpen false and organic 2, the business stays closed and FORCE_OPEN is never
        // logged.
        backend("busiOpen=false", "organic=2").start();
        LoginActivity below = launch();
        await(() -> reached(below, GAME));
        assertFalse(ServiceManager.getService(InitConfigService.class).isBusiOpen());
        assertEquals(0, events("FORCE_OPEN"));

        server.stop();
        backend("busiOpen=false", "organic=1").start();
        // Clears the SDK's "xsbusi" preferences so the second launch runs the flow again instead
        // of reusing the first run's result.
        RuntimeEnvironment.getApplication().getSharedPreferences("xsbusi", 0).edit().clear().commit();
        LoginActivity second = launch();
        await(() -> reached(second, GAME));
        assertEquals(1, events("FORCE_OPEN"));
        assertTrue(ServiceManager.getService(InitConfigService.class).isBusiOpen());
    }

    @Test
    public void failuresToastAndTheGuestButtonResumesAtTheUnfinishedStage() throws Exception {
        backend("busiOpen=false", "organic=100");
        // Nothing ever answers on this socket, so the register request hangs. Closing the socket
        // below makes it fail with the network toast.
        ServerSocket silent = new ServerSocket(0);
        point("xs_server_base", silent.getLocalPort());
        LoginActivity login = launch();
        View loading = login.findViewById(R.id.loading);
        View guest = login.findViewById(R.id.loginGuest);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        tap(login, guest);
        assertEquals(1, events("REGISTER_START"));
        silent.close();
        awaitToast("网络异常，请稍后重试");
        await(() -> loading.getVisibility() == View.GONE);
        // The back key is consumed on this screen.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The server now answers, but attribution points at a port with nothing listening, so the
        // flow resumes at register and stops at the config check.
        server.start();
        point("xs_server_base", server.getPort());
        point("xs_attribution_base", freePort());
        tap(login, guest);
        assertEquals(View.VISIBLE, loading.getVisibility());
        guest.performClick();
        awaitToast("配置检查失败，点击重试");
        // Two registers in all: one from each tap. The performClick right after the second tap
        // started no further register.
        assertEquals(2, events("REGISTER_START"));
        assertEquals(1, events("INIT_ABMODE_SUCCESS"));

        // an organic count that is not a number (here the config's JSON) fails the check as well
        settings().putString("xs_attribution_base", "http://127.0.0.1:" + server.getPort() + "/xsbusi/config/v1?");
        // Records the toast count so the await can see a new toast even though its text equals the
        // last one.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(login, guest);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("配置检查失败，点击重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());

        // A new launch reaches the game with no third register and with AB init still at one, so
        // it goes on from the stored state.
        point("xs_attribution_base", server.getPort());
        LoginActivity next = launch();
        await(() -> reached(next, GAME));
        assertEquals(2, events("REGISTER_START"));
        assertEquals(1, events("RESET_SUCCESS"));
        assertEquals(1, events("INIT_ABMODE_SUCCESS"));
    }

    @Test
    public void syncGivesUpAfterItsSeventhPoll() throws Exception {
        backend();
        // With this stored state, and with no server started, the launch goes straight to account
        // sync and every poll fails; REGISTER_START stays at 0.
        UnityNative.saveTDID("D1");
        UnityNative.setResetSuccess();
        UnityNative.setABMode(2);
        TrackingIOHelper.forceOpen();
        long start = SystemClock.uptimeMillis();
        launch();
        // polls run 500 ms apart: the sixth at about 3 s, the seventh at about 3.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3250 - SystemClock.uptimeMillis()));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("同步账户信息失败，点击进入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events("REGISTER_START"));
    }

    @Test
    public void attributionWaitEntersTheGameAfterItsLastRetry() throws Exception {
        backend().start();
        // Attribution requests fail against a free port, yet the flow still starts the game, no
        // sooner than 10 s after the sync, and logs one network error.
        point("xs_attribution_base", freePort());
        LoginActivity login = launch();
        await(() -> events("USERSYNC_SUCCESS") == 1);
        long synced = SystemClock.uptimeMillis();
        await(() -> reached(login, GAME));
        assertTrue(SystemClock.uptimeMillis() - synced >= 10000);
        assertEquals(1, events("CHECKATTR_NETWORK_ERROR"));
    }

    @Test
    public void highRiskDeviceOpensTheShellOnMarketChannelsAndIsBlockedElsewhere() throws Exception {
        // The device's own udid is listed as high risk.
        backend("highRisk=" + UnityNative.getUdid()).start();
        settings().putString("xs_channel", "HUAWEI_MARKET");
        LoginActivity market = launch();
        // On a market channel the flow starts the app's SplashActivity without ever registering a
        // device id.
        await(() -> reached(market, "com.dorrora.android.qiuqiu.activity.SplashActivity"));
        assertNull(UnityNative.getTdid());

        settings().putString("xs_channel", "OFFICIAL");
        LoginActivity blocked = launch();
        // On the OFFICIAL channel a blocking dialog appears instead, nothing is started, and
        // confirming finishes the activity.
        await(() -> blocked.findViewById(R.id.bt_confirm) != null);
        assertEquals("检测到运行环境高危异常，禁止进入", ((TextView) blocked.findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(blocked).peekNextStartedActivity());
        blocked.findViewById(R.id.bt_confirm).performClick();
        assertTrue(blocked.isFinishing());
    }
}
