/*
 * Adapts a BluetoothComponent.DongleFactory into a Dagger Factory. Each get() calls createDongle()
 * and returns its result, and a null result is rejected with a NullPointerException. Instances
 * come only from the static create(), because the constructor is private.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothComponent;
import com.bosch.mome.cdl.sdk.managers.services.dongleservice.BluetoothDongle;

import dagger.internal.Factory;

public final class BluetoothDongleFactory implements Factory {

    private static boolean assertionsDisabled = !BluetoothDongleFactory.class.desiredAssertionStatus();

    private final BluetoothComponent.DongleFactory module;

    private BluetoothDongleFactory(BluetoothComponent.DongleFactory module) {
	// The null check on module runs only with assertions enabled; without them a null module fails
	// inside get().
	if (!assertionsDisabled) {
	    if (module == null) {
		throw new AssertionError();
	    }
	}
	this.module = module;
    }

    @Override
    public Object get() {
	BluetoothDongle dongle = module.createDongle();
	if (dongle == null) {
	    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
	}
	return dongle;
    }

    public static BluetoothDongleFactory create(BluetoothComponent.DongleFactory module) {
	return new BluetoothDongleFactory(module);
    }
}
