/*
 * Converts a JSON unit object to a Unit by reading one description field, preferring "shortdesc",
 * then "isodesc", then "localdesc", and passing its text to Unit.parseValue. Every failure,
 * whether non-object input, a missing or non-string field, or an exception from parseValue, is
 * caught, logged and turned into null. Callers therefore get null both for unknown and for
 * unreadable units, with no exception escaping.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import timber.log.Timber;

public class UnitDeserializer implements JsonDeserializer<Unit> {

    @Override
    public Unit deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        try {
            // Only the first present key is read: an object with both shortdesc and isodesc uses
            // shortdesc even if its text is unrecognised, with no fallback to isodesc.
            if (jsonElement instanceof JsonObject && ((JsonObject) jsonElement).has("shortdesc")) {
                if (jsonElement instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    JsonElement _jsonElement = jsonObject.get("shortdesc");
                    String description = _jsonElement.getAsString();
                    return Unit.parseValue(description);
                }
                throw new IllegalStateException("Not a JSON Object: " + jsonElement);
            } else if (jsonElement instanceof JsonObject && ((JsonObject) jsonElement).has("isodesc")) {
                if (jsonElement instanceof JsonObject) {
                    JsonObject jsonObject = (JsonObject) jsonElement;
                    JsonElement _jsonElement = jsonObject.get("isodesc");
                    String description = _jsonElement.getAsString();
                    return Unit.parseValue(description);
                }
                throw new IllegalStateException("Not a JSON Object: " + jsonElement);
            } else if (jsonElement instanceof JsonObject) {
                JsonObject jsonObject = (JsonObject) jsonElement;
                // Neither earlier key exists here; if localdesc is absent too, get returns null
                // and the next call throws, which the catch below turns into null.
                JsonElement _jsonElement = jsonObject.get("localdesc");
                String description = _jsonElement.getAsString();
                return Unit.parseValue(description);
            } else {
                throw new IllegalStateException("Not a JSON Object: " + jsonElement);
            }
        } catch (Exception e) {
            Timber.e(e, "UnitDeserializer: %s", jsonElement != null ? jsonElement.toString() : null);
            return null;
        }
    }
}
