/*
 * Creates a new RecorderProvider on each get(), built around the object the wrapped
 * RecorderFactory returns, cast to RecorderManager.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.RecorderProvider;

import dagger.internal.Factory;

public final class RecorderProviderFactory implements Factory {
    private final RecorderFactory recorderFactory;

    private RecorderProviderFactory(RecorderFactory recorderFactory) {
	// Checked only with assertions enabled; otherwise a null factory fails on the first get().
	assert recorderFactory != null;
	this.recorderFactory = recorderFactory;
    }

    @Override
    public Object get() {
	return new RecorderProvider((RecorderManager) recorderFactory.get());
    }

    public static RecorderProviderFactory create(RecorderFactory recorderFactory) {
	return new RecorderProviderFactory(recorderFactory);
    }

}
