/*
 * Supplies the request loop's configuration through three getters; the shown code sets no rule on
 * call order or on null returns.
 */
package com.bosch.mome.cdl.sdk.requests;

/**
 * The polling schedules of the request loop: what is asked of the vehicle while driving and while
 * standing by, and whether the vehicle is read over OBD-II.
 */
public interface ConfigurableRequests {

    boolean isObd2used();

    IRequestCommand getDrivingRequest();

    IRequestCommand getStandByRequest();
}
