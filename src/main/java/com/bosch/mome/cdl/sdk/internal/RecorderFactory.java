/*
 * A factory that defers to two other factories: each get call asks them for the database and the
 * properties, casts the results and builds a new RecorderManager, so every call yields a fresh
 * manager. Instances come only from create.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.recorder.RecorderDatabase;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.internal.Factory;

/**
 * Builds a RecorderManager over the recorder database and the SDK properties.
 */
public final class RecorderFactory implements Factory {
    private final Factory databaseFactory;
    private final Factory propertiesFactory;

    private RecorderFactory(Factory databaseFactory, Factory propertiesFactory) {
        // The asserts reject null factories only when assertions are enabled; otherwise a null is
        // stored and fails later, in get.
        assert databaseFactory != null;
        this.databaseFactory = databaseFactory;
        assert propertiesFactory != null;
        this.propertiesFactory = propertiesFactory;
    }

    @Override
    public Object get() {
        // The casts throw ClassCastException if the factories supply objects of other types.
        return new RecorderManager((RecorderDatabase) databaseFactory.get(), (SDKProperties) propertiesFactory.get());
    }

    public static RecorderFactory create(Factory databaseFactory, Factory propertiesFactory) {
        return new RecorderFactory(databaseFactory, propertiesFactory);
    }
}
