/*
 * Turns a JSON array of objects into an Avs list of (sensor id, source) string pairs. Each element
 * is checked to be an object, then may contribute one pair from its "link" field, keyed by the
 * text after the last slash, and another from its "uuidlink" field, keyed by the name the map
 * table gives it. An element whose uuidlink is not in the table contributes nothing through that
 * path. Any non-array input, or any element that is not an object, throws IllegalStateException.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import android.support.v4.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class AvsDeserializer implements JsonDeserializer<Avs> {

    private static final String LINK = "link";
    private static final String SOURCE = "source";

    private static final String UUIDLINK = "uuidlink";

    // Maps a known uuid link to its attribute name, or null if unknown
    private static String map(String uuidlink) {
        // Matching is exact and case-sensitive on the whole link, including the "/av/" prefix; a
        // link that differs in any character falls to default, and the caller then adds no pair
        // for it.
        switch (uuidlink) {
            case "/av/06d3d51b-94ec-4a69-a6cb-f7f36651264a":
                return "OIL_LEVEL";
            case "/av/0250a9c3-2214-4f05-ab0c-8bc28e8ea44f":
                return "FUEL_LEVEL_PERCENT";
            case "/av/0066e5e2-538c-4c0e-a127-4794bb47c580":
                return "FUEL_LEVEL";
            case "/av/06b5cdf7-4daa-48e6-ad60-5f9d2b9cd3df":
                return "FUEL_AVG_CONSUMPTION";
            case "/av/02a0e12c-9d5f-499e-a654-0f26b4ec72d7":
                return "MILEAGE";
            case "/av/02900594-49c4-49aa-a27c-cface0827015":
                return "BATTERY_VOLTAGE";
            case "/av/02ebe6c4-cff1-4d03-a0fd-58cbf743a7dc":
                return "OIL_PRESSURE";
            case "/av/06c22595-c60b-45f9-8ef0-61a938a8f35e":
                return "DISTANCE_TRAVELED_SINCE_DTCS_CLEARED";
            case "/av/0784e538-a061-4a80-a0b7-078f0286686a":
                return "RPM";
            case "/av/0238ab35-8664-48ad-a21d-be742e3f7737":
                return "VSS";
            case "/av/0325cfe4-66f8-4ea4-a3b4-621ae11555bf":
                return "NEXT_SERVICE_INTERVAL_DAYS";
            case "/av/00f6070c-d533-4438-a5a1-f724f0ff1821":
                return "NEXT_SERVICE_INTERVAL_DISTANCE";
            default:
                return null;
        }
    }

    @Override
    public Avs deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Anything but an array, including JsonNull, is rejected here rather than being read as an
        // empty list.
        if (!(json instanceof JsonArray)) {
            throw new IllegalStateException("This is not a JSON Array.");
        }
        JsonArray jsonArray = (JsonArray) json;
        // The element count is only an initial capacity: each element can add zero, one or two
        // pairs, so the final size may differ from it.
        Avs array = new Avs(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonElement = jsonArray.get(i);
            if (!(jsonElement instanceof JsonObject)) {
                throw new IllegalStateException("Not a JSON Object: " + jsonElement);
            }
            JsonObject jsonObject = (JsonObject) jsonElement;
            // An element without a "link" (the engine's avs list may carry only "uuidlink") adds
            // no link pair; every element carries a "source" string.
            String link = jsonObject.has(LINK) ? jsonObject.get(LINK).getAsString() : null;
            if (link != null) {
                // Example: "/av/abc-123" gives index 3 and sensorId "abc-123"; a link with no
                // slash gives index -1, so substring(0) keeps the whole string.
                int index = link.lastIndexOf('/');
                String sensorId = link.substring(index + 1);
                jsonElement = jsonArray.get(i);
                if (!(jsonElement instanceof JsonObject)) {
                    throw new IllegalStateException("Not a JSON Object: " + jsonElement);
                }
                jsonObject = (JsonObject) jsonElement;
                // Gson's get returns null for an absent key, so a linked element without "source"
                // throws a NullPointerException here and aborts the whole array.
                String source = jsonObject.get(SOURCE).getAsString();
                Pair<String, String> avPair = new Pair<>(sensorId, source);
                array.add(avPair);
            } else {
                Object[] args = new Object[] {jsonArray.get(i)};
            }
            jsonElement = jsonArray.get(i);
            if (!(jsonElement instanceof JsonObject)) {
                throw new IllegalStateException("Not a JSON Object: " + jsonElement);
            }
            jsonObject = (JsonObject) jsonElement;
            if (jsonObject.has(UUIDLINK)) {
                jsonElement = jsonArray.get(i);
                if (!(jsonElement instanceof JsonObject)) {
                    throw new IllegalStateException("Not a JSON Object: " + jsonElement);
                }
                jsonObject = (JsonObject) jsonElement;
                String uuidLink = jsonObject.get(UUIDLINK).getAsString();
                // The pair key is the table's attribute name, not the link text; an element
                // carrying both fields with a known uuidlink therefore yields two pairs with the
                // same source.
                String sensorId = map(uuidLink);
                if (sensorId != null) {
                    jsonElement = jsonArray.get(i);
                    if (!(jsonElement instanceof JsonObject)) {
                        throw new IllegalStateException("Not a JSON Object: " + jsonElement);
                    }
                    jsonObject = (JsonObject) jsonElement;
                    String source = jsonObject.get(SOURCE).getAsString();
                    Pair<String, String> avPair = new Pair<>(sensorId, source);
                    array.add(avPair);
                }
            }
        }
        return array;
    }
}
