/*
 * Tag categories, each tied to one bit of an integer mask.
 */
package com.jd.rec.nl.app.origin.common.quartet.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum TagType {
    UNKNOWN(-1), PW(0), CPW(1), BW(2), QW(3), AW(4), MW(5), CW(6);

    int position;

    TagType(int position) {
        this.position = position;
    }

    public static List<TagType> parse(Integer tagBit) {
        List<TagType> tagTypes = new ArrayList<>();

        // A type is chosen when its bit is 1, so 5 gives PW and BW; UNKNOWN's shift of -1 acts as
        // 31 and never passes.
        Arrays.stream(TagType.values()).filter(tagType -> (tagBit >> tagType.getPosition()) % 2 == 1).forEach(tagType -> tagTypes.add(tagType));

        return tagTypes;
    }

    public int getPosition() {
        return position;
    }
}
