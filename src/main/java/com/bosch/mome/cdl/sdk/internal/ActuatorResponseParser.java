/*
 * Turns a tokenized actuator service line into a single ACTUATOR Response2: the request, lane and
 * item names come from fixed token positions. An optional list of point names is read from the
 * properties. Everything is wrapped in an EcuStatus together with the ECU name and the original
 * properties.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes an actuator service as a {@link Response2}.
 *
 */
public class ActuatorResponseParser extends HandlerBase {

    public ActuatorResponseParser(DtcContext context) {
        super(context);
    }

    @Override
    public Response2[] describeServices(int responseTag, String ecuName, DataMap properties, String[] tokens)
            throws DtcException {
        // Tokens at indices 2 to 4 are read without a length check, so the array must hold at
        // least five entries.
        String reqName = tokens[2];
        String laneName = tokens[3];
        String item = tokens[4];
        // Points stays null, rather than empty, when properties is null or lacks the list key;
        // EcuStatus receives that null.
        ArrayList<String> points = null;
        if (properties != null && properties.map.containsKey("")) {
            points = new ArrayList<String>();
            JsonArray2 pointList = properties.getJsonArray("");
            for (int i = 0; i < pointList.items.size(); i++) {
                // Each list item is cast to String, so a non-string entry fails with
                // ClassCastException.
                points.add((String) pointList.getAt(i));
            }
        }
        EcuStatus desc = new EcuStatus(reqName, item, laneName, points);
        return new Response2[] { new Response2(Response2.ResponseType.ACTUATOR, ecuName, properties, desc) };
    }
}
