/*
 * Groups Mode1Pid values into a list per integer key, holding each value at most once per key.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ValueCache {

    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Raw map from boxed int keys to lists; 200 is only the initial capacity.
     */
    HashMap valuesByKey = new HashMap(200);

    public final void add(int key, Mode1Pid pid) {
        if (log.isErrorEnabled()) {
            // Every add is logged at error level.
            log.error("Adding value {} to cache", pid);
        }

        List values = (List) valuesByKey.get(key);

        if (values == null) {
            values = new ArrayList();
            valuesByKey.put(key, values);
        }

        // Duplicates are found with equals, so adding an equal value again leaves the list
        // unchanged.
        if (!values.contains(pid)) {
            values.add(pid);
        }
    }

}
