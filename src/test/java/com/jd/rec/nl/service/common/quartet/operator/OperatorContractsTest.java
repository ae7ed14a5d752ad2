/*
 * Tests the default behaviour of the SimpleUpdater, UpdaterForWindow and WindowCollector
 * interfaces with small implementations that fill a ResultCollection. A simple updater writes a
 * final OutputResult built from its getters. A window updater writes a non-final map result keyed
 * by generateKey. A collector's trigger passes its shuffle output into the same collection after
 * what the mapper added.
 */
package com.jd.rec.nl.service.common.quartet.operator;

import com.jd.feeder.pipeline.ServiceType;
import com.jd.rec.nl.service.base.quartet.Schedule;
import com.jd.rec.nl.service.base.quartet.WindowCollector;
import com.jd.rec.nl.service.base.quartet.domain.MapResult;
import com.jd.rec.nl.service.base.quartet.domain.OutputResult;
import com.jd.rec.nl.service.base.quartet.domain.ResultCollection;
import com.jd.rec.nl.service.common.quartet.domain.ImporterContext;
import com.jd.rec.nl.service.common.quartet.domain.MapperContext;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class OperatorContractsTest {

    /** counts the searches of a user; nothing for anonymous events */
    static class SearchCounter implements SimpleUpdater<Integer> {
        public String getName() { return "search$counter"; }
        public String getKey(MapperContext input, Integer value) { return "cnt_" + input.getUid(); }
        public String getType() { return "JIMDB"; }
        /**
         * The int sub type appears on the output result as the string "3".
         */
        public int getSubType() { return 3; }
        /**
         * A null value for an event without uid makes update write nothing.
         */
        public Integer update(MapperContext input) { return input.getUid() == null ? null : 1; }
        public byte[] serialize(MapperContext input, Integer value) { return value.toString().getBytes(StandardCharsets.UTF_8); }
        public Duration expireTime() { return Duration.ofHours(1); }
    }

    /**
     * A context whose event carries only the uid.
     */
    static MapperContext event(String uid) {
        ImporterContext importer = new ImporterContext();
        importer.setUid(uid);
        MapperContext context = new MapperContext();
        context.setEventContent(importer);
        return context;
    }

    @Test
    void simpleUpdaterWritesAnOutputResult() throws Exception {
        ResultCollection results = new ResultCollection();
        SearchCounter counter = new SearchCounter();
        counter.update(event("u-1"), results);
        // This anonymous event returns null from update, so the collection still holds one result.
        counter.update(event(null), results);

        assertEquals(1, results.getResults().size());
        OutputResult out = (OutputResult) results.getResults().get(0);
        assertTrue(out.isFin());
        assertEquals("search$counter", out.getExecutorName());
        // getNamespace is not overridden, yet gives "search" from the name "search$counter".
        assertEquals("search", counter.getNamespace());
        assertEquals(ServiceType.JIMDB, out.getType());
        assertEquals("3", out.getSubType());
        assertEquals("cnt_u-1", out.getKey());
        assertArrayEquals("1".getBytes(StandardCharsets.UTF_8), out.getValue());
        assertEquals(Duration.ofHours(1), out.getTtl());
    }

    @Test
    void windowUpdaterAndCollector() throws Exception {
        ResultCollection results = new ResultCollection();
        UpdaterForWindow<String, Integer> mapper = new UpdaterForWindow<>() {
            public String getName() { return "window"; }
            public String generateKey(MapperContext input) { return input.getUid(); }
            public Integer map(MapperContext input) { return 1; }
        };
        mapper.update(event("u-2"), results);
        MapResult<?, ?> mapped = results.getResults().get(0);
        // A window map result is not final, unlike the simple updater's OutputResult.
        assertFalse(mapped.isFin());
        assertEquals("u-2", mapped.getKey());
        assertEquals(1, mapped.getValue());

        List<String> collected = new ArrayList<>();
        WindowCollector<String, Integer> collector = new WindowCollector<>() {
            public String getName() { return "window"; }
            public void collect(String key, Integer value) { collected.add(key); }
            public int windowSize() { return 5; }
            // Adds one result per collected key, each valued by the number of collected keys.
            public void shuffle(ResultCollection out) { collected.forEach(k -> out.addMapResult(getName(), k, collected.size())); }
        };
        collector.collect((String) mapped.getKey(), (Integer) mapped.getValue());
        // intervalSize matches the windowSize of 5 here.
        assertEquals(5, collector.intervalSize());
        assertEquals(Duration.ofMinutes(1), Schedule.defaultInterval);
        // trigger runs shuffle into results, so the one collected key adds a second entry after
        // the mapper's result.
        collector.trigger(results);
        assertEquals(2, results.getResults().size());
        assertEquals("u-2", results.getResults().get(1).getKey());
    }
}
