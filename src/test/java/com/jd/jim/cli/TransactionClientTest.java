/*
 * Transactions on a single redis-server. A transaction client bound to the {tx} key tag queues
 * commands between multi and exec, drops them with discard, and aborts exec when a watched key
 * changes first. Every key carries the {tx} tag, so all of them fall to the client's shard.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.exception.InvalidApiUsageException;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J5: {@link TransactionClient} multi/exec, discard, and watch with a key changed by another client.
 */
class TransactionClientTest {

    private static final RedisServers servers = new RedisServers();
    private static Cluster cluster;

    @BeforeAll
    static void start() throws Exception {
        cluster = servers.client(servers.start());
    }

    @AfterAll
    static void stop() throws Exception {
        servers.close();
    }

    private static byte[] b(String s) {
        return s.getBytes();
    }

    @Test
    @SuppressWarnings("unchecked")
    void execReturnsTheQueuedResults() {
        // Bound to the {tx} tag; a key without that tag is refused, as the last assert shows.
        TransactionClient tx = cluster.transactionClient(b("{tx}"));
        tx.multi();
        tx.set(b("{tx}a"), b("1"));
        tx.incr(b("{tx}n"));
        tx.rPush(b("{tx}a"), b("x"));
        tx.get(b("{tx}a"));
        // exec wraps everything in a one-element list; the inner list holds one reply per queued
        // command, in queue order.
        List<Object> result = tx.exec();
        assertEquals(1, result.size());
        List<Object> replies = (List<Object>) result.get(0);
        assertEquals(4, replies.size());
        // SET has a null reply here and INCR on a new key gives 1. RPUSH on a string fails with
        // WRONGTYPE, and that error sits in its own slot instead of being thrown. GET still sees
        // "1" because one failing command does not stop the others.
        assertNull(replies.get(0));
        assertEquals(1L, replies.get(1));
        assertTrue(replies.get(2) instanceof InvalidApiUsageException, "WRONGTYPE error in its place");
        assertArrayEquals(b("1"), (byte[]) replies.get(3));
        assertEquals("1", cluster.get("{tx}a"));
        assertThrows(UnsupportedOperationException.class, () -> tx.set(b("other"), b("v")));
    }

    @Test
    void discardDropsTheQueuedCommands() {
        cluster.set("{tx}d", "before");
        TransactionClient tx = cluster.transactionClient(b("{tx}"));
        tx.multi();
        tx.set(b("{tx}d"), b("after"));
        tx.discard();
        tx.close();
        assertEquals("before", cluster.get("{tx}d"));
        // getSet returns "before", so the discarded SET never ran and the key can still be written
        // afterwards.
        assertEquals("before", cluster.getSet("{tx}d", "again"));
    }

    @Test
    void watchedKeyChangedByAnotherClientAbortsExec() {
        cluster.set("{tx}w", "0");
        TransactionClient tx = cluster.transactionClient(b("{tx}"));
        tx.watch(b("{tx}w"));
        // A write by the plain cluster client after WATCH makes EXEC abort. exec reports the abort
        // as a one-element list holding null, and the other client's value stays.
        cluster.set("{tx}w", "other");
        tx.multi();
        tx.set(b("{tx}w"), b("mine"));
        assertEquals(Collections.singletonList(null), tx.exec());
        assertEquals("other", cluster.get("{tx}w"));

        TransactionClient quiet = cluster.transactionClient(b("{tx}"));
        quiet.watch(b("{tx}w"));
        quiet.multi();
        quiet.set(b("{tx}w"), b("mine"));
        // With no write in between, exec returns the replies list, here only the null reply of
        // SET, and the value is stored.
        assertEquals(Collections.singletonList(Collections.singletonList(null)), quiet.exec());
        assertEquals("mine", cluster.get("{tx}w"));
    }
}
