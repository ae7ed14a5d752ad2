/*
 * A one-argument function from V to R that is also Serializable.
 */
package com.jd.bdp.jrcjdq3;

import java.io.Serializable;

public interface Func<V, R> extends Serializable {
    R apply(V input);
}
