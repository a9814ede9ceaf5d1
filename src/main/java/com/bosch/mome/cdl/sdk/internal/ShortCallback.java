/*
 * Adapts an RxJava Action1 so that each emitted value is handed to SdkInitializer.onVehicleEvent
 * as a Short. A value of any other type raises a ClassCastException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.SdkInitializer;

import rx.functions.Action1;

/**
 * Forwards each emitted Short value to the SDK initializer.
 */
public final class ShortCallback implements Action1 {

    private final SdkInitializer initializer;

    private ShortCallback(SdkInitializer sdkInitializer) {
	this.initializer = sdkInitializer;
    }

    public static ShortCallback create(SdkInitializer SdkInitializer) {
	return new ShortCallback(SdkInitializer);
    }

    @Override
    public final void call(Object x0) {
	initializer.onVehicleEvent((Short) x0);
    }

}
