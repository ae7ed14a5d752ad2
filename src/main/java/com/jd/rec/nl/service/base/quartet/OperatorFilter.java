/*
 * A predicate over key-value messages that is also Serializable, so instances can be serialized
 * together with operators.
 */
package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.core.domain.KeyValue;

import java.io.Serializable;
import java.util.function.Predicate;

public interface OperatorFilter<K extends KeyValue> extends Predicate<K>, Serializable {
}
