/*
 * Tracks the connection chosen for each node, plus the order in which connections were enqueued
 * and how many times each was enqueued.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.spi.Connection;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConnectionHolder {
    private Map<Node, Connection> connHolder = new HashMap<Node, Connection>();
    private List<Connection> connQueue = new LinkedList<Connection>();
    private Map<Connection, Integer> connStatistics = new HashMap<Connection, Integer>();

    public Connection get(Node node) {
        return connHolder.get(node);
    }

    public void put(Node node, Connection conn) {
        connHolder.put(node, conn);
    }

    /**
     * The first enqueue of a connection sets its count to 1, and each later enqueue adds 1, even
     * when the same connection appears several times in the queue.
     */
    public void enqueue(Connection conn) {
        connQueue.add(conn);
        if (connStatistics.get(conn) == null) {
            connStatistics.put(conn, 0);
        }
        connStatistics.put(conn, connStatistics.get(conn) + 1);
    }

    public List<Connection> all() {
        return connQueue;
    }

    /**
     * Removes duplicates and keeps the order of first appearance; e.g. queue [a, b, a] gives [a,
     * b].
     */
    public List<Connection> unique() {
        List<Connection> unique = new LinkedList<Connection>();
        for (Connection conn : connQueue) {
            if (!unique.contains(conn)) {
                unique.add(conn);
            }
        }
        return unique;
    }

    /**
     * Returns null for a connection that was never enqueued.
     */
    public Integer commandNum(Connection conn) {
        return connStatistics.get(conn);
    }

    /**
     * All three structures are cleared together, so counts start again from zero.
     */
    public void clear() {
        connQueue.clear();
        connHolder.clear();
        connStatistics.clear();
    }
}
