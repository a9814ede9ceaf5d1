package com.bosch.mome.cdl.sdk.model.diax.response;

import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableStatus;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.Avs;

import java.util.HashMap;

/**
 * Response to the {@link DiaxResponse.AVS} query
 */
public class DiaxResponseAvs extends DiaxResponseBase {
    Avs avs;

    DiaxResponseAvs() {
    }

    /**
     * @return {@link Avs} list of available devises
     */
    public Avs getAvs() {
        return avs;
    }

    /**
     * Packs avs items into HashMap where
     * key is the name of an avs item
     * and values is its {@link AvailableStatus}
     *
     * @return map of available devises
     */
    public HashMap<String, AvailableStatus> getAsHashMap() {
        // Every listed item maps to AVAILABLE; a null avs yields an empty map. A repeated name
        // keeps a single entry.
        HashMap<String, AvailableStatus> stringAvailableStatusHashMap = new HashMap<>();
        if (avs != null) {
            for (int i = 0; i < avs.size(); i++) {
                stringAvailableStatusHashMap.put(avs.get(i).first, AvailableStatus.AVAILABLE);
            }
        }

        return stringAvailableStatusHashMap;
    }

    /**
     * Packs avs items into HashMap where
     * key is the name of an avs item
     * and values is the source string
     *
     * @return map of available devises
     */
    public HashMap<String, String> getSourcesMap() {
        // Keys are each item's first, values its second; if a name repeats, the later entry's
        // source wins.
        HashMap<String, String> sourceMap = new HashMap<>();
        if (avs != null) {
            for (int i = 0; i < avs.size(); i++) {
                sourceMap.put(avs.get(i).first, avs.get(i).second);
            }
        }

        return sourceMap;
    }

}
