/*
 * Reads an IntValue from the "numbervalue" field of a JSON object through getAsInt; without that
 * field it returns v = -10000 with the missing flag set. Non-object input throws
 * IllegalStateException.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class IntValueDeserializer implements JsonDeserializer<IntValue> {

    @Override
    public IntValue deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            IntValue intValue = new IntValue();
            if (jsonObject.has("numbervalue")) {
                JsonElement _jsonElement = jsonObject.get("numbervalue");
                intValue.v = _jsonElement.getAsInt();
            } else {
                // Callers must test isMissing, because -10000 is also a value numbervalue itself
                // could carry.
                intValue.v = -10000;
                intValue.setIsMissing(true);
            }
            return intValue;
        }
        throw new IllegalStateException("Not a JSON Object: " + jsonElement);
    }
}
