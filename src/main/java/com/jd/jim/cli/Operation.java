/*
 * One unit of work run against a single connection, which returns a typed result or throws
 * DataAccessException.
 */
package com.jd.jim.cli;

import com.jd.jim.cli.driver.exception.DataAccessException;
import com.jd.jim.cli.driver.spi.Connection;

/**
 * 对底层链接原子操作的抽象。
 *
 */
public interface Operation<T> {

    T doOp(Connection conn) throws DataAccessException;
}
