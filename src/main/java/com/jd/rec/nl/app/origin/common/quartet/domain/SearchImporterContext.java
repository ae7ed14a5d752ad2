/*
 * Search-specific context holding the raw query text and the tagged words grouped by TagType.
 */
package com.jd.rec.nl.app.origin.common.quartet.domain;

import com.jd.rec.nl.service.common.quartet.domain.ImporterContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SearchImporterContext extends ImporterContext {
    private String searchContent;
    private Map<TagType, Set<String>> tagResults;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public Map<TagType, Set<String>> getTagResults() {
        // Unset tags read as a fresh empty map, so callers can iterate without a null check, but
        // entries put into that map are not kept.
        return tagResults == null ? new HashMap<>() : tagResults;
    }

    public void setTagResults(Map<TagType, Set<String>> tagResults) {
        this.tagResults = tagResults;
    }
}
