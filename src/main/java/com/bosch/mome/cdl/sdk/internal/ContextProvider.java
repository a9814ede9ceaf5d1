package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

/**
 * A component's binding of the SDK context, as the managers' factories take it.
 */
public interface ContextProvider extends Factory<Context> {
}
