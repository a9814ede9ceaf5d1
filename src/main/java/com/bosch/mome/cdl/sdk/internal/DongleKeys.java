package com.bosch.mome.cdl.sdk.internal;

/**
 * The key material of one paired dongle, as a KeyProvider hands it to the secured connection.
 */
public interface DongleKeys extends KeyBundle {
}
