package com.jd.jim.cli.driver;

import com.jd.jim.cli.driver.spi.ConnectionFactory;
import com.jd.jim.cli.driver.spi.ConnectionFactoryBinder;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.apache.commons.pool2.impl.GenericKeyedObjectPoolConfig;

/**
 * Factory to create connection Factory.
 */
public abstract class ConnectionFactoryBuilder {

    /**
     * Assigned only by singleImplementationSanityCheck during static initialisation; newInstance
     * relies on it being non-null.
     */
    protected static ConnectionFactoryBinder connectionFactoryBinder;

    static {
        // Check if there is only one implementation of connection factory binder
        singleImplementationSanityCheck();
        //check compatibility of the service provider
        connectionFactoryBinder.versionSanityCheck();
    }

    /**
     * Requires exactly one implementation of {@link ConnectionFactoryBinder} on the class path
     * and associates it with the connection factory builder.
     */
    private static void singleImplementationSanityCheck() {
        // The binder must be resolved before versionSanityCheck runs, because that call is made on
        // the field set here. Either check throwing during static initialisation makes this class
        // unusable for the rest of the JVM's life.
        Iterator<ConnectionFactoryBinder> serviceLoader =
                ServiceLoader.load(ConnectionFactoryBinder.class).iterator();
        if (!serviceLoader.hasNext()) {
            throw new RuntimeException(
                    "Class path does not contain any class that implements the Jimdb driver.");
        }
        // nBinders counts binders already taken. With one binder, the test is 1 > 1, which is
        // false, and the binder is kept. A second binder gives 2 > 1 and throws, so the field is
        // only ever set from a single provider.
        int nBinders = 1;
        while (serviceLoader.hasNext()) {
            if (nBinders++ > 1)
                throw new RuntimeException(
                        "Class path contains multiple bindings that implements the Jimdb driver.");
            connectionFactoryBinder = serviceLoader.next();
        }
    }

    /**
     * Same as newInstance(false, null): no pool in cluster mode and no pool configuration.
     */
    public static ConnectionFactory newInstance() {
        return newInstance(false, null);
    }

    /**
     * Both arguments are passed to the loaded binder unchanged; what a null poolConfig means is up
     * to that binder.
     */
    public static ConnectionFactory newInstance(boolean enablePoolInCluster, GenericKeyedObjectPoolConfig poolConfig) {
        return connectionFactoryBinder.buildConnectionFactory(enablePoolInCluster, poolConfig);
    }
}
