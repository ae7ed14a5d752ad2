/*
 * Tests how a query parser search log line becomes a SearchImporterContext. It covers the
 * tab-separated fields taken from the JSON message and which malformed lines are rejected or give
 * empty fields.
 */
package com.jd.rec.nl.app.origin.common.parser.jdq;

import com.jd.rec.nl.app.origin.common.quartet.domain.SearchImporterContext;
import com.jd.rec.nl.app.origin.common.quartet.domain.TagType;
import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.core.exception.InvalidDataException;
import com.jd.rec.nl.service.modules.user.domain.BehaviorField;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class QPSearchLogParseTest {

    final QPSearchLogParse parse = new QPSearchLogParse();

    /**
     * Wraps a key:value message in the JSON envelope the parser reads, escaping tabs as \t so the
     * JSON string stays valid; the fixed time becomes the timestamp.
     */
    SearchImporterContext parse(String msg) throws Exception {
        String line = "{\"msg\":\"" + msg.replace("\t", "\\t") + "\",\"time\":\"1700000000000\"}";
        return (SearchImporterContext) parse.parse(new Message<>(line));
    }

    @Test
    void searchLogLineToImporterContext() throws Exception {
        // In tag_result, "bad" has no type and "x|0" has type 0, and neither shows up. Type 4 puts
        // 华为 under BW, and type 3 puts 手机 under both PW and CPW.
        SearchImporterContext context = parse("source_query:华为 手机\tuuid:u-1\tpvid:p-1\ttag_result:华为|4,手机|3,bad,x|0");
        assertEquals("queryparser-pv-log", parse.getMessageSource());
        assertEquals("u-1", context.getUid());
        assertEquals("queryparser-pv-log", context.getSource());
        assertEquals(BehaviorField.SEARCH, context.getBehaviorField());
        assertEquals(1700000000000L, context.getTimestamp());
        assertEquals("华为 手机", context.getSearchContent());
        assertEquals(Map.of(TagType.BW, Set.of("华为"), TagType.PW, Set.of("手机"), TagType.CPW, Set.of("手机")),
                context.getTagResults());
    }

    @Test
    void errorBranches() throws Exception {
        // A line without uuid is invalid data.
        assertThrows(InvalidDataException.class, () -> parse("source_query:q\tpvid:p-1"));

        // Without source_query and tag_result the line still parses, giving null content and no
        // tags.
        SearchImporterContext bare = parse("pvid:p-1\tuuid:u-2");
        assertNull(bare.getSearchContent());
        assertTrue(bare.getTagResults().isEmpty());
    }
}
