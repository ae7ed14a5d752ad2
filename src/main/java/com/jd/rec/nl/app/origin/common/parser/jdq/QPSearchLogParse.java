/*
 * Parses a query-parser log message into a search importer context. The message value is JSON for
 * a SearchLog whose msg field holds tab-separated key:value pairs. parse reads the user id, the
 * query text and the tag list from those pairs, and parseTags groups tagged words by each TagType
 * their bit mask selects.
 */
package com.jd.rec.nl.app.origin.common.parser.jdq;

import com.google.gson.Gson;
import com.jd.rec.nl.app.origin.common.quartet.domain.SearchImporterContext;
import com.jd.rec.nl.app.origin.common.quartet.domain.SearchLog;
import com.jd.rec.nl.app.origin.common.quartet.domain.TagType;
import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.core.exception.InvalidDataException;
import com.jd.rec.nl.service.common.parse.MessageParse;
import com.jd.rec.nl.service.common.quartet.domain.ImporterContext;
import com.jd.rec.nl.service.modules.user.domain.BehaviorField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QPSearchLogParse implements MessageParse<Message<String>> {

    String topic = "queryparser-pv-log";
    Gson gson = new Gson();

    private static final Logger LOGGER = LoggerFactory.getLogger(QPSearchLogParse.class);

    @Override
    public String getMessageSource() {
        return this.topic;
    }


    @Override
    public ImporterContext parse(Message<String> message) throws Exception {
        SearchLog search = gson.fromJson(message.getMessageValue(), SearchLog.class);

        LOGGER.debug("{}", search);

        String messageValue = search.getMsg();
        // Throws NumberFormatException when the time field is not a whole number.
        long time = Long.valueOf(search.getTime());

        // tab-separated "key:value" pairs; the first one holds the query
        String[] values = messageValue.split("\t");
        List<String> pairs = Arrays.asList(values);
        // Kept whole because a query containing ':' would be dropped by the pair filter below.
        String queryInfo = pairs.get(0);

        // Only pairs with exactly one ':' survive; Collectors.toMap throws IllegalStateException
        // if a key appears twice.
        Map<String, String> searchLog = pairs.stream().map(pair -> pair.trim().split(":")).filter(pair -> pair.length == 2).collect(Collectors.toMap(pair -> pair[0].trim(), pair -> pair[1].trim()));

        SearchImporterContext searchImporterContext = new SearchImporterContext();

        searchImporterContext.setBehaviorField(BehaviorField.SEARCH);
        searchImporterContext.setTimestamp(time);
        searchImporterContext.setSource(topic);

        if(searchLog.containsKey("uuid")) {
            searchImporterContext.setUid(searchLog.get("uuid"));
        } else {
            // Without a uuid pair no context is returned; the exception carries the raw message.
            throw new InvalidDataException("Empty UUID in msg:" + message.getMessageValue());
        }

        if(queryInfo.indexOf("source_query") != -1) {
            // Skips the name and one separator character: for "source_query:red shoes" the text
            // starts at 0 + 12 + 1 = 13, giving "red shoes".
            searchImporterContext.setSearchContent(queryInfo.substring(queryInfo.indexOf("source_query") +"source_query".length() + 1));
        }

        if(searchLog.containsKey("tag_result")) {
            String[] tags = searchLog.get("tag_result").split(",");
            searchImporterContext.setTagResults(parseTags(Arrays.asList(tags)));
        }

        return searchImporterContext;
    }

    protected Map<TagType, Set<String>> parseTags(List<String> tags) {
        Map<TagType, Set<String>> tagResult = new HashMap<>();

        // Each tag is "word|bits"; an entry with no '|' or an extra one is skipped, and a
        // non-numeric bits part throws NumberFormatException. For "shoe|5" the word lands in both
        // the PW and BW sets.
        tags.stream().map(tag -> tag.split("\\|")).filter(tag -> tag.length == 2).forEach(tag -> {
            String word = tag[0];
            List<TagType> tagTypes = TagType.parse(Integer.valueOf(tag[1]));

            tagTypes.forEach(tagType -> {
                Set<String> words = tagResult.get(tagType);
                if(words == null) {
                    words = new HashSet<>();
                    tagResult.put(tagType, words);
                }

                words.add(word);
            });
        });

        return tagResult;
    }
}
