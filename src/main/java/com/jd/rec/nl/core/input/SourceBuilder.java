/*
 * Builds an input source of type T from a parsed source configuration object.
 */
package com.jd.rec.nl.core.input;

import com.jd.rec.nl.core.input.domain.SourceConfig;

public interface SourceBuilder<T, S extends SourceConfig> {

    T build(S sourceConfig);
}
