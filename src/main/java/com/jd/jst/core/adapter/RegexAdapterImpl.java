package com.jd.jst.core.adapter;

import java.util.regex.Pattern;

/**
 * Traces only the URLs that match the regular expression.
 */
public class RegexAdapterImpl implements IJstUrlAdapter {

    private final Pattern pattern;

    public RegexAdapterImpl(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public String checkUrl(String url) {
        return url != null && pattern.matcher(url).matches() ? url : null;
    }
}
