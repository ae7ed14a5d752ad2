/*
 * Selects the one registered source-config kind whose match() accepts a config block, and has that
 * kind parse the block into the result. The listed instances serve only as matchers and parsers.
 * The object returned is whatever the matching kind's parseConfig produces.
 */
package com.jd.rec.nl.service.base.input;

import com.jd.rec.nl.core.exception.WrongConfigException;
import com.jd.rec.nl.core.input.domain.SourceConfig;
import com.jd.rec.nl.service.base.input.domain.JdqConfig;
import com.jd.rec.nl.service.base.input.domain.KafkaConfig;
import com.typesafe.config.Config;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public abstract class SourceConfigFactory {

    /**
     * One instance per supported kind, each used only for its match and parseConfig methods.
     */
    protected static final List<SourceConfig> sourceConfigType = Arrays.asList(
            new JdqConfig(),
            new KafkaConfig()
    );

    public static SourceConfig getMatchedSourceConfig(Config config, boolean enable) {
        List<SourceConfig> arr = sourceConfigType.stream().filter(t -> t.match(config))
                .collect(Collectors.toList());
        // Zero matches and several matches both fail, so an ambiguous block is rejected rather
        // than settled by list order.
        if (arr.size() != 1) {
            throw new WrongConfigException(String.format("import config is wrong:%s", config.toString()));
        } else {
            return arr.get(0).parseConfig(config, enable);
        }
    }

}
