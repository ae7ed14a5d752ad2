package com.jd.jst.core.adapter;

import java.util.Locale;

/**
 * Leaves static resources untraced: URLs ending with one of the suffixes (a comma-separated list such as
 * ".js,.css"; by default the usual image, script and style suffixes).
 */
public class SuffixAdapterImpl implements IJstUrlAdapter {

    private static final String DEFAULT_SUFFIXES = ".js,.css,.png,.jpg,.jpeg,.gif,.ico,.bmp,.svg,.woff,.woff2,.ttf,.map";

    private final String[] suffixes;

    public SuffixAdapterImpl(String suffixes) {
        String list = suffixes == null || suffixes.trim().length() == 0 ? DEFAULT_SUFFIXES : suffixes;
        String[] parts = list.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim().toLowerCase(Locale.ROOT);
        }
        this.suffixes = parts;
    }

    @Override
    public String checkUrl(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (suffix.length() > 0 && lower.endsWith(suffix)) {
                return null;
            }
        }
        return url;
    }
}
