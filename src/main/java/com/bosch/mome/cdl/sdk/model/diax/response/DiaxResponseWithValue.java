package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.model.diax.response.misc.Value;

/**
 * Wrapper around a values that are part of the DiaxResponse
 */
class DiaxResponseWithValue extends DiaxResponseBase {

    Value value;

    DiaxResponseWithValue() {
    }

    /**
     * Precondition: isMissing is false, since value is dereferenced. Example: -3.5 gives 0 and
     * 12.0 gives 12.0.
     */
    public double getValue() {

        // negative values are reported as zero
        if (value.doubleValue() < 0) {
            return 0d;
        } else {
            return value.doubleValue();
        }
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
