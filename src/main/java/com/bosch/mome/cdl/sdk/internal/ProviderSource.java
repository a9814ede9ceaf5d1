/*
 * Anything that can hand out a VehicleDataSource.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ProviderSource {
	VehicleDataSource getProvider();
}
