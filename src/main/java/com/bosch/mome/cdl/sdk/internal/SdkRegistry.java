/*
 * A single shared holder, reached through getInstance, of a list of started timing records and a
 * map of statistics by section name. It has no methods that work on them, so code that touches
 * pending or cache must hold lock while doing so, because ArrayList and HashMap do no locking of
 * their own.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The process-wide timing records PerfLog keeps: the started sections not yet stopped, and the
 * statistics of each section, guarded by one lock.
 */
public final class SdkRegistry {

    /**
     * Created eagerly when the class is initialised, so getInstance always returns the same
     * object.
     */
    private static final SdkRegistry INSTANCE = new SdkRegistry();

    final ReentrantLock lock = new ReentrantLock();

    final List<Record> pending = new ArrayList<Record>();

    /**
     * cache is keyed by section name, one Stats per section.
     */
    final Map<String, Stats> cache = new HashMap<String, Stats>();

    public static SdkRegistry getInstance() {
        return INSTANCE;
    }

    /** A started section: its name and start time in nanoseconds. */
    static final class Record {
        /**
         * data is the section's name and timestamp its start time.
         */
        String data;
        long timestamp;
    }

    /**
     * A section's statistics: number of timed runs (lastUpdate), their total (bytesSent),
     * shortest (sentCount) and longest (errorCount) duration in nanoseconds, and whether a stop
     * came without its start (connected).
     */
    static final class Stats {
        long lastUpdate;
        long bytesSent;
        long sentCount;
        long errorCount;
        boolean connected;
    }
}
