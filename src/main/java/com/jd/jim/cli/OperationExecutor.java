package com.jd.jim.cli;

import com.jd.jim.cli.driver.spi.ConnectionFactory;

/**
 * {@link Operation}的执行器。
 *
 */
public interface OperationExecutor {

    <Result> Result executeRead(ConnectionFactory cf, Operation<Result> op);

    <Result> Result executeWrite(ConnectionFactory cf, Operation<Result> op);

    <Result> Result pipelineExecute(ConnectionHolder holder, ConnectionFactory connectionFactory, Operation<Result> op);

}
