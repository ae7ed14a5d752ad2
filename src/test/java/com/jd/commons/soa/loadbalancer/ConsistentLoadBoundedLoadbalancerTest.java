/*
 * Exercises the bounded-load consistent-hash balancer by adding and removing values and routing
 * keys with get. One key repeated 300 times must spread over all three values, and a lightly used
 * key must stay on one value. A removed value must stop receiving keys, and an empty balancer must
 * refuse to route.
 */
package com.jd.commons.soa.loadbalancer;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import static org.junit.jupiter.api.Assertions.*;

class ConsistentLoadBoundedLoadbalancerTest {

    @Test
    void routesKeysConsistentlyAndBoundsTheLoad() throws Exception {
        ConsistentLoadBoundedLoadbalancer<String, String> lb = new ConsistentLoadBoundedLoadbalancer<>();
        lb.add("a");
        lb.add("b");
        lb.add("c");
        // Adding a value that is already present is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> lb.add("a"));

        // one hot key: the bound spreads it over the servers instead of sending all to one
        Map<String, Integer> hits = new HashMap<>();
        for (int i = 0; i < 300; i++) {
            hits.merge(lb.get("hot"), 1, Integer::sum);
        }
        assertEquals(3, hits.size());
        // Each value may take at most 300 / 3 * 1.25 + 1 = 100 * 1.25 + 1 = 126 of the hot calls;
        // the integer division runs before the double multiply.
        hits.values().forEach(n -> assertTrue(n <= 300 / 3 * 1.25 + 1, hits.toString()));

        lb.remove("b");
        assertEquals(2, lb.getValues().size());
        for (int i = 0; i < 50; i++) {
            assertNotEquals("b", lb.get("k" + i));
        }
        // Removing a value a second time fails with the balancer's own ValueNotFoundException.
        assertThrows(ConsistentLoadBoundedLoadbalancer.ValueNotFoundException.class, () -> lb.remove("b"));
    }

    @Test
    void sameKeyGoesToSameServerWhileUnloaded() {
        ConsistentLoadBoundedLoadbalancer<String, String> lb = new ConsistentLoadBoundedLoadbalancer<>(
                String::hashCode, (v, salt) -> (v + "#" + salt).hashCode(), 100, 100.0);
        lb.add("a");
        lb.add("b");
        String first = lb.get("user-1");
        for (int i = 0; i < 10; i++) {
            assertEquals(first, lb.get("user-1"));
        }
    }

    @Test
    void emptyBalancerRefuses() {
        assertThrows(NoSuchElementException.class, () -> new ConsistentLoadBoundedLoadbalancer<String, String>().get("k"));
    }
}
