/*
 * Converts LatLng values to and from a JSON object with the number members "latitude" and
 * "longtitude". Both directions use the same spelling, so a serialized value reads back.
 * Deserialization rejects any element that is not a JSON object with IllegalStateException.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonPrimitive;
import java.lang.reflect.Type;

/***
 * Gson Adapter for LatLng
 *
 */
public class LatLngAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (!(json instanceof JsonObject)) {
            throw new IllegalStateException("Not a JSON Object: ".concat(String.valueOf(json)));
        }
        // A missing "latitude" member makes get return null, so getAsDouble throws
        // NullPointerException; a non-numeric value fails inside getAsDouble.
        double latitude = ((JsonObject) json).get("latitude").getAsDouble();
        if (!(json instanceof JsonObject)) {
            throw new IllegalStateException("Not a JSON Object: ".concat(String.valueOf(json)));
        }
        // Reads "longtitude", the key serialize writes. For example,
        // {"latitude":48.1,"longtitude":11.6} yields LatLng(48.1, 11.6).
        double longtitude = ((JsonObject) json).get("longtitude").getAsDouble();
        return new LatLng(latitude, longtitude);
    }

    @Override
    public final JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        // Throws ClassCastException for any object that is not a LatLng.
        LatLng src = (LatLng) o;
        JsonObject json = new JsonObject();
        JsonElement latitude = new JsonPrimitive(Double.valueOf(src.latitude));
        json.add("latitude", latitude == null ? JsonNull.INSTANCE : latitude);
        JsonElement longitude = new JsonPrimitive(Double.valueOf(src.longitude));
        json.add("longtitude", longitude == null ? JsonNull.INSTANCE : longitude);
        return json;
    }

}
