package com.bosch.mome.cdl.sdk.internal;

/**
 * Waiter for threads to wait.
 */
public interface Waiter {
    /**
     * Wait for a condition.
     */
    void await() throws InterruptedException;
    /**
     * Wait for a condition or a specified timeout.
     * @param millis the timeout in milliseconds
     */
    void awaitTimeout(long millis) throws ZengineException, InterruptedException;
}
