/*
 * Builds a RecorderProvider from a RecorderDatabaseProvider module and a UtilsComponent set on the
 * Builder. A Context factory feeds RecorderDatabaseFactory, which together with an SDKProperties
 * factory feeds RecorderFactory, and RecorderProviderFactory wraps that. provide() pulls through
 * the whole chain on each call. Both builder fields must be set before build(): the anonymous
 * factories capture utils at construction, and RecorderDatabaseFactory asserts that module is
 * non-null.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;

import com.bosch.mome.cdl.sdk.RecorderComponent;
import com.bosch.mome.cdl.sdk.RecorderComponent.RecorderDatabaseProvider;
import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;

import dagger.internal.Factory;

public final class RecorderComponentImpl implements RecorderComponent {
    private static boolean assertionsDisabled = !RecorderComponentImpl.class.desiredAssertionStatus();

    private Factory contextFactory;

    private RecorderDatabaseFactory databaseFactory;

    private RecorderFactory recorderFactory;

    private RecorderProviderFactory recorderProviderFactory;

    private Factory propertiesFactory;

    public RecorderComponentImpl(Builder builder, byte zero) {
	this(builder);
    }

    private RecorderComponentImpl(Builder builder) {
	if (!assertionsDisabled && builder == null) {
	    throw new AssertionError();
	}

	this.contextFactory = new Factory() {
	    // Captured at construction; a null utils surfaces only as a NullPointerException on the
	    // first get().
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		Context context = utils.ctx();
		if (context == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return context;
	    }
	};

	// contextFactory must already be assigned, because the reference is stored as passed; a null
	// would trip the assertion or fail later in get().
	this.databaseFactory = RecorderDatabaseFactory.create(builder.module, contextFactory);

	this.propertiesFactory = new Factory() {
	    private final UtilsComponent utils = builder.utils;

	    @Override
	    public final Object get() {
		SDKProperties properties = utils.prop();
		if (properties == null) {
		    throw new NullPointerException("Cannot return null from a non-@Nullable component method");
		}
		return properties;
	    }
	};

	// Both factories passed here are assigned above, so this line must stay after them.
	this.recorderFactory = RecorderFactory.create(databaseFactory, this.propertiesFactory);

	this.recorderProviderFactory = RecorderProviderFactory.create(recorderFactory);
    }

    public static Builder builder() {
	return new Builder();
    }

    @Override
    public RecorderProvider provide() {
	// The cast matches the RecorderProvider constructed by RecorderProviderFactory.get().
	return (RecorderProvider) recorderProviderFactory.get();
    }

    /**
     * Obtained only through builder(). build() returns the RecorderComponent interface rather than
     * this class.
     */
    public static final class Builder {
	public RecorderDatabaseProvider module;

	public UtilsComponent utils;

	private Builder() {
	}

	public RecorderComponent build() {
	    return new RecorderComponentImpl(this);
	}

    }
}
