package com.jd.commons.zkconfig;

/**
 * Use to close some resource.
 *
 */
public interface Closeable {

    /**
     * Called on a held value when a sync node replaces it or a sync map drops its child.
     */
    void close();
}
