/*
 * Declares three cluster identifiers as plain constants with no attached behaviour.
 */
package com.jd.rec.nl.core.infrastructure.domain;

public enum CLUSTER {
    LF, MJQ, HT
}
