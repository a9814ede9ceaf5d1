/*
 * Supplies a RecorderDatabase on every get() by resolving a Context from the context factory and
 * handing it to the module's getRecorderDatabase. The module is asked again on each call. A null
 * database ends in a NullPointerException, while the null checks on module and context factory run
 * only with assertions enabled.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.recorder.RecorderDatabase;

import dagger.internal.Factory;

public final class RecorderDatabaseFactory implements Factory {
    private static boolean assertionsDisabled = !RecorderDatabaseFactory.class.desiredAssertionStatus();

    private final RecorderComponent.RecorderDatabaseProvider module;

    private final Factory contextFactory;

    private RecorderDatabaseFactory(RecorderComponent.RecorderDatabaseProvider module, Factory contextFactory) {
	if (!assertionsDisabled && module == null) {
	    throw new AssertionError();
	}
	this.module = module;
	if (!assertionsDisabled && contextFactory == null) {
	    throw new AssertionError();
	}
	this.contextFactory = contextFactory;
    }

    @Override
    public Object get() {
	// The Context is resolved when get() runs, not at construction, so the context factory is
	// invoked on each call.
	RecorderDatabase database = module.getRecorderDatabase((Context) contextFactory.get());
	if (database == null) {
	    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
	}
	return database;
    }

    public static RecorderDatabaseFactory create(RecorderComponent.RecorderDatabaseProvider module, Factory contextFactory) {
	return new RecorderDatabaseFactory(module, contextFactory);
    }
}
