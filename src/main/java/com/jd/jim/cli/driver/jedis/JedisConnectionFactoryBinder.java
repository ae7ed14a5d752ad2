/*
 * Binds the Jedis-based connection factory: each buildConnectionFactory call returns a new
 * JedisConnectionFactory with the given pooling choice and config. The version check does nothing.
 */
package com.jd.jim.cli.driver.jedis;

import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.spi.ConnectionFactoryBinder;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

public class JedisConnectionFactoryBinder implements ConnectionFactoryBinder {
    @Override
    public ConnectionFactory buildConnectionFactory(boolean usePool, GenericKeyedObjectPoolConfig poolConfig) {
        return new JedisConnectionFactory(usePool, poolConfig);
    }

    @Override
    public void versionSanityCheck() {
        //empty
    }
}
