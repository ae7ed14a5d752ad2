package com.jd.jim.cli.driver.spi;

import com.jd.jim.cli.driver.Node;
import com.jd.jim.cli.driver.exception.ConnectionFailureException;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

/**
 * 连接工厂
 */
public interface ConnectionFactory {

    /**
     * 获取jim连接
     *
     * @param node
     * @return
     * @throws ConnectionFailureException
     */
    Connection getConnection(Node node) throws ConnectionFailureException;

    /**
     * 移除Node
     *
     * @param node
     */
    void destroy(Node node);

    /**
     * 销毁该连接工厂
     */
    void destroy();

    /**
     * 更新连接池配置
     *
     * @param poolConfig
     */
    void updateConfig(GenericKeyedObjectPoolConfig poolConfig);
}
