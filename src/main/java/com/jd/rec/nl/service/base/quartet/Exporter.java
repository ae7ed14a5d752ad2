/*
 * An operator that delivers a finished OutputResult.
 */
package com.jd.rec.nl.service.base.quartet;

import com.jd.rec.nl.service.base.quartet.domain.OutputResult;

public interface Exporter extends Operator {
    void export(OutputResult outputResult);
}
