/*
 * Holds Mode1Pid entries together with an index from protocol key to number code to list of
 * entries. Both constructors and filterByName build that index from pids, so it reflects pids only
 * as of the last buildIndex call. getPids with a key reads the index. getPids without a key,
 * findPid and filterByName scan pids directly.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Mode1PidList {

    Logger logger = LoggerFactory.getLogger(getClass());

    ArrayList pids;

    ArrayList codes;

    /**
     * Maps each Protocol2 to a HashMap from the Integer code to its list of entries; codes plays
     * no part in building it.
     */
    private HashMap index;

    private Mode1PidList() {
        pids = new ArrayList();
        codes = new ArrayList();
        index = new HashMap();
    }

    /**
     * The given lists are stored as they are, and buildIndex sorts pids in place, so the caller's
     * list is reordered too.
     */
    public Mode1PidList(ArrayList pids, ArrayList codes) {
        this.pids = pids;
        this.codes = codes;
        index = new HashMap();
        buildIndex();
    }

    public final List<Mode1Pid> getPids(Protocol2 key, int code) {
        if (key != null) {
            if (index.get(key) == null || ((HashMap) index.get(key)).get(code) == null) {
                return new ArrayList();
            } else {
                // Returns the index's own list, so changes the caller makes to it show up in later
                // lookups.
                return (List) ((HashMap) index.get(key)).get(code);
            }
        } else { 
            // Without a key, every entry whose number matches is returned from all protocols, in
            // sorted order.
            List result = new ArrayList();
            for (Iterator iterator = pids.iterator(); iterator.hasNext(); ) {
                Mode1Pid pid = (Mode1Pid) iterator.next();
                if (pid.descriptor.number.intValue() == code) {
                    result.add(pid);
                }
            }
            return result;
        }
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("Mode1PidList [values=").append(pids)
                .append("]").toString();
    }

    public final Mode1PidList filterByName(String name) {
        String[] names = {name};
        Mode1PidList result = new Mode1PidList();
        for (Iterator iterator = pids.iterator(); iterator.hasNext();) {
            Mode1Pid pid = (Mode1Pid) iterator.next();
            // The loop runs once, for the single name; a null name matches nothing, giving an
            // empty list.
            for (int k = 0; k <= 0; k++) {
                String current = names[k];
                if (current != null && pid.descriptor != null && pid.descriptor.name != null && current.equals(pid.descriptor.name)) {
                    result.pids.add(pid);
                    // codes receives each distinct number once, in the order first seen.
                    if (!result.codes.contains(pid.descriptor.number)) {
                        result.codes.add(pid.descriptor.number);
                    }
                }
            }
        }

        result.buildIndex();
        return result;
    }

    private void buildIndex() {
        // Sorting by name and then by key needs non-null names and keys. It also fixes the order
        // of entries inside each bucket and the order findPid sees.
        Collections.sort(pids, new Comparator() {
            public int compare(Object o1, Object o2) {
                Mode1Pid pid1 = (Mode1Pid) o1;
                Mode1Pid pid2 = (Mode1Pid) o2;
                int c = pid1.descriptor.name.compareTo(pid2.descriptor.name);
                if (c != 0) {
                    return c;
                } else {
                    return pid1.key.compareTo(pid2.key);
                }
            }

        });
        index.clear();
        Mode1Pid pid;
        // The update clause appends pid to its bucket only after the body has created any missing
        // map and list for it.
        for (Iterator iterator = pids.iterator(); iterator.hasNext(); ((List) ((HashMap) index.get(pid.key)).get(pid.descriptor.number.intValue())).add(pid)) {
            pid = (Mode1Pid) iterator.next();
            Protocol2 key = pid.key;
            int code = pid.descriptor.number.intValue();
            if (index.get(key) == null) {
                index.put(key, new HashMap());
            }
            if (((HashMap) index.get(key)).get(code) == null) {
                ((HashMap) index.get(key)).put(code, new ArrayList());
            }
        }

    }

    /**
     * Returns the first entry in sorted order that has the name; with a null key this is the one
     * with the smallest key, and null is returned if none match.
     */
    public final Mode1Pid findPid(Protocol2 key, String name) {
        Iterator iterator = pids.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            Mode1Pid entry = (Mode1Pid) iterator.next();
            if (key != null) {
                if (entry.descriptor.name.equals(name) && entry.key.equals(key)) {
                    return entry;
                }
            } else if (entry.descriptor.name.equals(name)) {
                return entry;
            }
        } while (true);
        return null;
    }

    
}
