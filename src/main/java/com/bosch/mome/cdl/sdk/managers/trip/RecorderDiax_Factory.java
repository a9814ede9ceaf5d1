/*
 * Single-constant enum whose get() gives the Dagger graph a new RecorderDiax on every call, never
 * a shared one.
 */
package com.bosch.mome.cdl.sdk.managers.trip;

import dagger.internal.Factory;

/**
 * Dagger factory for {@link RecorderDiax}.
 */
public enum RecorderDiax_Factory implements Factory {
    INSTANCE;

    @Override
    public final Object get() {
        return new RecorderDiax();
    }

    public static RecorderDiax_Factory create() {
        return INSTANCE;
    }
}
