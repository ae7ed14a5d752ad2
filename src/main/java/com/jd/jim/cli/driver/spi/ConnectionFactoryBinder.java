package com.jd.jim.cli.driver.spi;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

/**
 * ConnectionFactoryBinder
 */
public interface ConnectionFactoryBinder {
    /**
     * 创建连接工厂
     *
     * @param useThreadCache
     * @param poolConfig
     * @return
     */
    ConnectionFactory buildConnectionFactory(boolean useThreadCache, GenericKeyedObjectPoolConfig poolConfig);

    /**
     * 启动版本检查
     */
    void versionSanityCheck();
}
