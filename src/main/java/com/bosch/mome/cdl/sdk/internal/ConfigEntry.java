/*
 * Abstract base for the entries returned by the flag listings, adding nothing to AbstractEntity.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class ConfigEntry extends AbstractEntity {
}
