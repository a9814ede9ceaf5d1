/*
 * Builds a DataMap listing ECUs from a map keyed by ECU id. Each entry carries its name, discovery
 * state, a link made from its key, and the DTC list when it has one.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Map;

public class EcuListResponse extends DtcRequest {

    public EcuListResponse() {
        super(null);
    }

    public static DataMap buildEcuListMessage(HashMap<String, DiagnosticAccess> list) {
        DataMap buildResponse = new DataMap();

        JsonArray2 items = new JsonArray2();

        for (Map.Entry<String, DiagnosticAccess> a : list.entrySet()) {
            DiagnosticAccess value = a.getValue();
            DataMap item = new DataMap();
            item.put("dbname", (value.getName()));
            item.put("discoverystate", (value.getAvailability().toString()));
            item.put("link", ResourcePaths.join("ecu", a.getKey()));

            if (value.getSensorList() != null) {
                item.put("dtcs", value.getSensorList());
            }

            // The same item map is passed to all four setters of the access.
            value.setErrorData(item);
            value.setResult(item);
            value.setRequestData(item);
            value.setPayload(item);
            items.items.add(item);
        }

        buildResponse.put("uplink", "/");

        // For an empty input map the ecus key is left out, and only uplink remains.
        if (items.items.size() > 0) {
            buildResponse.put("ecus", items);
        }
        return buildResponse;

    }

}
