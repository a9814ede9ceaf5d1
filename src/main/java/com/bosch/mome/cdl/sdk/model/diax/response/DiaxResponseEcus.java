package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.model.diax.response.misc.Ecu;

/**
 * Response to the {@link DiaxResponse.ECUS} query
 */
public class DiaxResponseEcus extends DiaxResponseBase {
    Ecu[] ecus;

    DiaxResponseEcus() {
    }

    /**
     * @return Array of {@link Ecu} list of available ECU
     */
    public Ecu[] ecus() {
        // Returns the stored array itself; changes to it affect this response.
        return ecus;
    }
}
