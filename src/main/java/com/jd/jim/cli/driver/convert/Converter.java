/*
 * Turns one value of type S into a result of type T.
 */
package com.jd.jim.cli.driver.convert;

public interface Converter <S,T> {
    public T convert(S result);
}
