/*
 * Enumerates three scheme choices, JDW, STRING and BYTES, matching by name this package's three
 * translators.
 */
package com.jd.bdp.jrcjdq3.scheme;

public enum JrcScheme {
    JDW,
    STRING,
    BYTES
}
