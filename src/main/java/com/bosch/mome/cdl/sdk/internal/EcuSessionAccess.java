/*
 * Gives access to the configuration, vehicle variants, session protocol and data context of a
 * diagnostic session.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface EcuSessionAccess {

    Zengine getConfig();

    VehicleInfoSource getVariant();

    VehicleInfoSource getVariantByName(String name);

    Protocol2 getSessionInfo();

    DiagnosticDataSource getContext();
}
