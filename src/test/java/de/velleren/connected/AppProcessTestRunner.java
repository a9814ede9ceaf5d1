/*
 * Gives every test method Robolectric sandboxes of its own. The runner binds SandboxManager to
 * ProcessPerTest, and before each sandbox lookup it writes the current test's name into
 * ProcessPerTest.test, which becomes part of the sandbox cache key. run installs the key store
 * provider and turns on real service binding for the whole class.
 */
package de.velleren.connected;

import androidkeystore.AndroidKeyStoreProvider;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.plugins.SdkCollection;
import org.robolectric.util.inject.Injector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The device for tests that start the app itself (the manifest's application, ConnectedApplication).
 * The SDK and the app keep process-wide singletons (SDK.init runs once a process), so each test
 * runs in a process of its own: a Robolectric sandbox that no other test shares. The device's key
 * store (which outlives app processes) is installed, and bound services are created and handed to
 * their connections, as on a device.
 */
public class AppProcessTestRunner extends RobolectricTestRunner {
    private static final String BIND_REAL_SERVICES = "robolectric.bindRealServices";

    private final ProcessPerTest processes;

    public AppProcessTestRunner(Class<?> testClass) throws InitializationError {
        // Binding SandboxManager to ProcessPerTest makes the injector supply that class, which the
        // private constructor reads back and casts.
        this(testClass, defaultInjector().bind(SandboxManager.class, ProcessPerTest.class).build());
    }

    private AppProcessTestRunner(Class<?> testClass, Injector injector) throws InitializationError {
        super(testClass, injector);
        processes = (ProcessPerTest) injector.getInstance(SandboxManager.class);
    }

    @Override
    public void run(RunNotifier notifier) {
        AndroidKeyStoreProvider.install();
        // The property is cleared in finally, so it does not carry over to later runners even if
        // run throws.
        System.setProperty(BIND_REAL_SERVICES, "true");
        try {
            super.run(notifier);
        } finally {
            System.clearProperty(BIND_REAL_SERVICES);
        }
    }

    @Override
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        // The runner holds the lock on processes while it writes the test name and performs the
        // lookup. The synchronized getAndroidSandbox takes the same lock, so no other thread can
        // change the name between the write and its use in the key.
        synchronized (processes) {
            processes.test = getTestClass().getName() + "#" + method.getName();
            return super.getSandbox(method);
        }
    }

    @Override
    protected AndroidSandbox getSandboxForSandboxMapping(FrameworkMethod method) {
        synchronized (processes) {
            processes.test = getTestClass().getName() + "#" + method.getName();
            return super.getSandboxForSandboxMapping(method);
        }
    }

    /** Hands each test its own sandboxes. */
    public static final class ProcessPerTest extends SandboxManager {
        /**
         * The key is the test name plus every setting, so one test gets one sandbox per
         * combination and no two tests ever share a sandbox.
         */
        private final Map<List<Object>, AndroidSandbox> sandboxes = new HashMap<>();
        private final SandboxBuilder builder;
        private final SdkCollection sdks;
        /**
         * The runner writes this just before each lookup. If it is never set, null becomes part of
         * the key.
         */
        String test;

        @Inject
        public ProcessPerTest(SandboxBuilder builder, SdkCollection sdks) {
            super(builder, sdks);
            this.builder = builder;
            this.sdks = sdks;
        }

        @Override
        public synchronized AndroidSandbox getAndroidSandbox(InstrumentationConfiguration config, Sdk sdk,
                ResourcesMode.Mode resources, LooperMode.Mode looper, SQLiteMode.Mode sqlite, GraphicsMode.Mode graphics) {
            // A sandbox is built only once per key. The build also receives the highest supported
            // SDK, while the looper and graphics modes only separate keys and are not passed on.
            return sandboxes.computeIfAbsent(Arrays.asList(test, config, sdk, resources, looper, sqlite, graphics),
                    key -> builder.build(config, sdk, sdks.getMaxSupportedSdk(), resources, sqlite));
        }
    }
}
