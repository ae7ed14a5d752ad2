/*
 * Holds a node's synced and used versions and converts them to and from the text "syned,used".
 */
package com.jd.cachecloud.cfs.client;

/**
 * 配置节点的已同步版本与已使用版本，文本格式为 "syned,used"（服务端ping返回及本地current文件）
 *
 */
class Versions {

    final String syned;
    final String used;

    Versions(String syned, String used) {
        this.syned = syned;
        this.used = used;
    }

    static Versions valueOf(String text) {
        if (text == null) {
            return null;
        }
        // Splits at the first comma: " 12 , 10 " gives syned 12 and used 10, and "1,2,3" gives
        // used "2,3". Text without a comma throws.
        int pos = text.indexOf(',');
        if (pos < 0) {
            throw new IllegalArgumentException("Invalid versions: " + text);
        }
        return new Versions(text.substring(0, pos).trim(), text.substring(pos + 1).trim());
    }

    @Override
    public String toString() {
        return syned + "," + used;
    }
}
