/*
 * Converts Timestamp values to and from JSON strings through Timestamp's own parseDate and
 * serialize, so the text format is defined entirely in Timestamp.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import com.google.gson.JsonSerializationContext;
import java.lang.reflect.Type;

/***
 * Gson adapter for {@link Timestamp}
 */
public class TimestampAdapter implements JsonDeserializer, JsonSerializer {



    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        // The element is read as a string. Parsing rules and failures are those of
        // Timestamp.parseDate.
        return Timestamp.parseDate(json.getAsString());
    }

    @Override
    public final JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        Timestamp src = (Timestamp) o;
        return new JsonPrimitive(src.serialize());
    }

}
