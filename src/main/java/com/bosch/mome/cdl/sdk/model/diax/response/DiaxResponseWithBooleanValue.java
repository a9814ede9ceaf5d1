/*
 * Boolean-valued response. getValue returns the BooleanValue status and throws
 * NullPointerException when value is null, so callers should check isMissing, which covers null,
 * the base flag and the value's own missing mark.
 */
package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.model.diax.response.misc.BooleanValue;

/**
 * Wrapper around a {@link Boolean} values that are part of the DiaxResponse
 */
class DiaxResponseWithBooleanValue extends DiaxResponseBase {

    BooleanValue value;

    DiaxResponseWithBooleanValue() {
    }

    public boolean getValue() {
        return this.value.getStatus();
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
