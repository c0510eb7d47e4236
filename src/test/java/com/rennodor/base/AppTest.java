package com.rennodor.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.sun.net.httpserver.HttpServer;

/**
 * Base of the tests: the app under Robolectric with its real application, manifest and
 * resources, its hosts answered by the backend replacement in stubs/ through the
 * http.proxyHost/http.proxyPort setting, as runs do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static HttpServer backend;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Points the app's hosts at the backend replacement serving stubs/backend/data.tsv. */
    protected static void useBackend() throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0, Paths.get("stubs/backend/data.tsv"));
        }
        useProxyPort(backend.getAddress().getPort());
    }

    /** Points the app's hosts at a backend replacement serving the given data lines instead. */
    protected static HttpServer useBackend(String... dataLines) throws IOException {
        Path data = Files.createTempFile("data", ".tsv");
        Files.write(data, String.join("\n", dataLines).getBytes("UTF-8"));
        HttpServer server = BackendServer.start(0, data);
        useProxyPort(server.getAddress().getPort());
        return server;
    }

    /** Points the app's hosts at a port where nothing listens. */
    protected static void useNoNetwork() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            useProxyPort(socket.getLocalPort());
        }
    }

    /** Points the app's hosts at a server that answers every request with this HTTP status and no body. */
    protected static void useStatus(int status) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        useProxyPort(server.getAddress().getPort());
    }

    protected static void useProxyPort(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts an activity through its whole start-up; it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    /** The activity start the app asked Android for next, left in place. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the activity that the app asked Android to start last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launchStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return launch(type, intent);
    }

    /** Runs the main looper, with the background work and network answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
    }
}
