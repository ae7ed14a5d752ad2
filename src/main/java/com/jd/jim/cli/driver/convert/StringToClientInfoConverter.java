/*
 * Parses an array of text lines into a list holding one ClientInfo per line, in the same order,
 * using the builder's fromString.
 */
package com.jd.jim.cli.driver.convert;

import com.jd.jim.cli.driver.types.ClientInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class StringToClientInfoConverter implements Converter<String[], List<ClientInfo>> {
    @Override
    public List<ClientInfo> convert(String[] lines) {

        // A null or zero-length array yields an empty immutable list rather than null.
        if (ArrayUtils.isEmpty(lines)) {
            return Collections.emptyList();
        }

        List<ClientInfo> infos = new ArrayList<ClientInfo>(lines.length);
        for (String line : lines) {
            infos.add(ClientInfo.ClientInfoBuilder.fromString(line));
        }
        return infos;
    }
}
