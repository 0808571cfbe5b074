package com.valrera.android.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.valrera.android.sdk.utils.UnityNative;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The app's settings and the backend stand-in, as the SDK's tests use them. */
class SdkTestSupport {

    static Bundle settings() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).applicationInfo.metaData;
    }

    /** Points a setting of the app at a port on this machine. */
    static void point(String setting, int port) {
        settings().putString(setting, "http://127.0.0.1:" + port + "/");
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Makes a stand-in (not yet started) that the server and attribution settings point at. */
    static BackendServer backend(String... config) throws IOException {
        Properties properties = new Properties();
        for (String pair : config) {
            properties.setProperty(pair.split("=")[0], pair.split("=")[1]);
        }
        BackendServer server = new BackendServer(freePort(), properties);
        point("xs_server_base", server.getPort());
        point("xs_attribution_base", server.getPort());
        return server;
    }

    /** Runs the main looper, with its clock going about as fast as real time, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** How many times the SDK recorded that event. */
    static long events(String event) {
        return ShadowLog.getLogsForTag(UnityNative.TAG).stream().filter(log -> log.msg.equals(event)).count();
    }
}
