/*
 * Maps 1 to true, any other number to false, and null to null.
 */
package com.jd.jim.cli.driver.convert;

public class LongToBooleanConverter implements Converter<Long, Boolean> {

	@Override
	public Boolean convert(Long result) {
		return result != null ? result == 1 : null;
	}

}
