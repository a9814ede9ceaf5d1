package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.model.dongle.DtcDiax;

/**
 * Wrapper around List of {@link DtcDiax}
 */
class DiaxResponseDTC extends DiaxResponseBase {
    DtcDiax[] dtcs;

    DiaxResponseDTC() {
    }

    /**
     * @return list of {@link DtcDiax} on the bus
     */
    public DtcDiax[] getDtcs() {
        // Returns the stored array itself, not a copy.
        return dtcs;
    }
}
