/*
 * Static checks for bucket names and object keys; each returns the accepted value or throws
 * IllegalArgumentException. Bucket names go through ordered specific checks, so the exact rule
 * broken is reported before the general pattern test. Object keys have backslashes turned into
 * slashes first, and that converted key is what gets returned.
 */
package com.taltevik.jss.util;

import java.util.regex.Pattern;

public class ValidateValue {

    /**
     * Between 3 and 63 characters, each a lowercase letter, digit, dot or dash.
     */
    private static final Pattern BUCKET_NAME_PATTERN = Pattern.compile("^[a-z0-9\\.\\-]{3,63}$");

    private static final Pattern IP = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)");

    /**
     * One leading character that is not a slash, then up to 200 word characters, CJK ideographs
     * from U+4E00 to U+9FA5, slashes, dots or dashes, so keys run from 1 to 201 characters.
     */
    private static final String PATTERN = "^([^\\/]([\\w\\u4e00-\\u9fa5\\/\\.\\-]{0,200}))$";

    private static final Pattern OBJECT_KEY_PATTERN = Pattern.compile(PATTERN);

    public static String validateBucketName(String bucketName) throws IllegalArgumentException {
        if (bucketName == null) {
            throw new IllegalArgumentException("Bucket name cannot be null");
        }

        // Uppercase is found by comparing the name with its toLowerCase form, which uses the
        // default locale.
        if (!bucketName.toLowerCase().equals(bucketName)) {
            throw new IllegalArgumentException("Bucket name should not contain uppercase characters");
        }

        if (bucketName.endsWith("-") || bucketName.endsWith(".")) {
            throw new IllegalArgumentException("Bucket name should not end with '-' or '.'");
        }

        if (bucketName.startsWith("-") || bucketName.startsWith(".")) {
            throw new IllegalArgumentException("Bucket name should not end start '-' or '.'");
        }

        if (bucketName.contains("..")) {
            throw new IllegalArgumentException("Bucket name should not contain two adjacent periods");
        }

        if (bucketName.contains("-.") || bucketName.contains(".-")) {
            throw new IllegalArgumentException("Bucket name should not contain dashes next to periods");
        }

        if (IP.matcher(bucketName).find()) {
            throw new IllegalArgumentException("Bucket name should not like a IP address");
        }

        if (!BUCKET_NAME_PATTERN.matcher(bucketName).find()) {
            throw new IllegalArgumentException("Bucket name unavailable :" + bucketName);
        }

        return bucketName;

    }

    public static String validateObjectKey(String objectKey) {
        // Each single backslash becomes a slash, so "a\b.txt" is checked and returned as
        // "a/b.txt"; a null key throws NullPointerException here instead of
        // IllegalArgumentException.
        objectKey = objectKey.replaceAll("\\\\", "/");
        // The pattern allows an inner double slash and a space as the first character, so those
        // two cases are rejected by the separate contains checks.
        if (!OBJECT_KEY_PATTERN.matcher(objectKey).find() || objectKey.contains("//")
                || objectKey.contains(" ")) {
            throw new IllegalArgumentException("Object key is Illegal");
        }
        return objectKey;
    }
}
