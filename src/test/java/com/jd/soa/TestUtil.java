package com.jd.soa;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Shared by the SOA/ZooKeeper tests: a free loopback port, and waiting for what a watcher brings. */
public final class TestUtil {

    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Waits up to 5 s for the condition, then asserts it. */
    public static void eventually(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms, at most 100 times, and stops as soon as the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The condition is checked once more, so one that turns true during the last sleep still
        // passes.
        assertTrue(condition.getAsBoolean());
    }
}
