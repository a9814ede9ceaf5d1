package com.bosch.mome.cdl.sdk.model.diax.response;

public interface CanSignal<T> extends CarResponse {

    /**
     * Return the name of can bus over witch this response was read
     *
     * @return the name of can bus
     */
    String getSource();

    /**
     * Implementations read the stored value directly; check isMissing before calling.
     */
    T getValue();
}
