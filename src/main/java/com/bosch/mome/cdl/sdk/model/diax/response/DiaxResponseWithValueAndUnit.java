/*
 * Numeric response with an optional unit. getValue reports any negative raw reading as zero;
 * otherwise it passes the raw number through Unit.convertUnitToSI when a unit is set, or returns
 * it unchanged. A null value makes the response missing and invalid.
 */
package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.model.diax.response.misc.Unit;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.Value;

/**
 * Wrapper around a values that are part of the DiaxResponse
 */
class DiaxResponseWithValueAndUnit extends DiaxResponseBase {

    Value value;
    Unit unit;

    DiaxResponseWithValueAndUnit() {
    }

    public double getValue() {

        // negative values are reported as zero
        if (value.doubleValue() < 0) {
            // The zero is returned without conversion, so a unit never sees a negative input.
            return 0d;
        } else {
            if (this.unit != null) {
                return this.unit.convertUnitToSI(value.doubleValue());
            } else
                return value.doubleValue();
        }
    }

    public Unit getUnit() {
        return unit;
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
