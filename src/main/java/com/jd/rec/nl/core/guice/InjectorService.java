package com.jd.rec.nl.core.guice;

import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * the injector shared by the plug-ins (services are bound just in time)
 */
public class InjectorService {
    private static volatile Injector commonInjector;

    public static Injector getCommonInjector() {
        if (commonInjector == null) {
            synchronized (InjectorService.class) {
                if (commonInjector == null) {
                    commonInjector = Guice.createInjector();
                }
            }
        }
        return commonInjector;
    }
}
