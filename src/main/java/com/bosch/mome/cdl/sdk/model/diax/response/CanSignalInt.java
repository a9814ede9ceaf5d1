/*
 * Integer-valued CAN signal. It reports missing when the IntValue field is null, when the base
 * flag is set, or when the value marks itself missing. Validity also requires that the signal is
 * not missing.
 */
package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.model.diax.response.misc.IntValue;

public class CanSignalInt extends DiaxResponseBase implements CanSignal<Integer> {
    IntValue value;

    CanSignalInt() {
    }

    /**
     * @return current integer value of the response
     */
    @Override
    public Integer getValue() {
        return value.intValue();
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
