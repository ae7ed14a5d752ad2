/*
 * A serializable, named description of an input source that recognizes its own config block,
 * parses it, and carries an enable switch and parallelism.
 */
package com.jd.rec.nl.core.input.domain;

import com.jd.rec.nl.core.domain.Named;
import com.typesafe.config.Config;

import java.io.Serializable;

public interface SourceConfig extends Serializable, Named {
    boolean match(Config c);

    SourceConfig parseConfig(Config c, Boolean enable);

    boolean enable();

    void enable(boolean enable);

    int getParallelism();
}
