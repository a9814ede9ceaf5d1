/*
 * Builds a BooleanValue from a JSON object holding one of three fields, checked in the order
 * "status", "stringvalue", "numbervalue"; the first one present wins even if the others disagree.
 * Recognised on/off forms set status, while anything unrecognised, or an object with none of the
 * fields, logs a warning and sets the missing flag with status left false. A non-object input
 * throws IllegalStateException instead.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import timber.log.Timber;

public class BooleanValueDeserializer implements JsonDeserializer<BooleanValue> {

    @Override
    public BooleanValue deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonElement;
            BooleanValue booleanValue = new BooleanValue();
            if (jsonObject.has("status")) {
                JsonElement _jsonElement = jsonObject.get("status");
                // A JSON boolean is read directly; any other primitive goes through
                // Boolean.parseBoolean of its text, so only "true" in any letter case gives true
                // and the number 1 reads as false.
                booleanValue.status = _jsonElement.getAsBoolean();
            } else if (jsonObject.has("stringvalue")) {
                JsonElement _jsonElement = jsonObject.get("stringvalue");
                // Matching is exact and case-sensitive, so "on" or "Status_On" fall to default.
                switch (_jsonElement.getAsString()) {
                    case "ON":
                    case "STATUS_ON":
                        booleanValue.status = true;
                        break;
                    case "OFF":
                    case "STATUS_OFF":
                        booleanValue.status = false;
                        break;
                    // An unrecognized string returns an object marked missing.
                    default:
                        Timber.w("BooleanValueDeserializer can't serialize stringvalue: ", jsonElement);
                        booleanValue.setIsMissing(true);
                        break;
                }
            } else if (jsonObject.has("numbervalue")) {
                JsonElement _jsonElement = jsonObject.get("numbervalue");
                int v = _jsonElement.getAsInt();
                switch (v) {
                    case 1:
                        booleanValue.status = true;
                        break;
                    case 0:
                        booleanValue.status = false;
                        break;
                    // Any number other than 0 or 1 returns an object marked missing. getAsInt truncates a fraction
                    // first, so 1.5 counts as 1.
                    default:
                        Timber.w("BooleanValueDeserializer can't serialize numbervalue: ", jsonElement);
                        booleanValue.setIsMissing(true);
                        break;

                }
            } else {
                // Reached when none of the three keys exists, for example with an empty object {}.
                Timber.w("BooleanValueDeserializer can't serialize: ", jsonElement);
                booleanValue.setIsMissing(true);
            }
            return booleanValue;
        }
        throw new IllegalStateException("Not a JSON Object: " + jsonElement);
    }
}
