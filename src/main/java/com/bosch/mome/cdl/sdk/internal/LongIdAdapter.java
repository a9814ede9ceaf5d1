/*
 * Maps a LongId to a JSON number and back. serialize returns null for a null LongId, a null id, or
 * an id of 0, and a JSON number for any other id.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.LongId;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import com.google.gson.JsonSerializationContext;
import java.lang.reflect.Type;

/***
 * Gson Adapter for LongId
 *
 */
public class LongIdAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  {
        // Reading the element as a string accepts both 42 and "42", giving LongId(42). Non-numeric
        // text throws NumberFormatException.
        return new LongId(Long.valueOf(json.getAsString()));
    }

    @Override
    public final JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        LongId src = (LongId) o;
        // An id of 0 is treated like an absent id. LongId(0) and LongId(null) both give null,
        // while LongId(7) gives 7.
        if (src != null && src.getId() != null && src.getId() == 0) {
            return null;
        } else if (src == null || src.getId() == null) {
            return null;
        } else {
            return new JsonPrimitive(src.getId());
        }
    }

}
