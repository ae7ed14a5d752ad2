/*
 * A string member with its score that sorts by score and then by value.
 */
package com.jd.jim.cli.driver.types;

/**
 * {@link StringTuple}的实现，按分值排序
 */
public class DefaultStringTuple implements StringTuple {

    private final String value;
    private final Double score;

    public DefaultStringTuple(String value, Double score) {
        this.value = value;
        this.score = score;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Double getScore() {
        return score;
    }

    @Override
    public int compareTo(StringTuple o) {
        // A null score compares as 0.0 on either side. Ties are broken by value unless either
        // value is null, in which case the tuples compare as equal.
        int c = Double.compare(score == null ? 0d : score, o.getScore() == null ? 0d : o.getScore());
        if (c != 0 || value == null || o.getValue() == null) {
            return c;
        }
        return value.compareTo(o.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DefaultStringTuple)) {
            return false;
        }
        DefaultStringTuple other = (DefaultStringTuple) o;
        // Equality needs both value and score to match exactly, so a null score is not equal to
        // 0.0 here even though compareTo treats them alike.
        return (value == null ? other.value == null : value.equals(other.value))
                && (score == null ? other.score == null : score.equals(other.score));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so tuples that are equal hash alike.
        return 31 * (value == null ? 0 : value.hashCode()) + (score == null ? 0 : score.hashCode());
    }

    @Override
    public String toString() {
        // Prints value=score, e.g. a=1.5, or a=null when there is no score.
        return value + "=" + score;
    }
}
