/*
 * Base for the app tests: it points the app at a local AppServer on a free port, resets the app's
 * static state before each test and drains pending HTTP calls after it. Replies arrive on OkHttp
 * threads and are posted to the main looper, so the wait helpers poll a condition while idling
 * that looper.
 */
package com.pelbelia;

import android.os.Looper;

import com.pelbelia.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppServer server;

    static {
        // Runs once, when the class loads. The port is found by binding port 0, reading the port
        // picked, then closing the socket so AppServer can bind it. If app.host is supplied from
        // outside, app.port must be supplied too, because startServer parses it.
        if (System.getProperty("app.host") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("app.port", String.valueOf(socket.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.host", "http://127.0.0.1:" + System.getProperty("app.port"));
        }
    }

    @Before
    public void startServer() throws Exception {
        // Clearing each sInstance forces CommonAppConfig and SpUtil to be rebuilt, so login state
        // and stored values from one test cannot carry into the next.
        for (String singleton : new String[]{"com.pelbelia.common.CommonAppConfig", "com.pelbelia.common.utils.SpUtil"}) {
            Field field = Class.forName(singleton).getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field lastClick = Class.forName("com.pelbelia.common.utils.ClickUtil").getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        // Zero lets the first tap of a test pass the repeated-tap filter.
        lastClick.set(null, 0L);
        server = new AppServer();
        server.start(Integer.parseInt(System.getProperty("app.port")));
    }

    @After
    public void stopServer() throws Exception {
        // no reply of this test may reach the next one
        Field field = Class.forName("com.pelbelia.common.http.HttpClient").getDeclaredField("sOkHttpClient");
        field.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) field.get(null)).dispatcher();
        // Cancel first, then poll every 10 ms for at most 5 seconds until no call is running, and
        // only then shut the server down.
        dispatcher.cancelAll();
        long end = System.currentTimeMillis() + 5000;
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds (replies come on okhttp's threads).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 seconds. The final idle runs anything posted in the last
        // round before the condition is asserted.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Lets the app's repeated-tap filter pass the next tap, then runs what is due on the main looper.
     */
    protected static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for the n-th request of the service to be answered and delivered.
     */
    protected void waitForCalls(String service, int n) {
        // Counting recorded calls shows only that the request arrived. The 100 ms sleep gives the
        // reply time to reach the client and be posted, and the idle then delivers it.
        waitUntil(() -> server.calls().stream().filter(c -> c.service.equals(service)).count() >= n);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
