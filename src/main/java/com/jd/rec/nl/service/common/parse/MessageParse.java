package com.jd.rec.nl.service.common.parse;

import com.jd.rec.nl.core.domain.Message;
import com.jd.rec.nl.service.common.quartet.domain.ImporterContext;

public interface MessageParse<I extends Message> {

    String getMessageSource();

    /**
     * Converts one raw message into an importer context; checked exceptions propagate.
     */
    ImporterContext parse(I t) throws Exception;

}
