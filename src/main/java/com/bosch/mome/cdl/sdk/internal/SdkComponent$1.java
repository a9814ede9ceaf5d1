package com.bosch.mome.cdl.sdk.internal;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * A component's binding of a Gson of the SerializationModule, as the managers' factories take it.
 */
public interface SdkComponent$1 extends Factory<Gson> {
}
