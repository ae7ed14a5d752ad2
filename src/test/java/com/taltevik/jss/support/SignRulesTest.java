/*
 * Checks bucket-name and object-key validation, and the defaults and builder chain of SignRules
 * used for presigned requests. Valid input comes back normalized, and invalid input throws
 * IllegalArgumentException. The rules' expiry is checked against a time taken before the object
 * was built.
 */
package com.taltevik.jss.support;

import com.taltevik.jss.http.Method;
import com.taltevik.jss.util.ValidateValue;
import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class SignRulesTest {

    @Test
    void validatesBucketNamesAndObjectKeys() {
        assertEquals("photos-2024.cn", ValidateValue.validateBucketName("photos-2024.cn"));
        // The rejects are uppercase letters, a trailing hyphen, a leading dot, two dots in a row,
        // a hyphen before a dot, an IP address form, a name only two characters long, and an
        // underscore.
        for (String bad : new String[]{"Photos", "ab-", ".ab", "a..b", "a-.b", "192.168.1.1", "ab", "a_b"}) {
            assertThrows(IllegalArgumentException.class, () -> ValidateValue.validateBucketName(bad), bad);
        }
        assertThrows(IllegalArgumentException.class, () -> ValidateValue.validateBucketName(null));

        // Backslashes become forward slashes, and non-ASCII characters are allowed.
        assertEquals("dir/sub/文件.txt", ValidateValue.validateObjectKey("dir\\sub\\文件.txt"));
        // A leading slash, an empty path segment, a space and an empty key are each rejected.
        for (String bad : new String[]{"/lead", "a//b", "a b", ""}) {
            assertThrows(IllegalArgumentException.class, () -> ValidateValue.validateObjectKey(bad), bad);
        }
    }

    @Test
    void buildsPresignRules() {
        // Taken before construction, so a default expiry at least 60 seconds after it must be at
        // least 60 seconds after construction.
        DateTime before = new DateTime();
        SignRules rules = new SignRules();
        assertEquals(Method.GET, rules.getMethod());
        assertTrue(rules.getResponseMap().isEmpty());
        assertFalse(rules.getExpress().isBefore(before.plusSeconds(60)));

        rules.withExpress(300).withFileName("report.pdf").withContentType("application/pdf")
                .withCacheControl("no-cache").withContentLanguage("zh-CN").withContentEncoding("gzip");
        // withExpress(300) puts expiry 300 seconds after the call, which is later than before plus
        // 299.
        assertTrue(rules.getExpress().isAfter(before.plusSeconds(299)));
        Map<String, String> headers = rules.getResponseMap();
        // Five of the six with calls produce response parameters, one for each value. withExpress
        // changes only the expiry.
        assertEquals(5, headers.size());
        assertEquals("report.pdf", headers.get("response-content-disposition"));
        assertEquals("application/pdf", headers.get("response-content-type"));
    }
}
