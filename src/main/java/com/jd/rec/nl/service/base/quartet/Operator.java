package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.core.domain.Named;

import java.io.Serializable;

/**
 * data operation when consuming, support namespace output handle
 * <p>
 * the namespace is the part of the name before the first '$', or the whole name if it has none
 */
public interface Operator extends Named, Serializable {
    /**
     * E.g. "click$v2" and "click$a$b" both give "click"; "click" stays "click".
     */
    default String getNamespace() {
        if (getName().contains("$")) {
            return getName().substring(0, getName().indexOf("$"));
        } else {
            return getName();
        }
    }
}
