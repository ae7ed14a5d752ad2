package com.jd.jst.core;

/**
 * The JCTools concurrent, auto-growing counter, under the name this package uses.
 */
class ConcurrentAutoTable extends org.jctools.maps.ConcurrentAutoTable {
    private static final long serialVersionUID = 1L;
}
