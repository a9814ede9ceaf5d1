/*
 * Wraps a list of strings in a DataMap under the key "avs" as a JsonArray2, building a new map on
 * each parse call.
 */
package com.bosch.mome.cdl.sdk.dongle.diaxreader;

import com.bosch.mome.cdl.sdk.internal.DataMap;
import com.bosch.mome.cdl.sdk.internal.JsonArray2;

import java.util.List;

public class AvGroup {
    private final List<String> avs;
    public AvGroup(List<String> avs){
        this.avs = avs;
    }

    public DataMap parse( ) {

        DataMap dataMap = new DataMap();
        dataMap.put("avs", new JsonArray2(avs));

        return dataMap;
    }

}
