/*
 * Keeps start times per thread in a ThreadLocal map keyed by section name, so sections timed on
 * different threads never mix. Starting the same name again on one thread overwrites the earlier
 * start.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named sections of the engine's work: perfStart notes the start on this thread, perfStop
 * logs the time taken at trace level.
 */
public final class TraceLog {

    private static final Logger LOG = LoggerFactory.getLogger("TraceLog");

    private static final ThreadLocal<Map<String, Long>> STARTS = new ThreadLocal<Map<String, Long>>() {
        @Override
        protected Map<String, Long> initialValue() {
            return new HashMap<String, Long>();
        }
    };

    private TraceLog() {
    }

    public static void perfStart(String name) {
        STARTS.get().put(name, System.nanoTime());
    }

    public static void perfStop(String name) {
        // remove clears the entry whether or not tracing is on; a stop without a matching start
        // logs nothing.
        Long start = STARTS.get().remove(name);
        if (start != null && LOG.isTraceEnabled()) {
            // Dividing nanoseconds by 1000 gives microseconds, so 2,500,000 ns is logged as 2500
            // us.
            LOG.trace("{} took {} us", name, (System.nanoTime() - start) / 1000);
        }
    }
}
