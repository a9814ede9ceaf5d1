package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.model.diax.response.misc.Unit;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.Value;

/**
 * Double-valued CAN signal; missing whenever value is absent, so isValid is then false whatever
 * setValid stored.
 */
public class CanSignalDouble extends DiaxResponseBase implements CanSignal<Double> {
    Unit unit;
    Value value;

    CanSignalDouble() {
    }

    /**
     * @return a proper object representing the unit of this response's value
     */
    public Unit getUnit() {
        return unit;
    }

    /**
     * @return current value of the response
     */
    @Override
    public Double getValue() {
        // No null guard here; call only after isMissing returned false.
        return value.doubleValue();
    }

    @Override
    public boolean isMissing() {
        return value == null || super.isMissing() || value.isMissing();
    }

    @Override
    public boolean isValid() {
        if (isMissing()) return false;
        return super.isValid();
    }

}
