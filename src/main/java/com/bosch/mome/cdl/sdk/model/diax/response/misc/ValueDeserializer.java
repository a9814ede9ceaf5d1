/*
 * Reads a Value from the "numbervalue" field of a JSON object as a double; without that field it
 * returns v = -10000 with the missing flag set. Non-object input throws IllegalStateException.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class ValueDeserializer implements JsonDeserializer<Value> {

    @Override
    public Value deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            Value value = new Value();
            if (jsonObject.has("numbervalue")) {
                JsonElement _jsonElement = jsonObject.get("numbervalue");
                // Unlike IntValueDeserializer, getAsDouble keeps the fraction, so 1.5 stays 1.5.
                value.v = _jsonElement.getAsDouble();
            } else {
                value.v = -10000;
                value.setIsMissing(true);
            }
            return value;
        }
        throw new IllegalStateException("Not a JSON Object: " + jsonElement);
    }
}
