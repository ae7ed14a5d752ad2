/*
 * A check tied to one reflected Method, with a FilterType, a failure message, and pre and post
 * predicates that accept every call unless overridden.
 */
package com.jd.rec.nl.service.common.quartet.filter;

import java.lang.reflect.Method;

public interface MethodFilter {
    enum FilterType {
        pre, post, round
    }

    Method filterMethod();

    FilterType filterType();

    String invalidMessage();

    default boolean preFilter(Object... args) {
        return true;
    }

    default boolean postFilter(Object ret, Object... args) {
        return true;
    }
}
