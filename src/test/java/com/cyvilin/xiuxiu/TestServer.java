/*
 * Lazily starts one StubServer and publishes its URLs and port as system properties, then lets
 * tests pump the main looper until a condition holds. get must run before any code that reads
 * those properties. await idles the looper at the start of each round, so posted work runs before
 * the check.
 */
package com.cyvilin.xiuxiu;


import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import server.StubServer;

/** Starts stubs/server once per sandbox and points the code's base URLs at it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /**
     * synchronized, so concurrent first calls start only one server; later calls return it and
     * leave the properties as first set.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                // An IOException becomes unchecked, which fails the calling test at once.
                throw new IllegalStateException(e);
            }
            System.setProperty("xiuxiu.api", server.url("/android/"));
            System.setProperty("ericwall.api", server.url("/ericwall/"));
            System.setProperty("wall.host", "127.0.0.1:" + server.port());
            System.setProperty("xiuxiu.img", server.url("/img/"));
            System.setProperty("xianwan.h5", server.url("/xianwan/"));
        }
        return server;
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                // Sleeps 20 ms between rounds, so work finishing on other threads can post back
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }
}
