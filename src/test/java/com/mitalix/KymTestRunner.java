package com.mitalix;

import com.mitalix.stubserver.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the backend stand-in started once in this JVM before the app is created, and the
 * app pointed at it through the kym.urlPrefix settings. The stand-in and this runner stay outside
 * Robolectric's sandbox, so tests see the same server.
 */
public class KymTestRunner extends RobolectricTestRunner {
    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        System.setProperty("kym.urlPrefix", SERVER.urlPrefix());
        System.setProperty("kym.urlPrefixV2", SERVER.urlPrefixV2());
    }

    public KymTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(KymTestRunner.class)
                .doNotAcquirePackage("com.mitalix.stubserver")
                .build();
    }
}
