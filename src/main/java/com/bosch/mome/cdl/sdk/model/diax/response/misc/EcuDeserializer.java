/*
 * Turns a JSON array of objects into an Ecu array of the same length and order. Each element must
 * be an object; its "name" child is handed back to Gson's context, which fills Ecu by its field
 * annotation, so the text comes from name.shortdesc.
 */
package com.bosch.mome.cdl.sdk.model.diax.response.misc;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class EcuDeserializer implements JsonDeserializer<Ecu[]> {

    @Override
    public Ecu[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!(json instanceof JsonArray)) {
            throw new IllegalStateException("This is not a JSON Array.");
        }
        JsonArray jsonArray = (JsonArray) json;
        Ecu[] array = new Ecu[jsonArray.size()];
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JsonElement jsonElement = jsonArray.get(i);
            if (!(jsonElement instanceof JsonObject)) {
                throw new IllegalStateException("Not a JSON Object: " + jsonElement);
            }
            JsonObject jsonObject = (JsonObject) jsonElement;
            // Example: [{"name":{"shortdesc":"X"}}] gives one Ecu whose getContainer returns "X".
            Ecu ecu = context.deserialize(jsonObject.get("name"), Ecu.class);
            array[i] = ecu;
        }
        return array;
    }
}
