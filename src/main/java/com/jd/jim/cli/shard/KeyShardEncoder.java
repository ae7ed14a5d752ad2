/*
 * Produces the bytes used to route a key to a shard. With key tags on, only the part between the
 * first '{' and the next '}' is routed, so keys sharing that tag land together; otherwise the
 * whole encoded key is used.
 */
package com.jd.jim.cli.shard;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * KeyShard编码工具
 * 
 *
 */
public class KeyShardEncoder {

    private static final Charset DEFAULT_KEY_ENCODING = Charset.forName("UTF-8");

    private static final Boolean DEFAULT_USE_KEY_TAG = false;

    private final Charset keyEncoding;

    private final Boolean usekeyTag;

    public KeyShardEncoder(String keyEncoding, Boolean usekeyTag) {
        // A blank name falls back to UTF-8; an unknown name makes Charset.forName throw here.
        this.keyEncoding = StringUtils.isBlank(keyEncoding) ?
                DEFAULT_KEY_ENCODING :
                Charset.forName(keyEncoding);
        // A null flag means tags are off.
        this.usekeyTag = usekeyTag == null ? DEFAULT_USE_KEY_TAG : usekeyTag;
    }

    public byte[] extractRouteKey(String key) {
        if (key == null) {
            return null;
        }
        byte[] bytes = key.getBytes(keyEncoding);
        return extractRouteKey(bytes);
    }

    public byte[] extractRouteKey(byte[] key) {
        if (key == null) {
            return null;
        }
        if (usekeyTag != null && usekeyTag) {
            int s = 0;
            int e = 0;
            // 寻找前缀'{'
            for (s = 0; s < key.length && key[s] != '{'; s++) {
            }

            if (s == key.length) {
                // 未发现前缀
                return key;
            }

            // 寻找后缀'}'
            for (e = s + 1; e < key.length && key[e] != '}'; e++) {
            }
            // An unclosed brace or an empty tag routes by the full key.
            if (e == key.length || e == s + 1) {
                // 未发现后缀,或后缀无内容
                return key;
            }
            // Example: "user{42}:name" yields "42", while "{}x" and "a{b" are returned whole.
            return Arrays.copyOfRange(key, s + 1, e);
        }
        return key;
    }

}
