package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/***
 * Gson Adapter for LatLng
 *
 */
public class LatLngAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Both coordinates must be present. A missing key makes get return null and throws a
        // NullPointerException.
        if (!(json instanceof JsonObject)) {
            throw new IllegalStateException("Not a JSON Object: ".concat(String.valueOf(json)));
        }
        double latitude = ((JsonObject) json).ˋ.get("latitude").ˊ();
        if (!(json instanceof JsonObject)) {
            throw new IllegalStateException("Not a JSON Object: ".concat(String.valueOf(json)));
        }
        // The key is spelled "longtitude" on both read and write. Both sides must change together,
        // or round trips break.
        double longtitude = ((JsonObject) json).ˋ.get("longtitude").ˊ();
        return new LatLng(latitude, longtitude);
    }

    @Override
    public final JsonElement ॱ(Object o) {
        LatLng src = (LatLng) o;
        JsonObject json = new JsonObject();
        JsonElement latitude = JsonObject.ॱ(Double.valueOf(src.latitude));
        // A null element is replaced by an explicit JSON null, so the key is always present.
        json.ˋ.put("latitude", latitude == null ? JsonNull.ˋ : latitude);
        JsonElement longitude = JsonObject.ॱ(Double.valueOf(src.longitude));
        json.ˋ.put("longtitude", longitude == null ? JsonNull.ˋ : longitude);
        return json;
    }

}
