/*
 * Base class for the app's Robolectric tests. launch takes AppActivity through its full start and
 * drains the main looper, and the helpers read the results back afterwards. What reaches the
 * script is read from the Cocos2dxJavascriptJavaBridge log, native callbacks come from
 * NATIVE_CALLS, and network calls go to local HTTP servers that record each request; these servers
 * are stopped after every test. Work that finishes on other threads is awaited with idleUntil,
 * which keeps running the main looper so posted callbacks run too.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Launches AppActivity under Robolectric and reads what reaches the script (the engine stand-in's
 * log) and the native callbacks (recorded by the shadows).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static and thread-safe because shadows add to it from any thread; it is cleared before each
     * test since it outlives test instances.
     */
    public static final List<String> NATIVE_CALLS = new CopyOnWriteArrayList<>();

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void clearRecords() {
        // Log records are reset too, so logs and scripts see only the current test's lines.
        ShadowLog.reset();
        NATIVE_CALLS.clear();
    }

    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    protected AppActivity launch(Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        // Runs the work that start-up posted to the main looper, so its effects are visible when
        // launch returns.
        idle();
        return activity;
    }

    protected AppActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for results that come from other threads.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to 10 s, running the looper each time; the final assertion
        // fails with "timed out" if the condition never held.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static List<String> scripts() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /**
     * A local HTTP server that answers every request with the status and body, and records each
     * request as "METHOD path?query body".
     */
    protected String startServer(final int status, final String body, final List<String> requests) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the returned address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // The request body is read in full before replying.
                in.transferTo(received);
            }
            // Recorded as method, URI with query and body, separated by single spaces, so an empty
            // body leaves a trailing space.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + received.toString("UTF-8"));
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the body's byte length; for an empty body that is 0, which
            // HttpServer treats as a chunked reply of any length.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Kept so that stopServers can stop it after the test.
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
