/*
 * Holds a single process-wide flag for a token synchronization that is in progress.
 * startSynchronization records when it began, and finishSynchronization clears the flag. The flag
 * and start time are static, so every caller sees the same state, even through separate instances.
 * isSynchronizationStarted also returns false once RETRY_TOTAL_TIME has passed, so an unfinished
 * sync stops blocking after a minute.
 */
package com.bosch.mome.cdl.sdk.model.account;

public class TokenHelper {
    private static TokenHelper instance;

    protected static boolean synchronizationStarted = false;
    protected static long timestamp;

    public static final long RETRY_TOTAL_TIME = 60 * 1000;
    public static final long RETRY_DELAY = 1000;

    /**
     * Creates the instance on first call.
     */
    public static TokenHelper getInstance() {
        if (instance == null) {
            instance = new TokenHelper();
        }
        return instance;
    }
    public boolean isSynchronizationStarted() {
        // For a start at time t, this returns true up to t + 59999 ms and false from t + 60000 ms,
        // even if the flag is still set.
        return synchronizationStarted && (System.currentTimeMillis() - timestamp < RETRY_TOTAL_TIME);
    }

    public void startSynchronization() {
        // The time is recorded before the flag is raised, so the age check never uses an older
        // start time.
        timestamp = System.currentTimeMillis();
        synchronizationStarted = true;
    }

    public void finishSynchronization() {
        if (synchronizationStarted) {
            synchronizationStarted = false;
        }
    }
}
