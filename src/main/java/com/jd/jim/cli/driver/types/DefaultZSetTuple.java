/*
 * A raw byte[] member with its score, compared against a bare score.
 */
package com.jd.jim.cli.driver.types;

import java.util.Arrays;

/**
 * {@link ZSetTuple}的实现
 */
public class DefaultZSetTuple implements ZSetTuple {

    private final byte[] value;
    private final Double score;

    public DefaultZSetTuple(byte[] value, Double score) {
        this.value = value;
        this.score = score;
    }

    @Override
    public byte[] getValue() {
        return value;
    }

    @Override
    public Double getScore() {
        return score;
    }

    @Override
    public int compareTo(Double o) {
        // Only scores are compared, with null on either side treated as 0.0; the value plays no
        // part.
        return Double.compare(score == null ? 0d : score, o == null ? 0d : o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DefaultZSetTuple)) {
            return false;
        }
        DefaultZSetTuple other = (DefaultZSetTuple) o;
        // Arrays.equals compares content, so two tuples holding different arrays with the same
        // bytes and score are equal; sets of these tuples depend on this.
        return Arrays.equals(value, other.value) && (score == null ? other.score == null : score.equals(other.score));
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode hashes content, matching equals.
        return 31 * Arrays.hashCode(value) + (score == null ? 0 : score.hashCode());
    }
}
