package com.jd.jim.cli.driver.spi;

import com.jd.jim.cli.driver.FutureResult;
import com.jd.jim.cli.driver.JimFuture;
import com.jd.jim.cli.driver.command.Commands;
import com.jd.jim.cli.driver.exception.DataAccessException;
import com.jd.jim.cli.driver.exception.PipelineAccessException;

import java.util.Queue;

/**
 * Jim连接
 */
public interface Connection extends Commands {

    /**
     * 获取原生连接
     *
     * @return
     */
    Object getNativeConnection();

    /**
     * 关闭连接
     *
     * @throws DataAccessException
     */
    void close() throws DataAccessException;

    /**
     * 判断连接是否已关闭
     *
     * @return
     */
    boolean isClosed();

    /**
     * 判断是否为pipeline开启状态
     *
     * @return
     */
    boolean isQueueing();

    /**
     * 判断是否为pipeline状态
     *
     * @return
     */
    boolean isPipelined();

    /**
     * 开启pipeline
     */
    void openPipeline();

    /**
     * 关闭pipeline并返回结果队列
     *
     * @return
     * @throws PipelineAccessException
     */
    Queue<FutureResult<JimFuture<?>>> closePipeline() throws PipelineAccessException;
}
