/*
 * Single-method callback that receives exceptions caught during long-polling.
 */
package com.jd.jim.cli.config.client;

public interface ConfigExceptionHandler {

    /**
     * 对jim-cli中发生的异常进行处理的方法
     */
    void processException(Exception e);
}
