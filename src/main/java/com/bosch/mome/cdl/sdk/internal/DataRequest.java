/*
 * One list of value requests exposed under four names. create puts the first entry in, and callers
 * add the rest straight to the list.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of values to ask the diagnosis service for: paths starting with "/" and value names
 * ("RPM", "VSS"). The callers fill the one list under the names requests, requestedValues, paths
 * and items.
 */
public class DataRequest {

    public final List<String> requests = new ArrayList<String>();
    /**
     * The same list object, not a copy: an entry added through any of the four fields appears in
     * all of them.
     */
    public final List<String> requestedValues = requests;
    public final List<String> paths = requests;
    public final List<String> items = requests;

    private DataRequest() {
    }

    /**
     * A request holding the one given path or value name.
     */
    public static DataRequest create(String first) {
        DataRequest request = new DataRequest();
        request.requests.add(first);
        return request;
    }

    public static DataRequest of(String first) {
        return create(first);
    }
}
