/*
 * Exposes manual-VIN state by passing each call straight to ManualVinStatusManager, covering the
 * ident-pass flag, the current manual VIN and the list of persisted VINs.
 */
package com.bosch.mome.cdl.sdk.api.dongle.manual_vin;

import com.bosch.mome.cdl.sdk.dongle.ManualVinStatusManager;

import javax.inject.Inject;

public class ManualVinStatusProvider {

    private final ManualVinStatusManager manager;

    @Inject
    public ManualVinStatusProvider(final ManualVinStatusManager manager) {
        this.manager = manager;
    }


    public void storeIdentPassStatus(final boolean status) {
        manager.storeIdentPassStatus(status);
    }

    public boolean readIdentPassStatus() {
        return manager.readIdentPassStatus();
    }

    public void setupManualVin(final String manualVin) {
        manager.setupManualVin(manualVin);
    }

    public String readManualVin() {
        return manager.readManualVin();
    }

    public String[] getPersistedVins() {
        return manager.readManualVins();
    }

    /**
     * Only resets the ident-pass flag to false; the stored manual VIN and the persisted VINs are
     * left untouched.
     */
    public void clearAllStatus() {
        manager.storeIdentPassStatus(false);
    }


}
