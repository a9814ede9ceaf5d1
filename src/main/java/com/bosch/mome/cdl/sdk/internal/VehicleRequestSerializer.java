/*
 * Turns the nested map of a VehicleRequest into {"classification":{"criterion":[...]}}. Each outer
 * key becomes one criterion with "type" set to the key. Each inner entry becomes an element of
 * that criterion's "value" array, holding "taxonomy" and a one-element "value" array with {"code":
 * ...}. Null keys or codes are written as JSON null. For example, {"engine":{"t1":"A"}} gives
 * {"classification":{"criterion":[{"type":"engine","value":[{"taxonomy":"t1","value":[{"code":"A"}]}]}]}}.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class VehicleRequestSerializer implements JsonSerializer {

    @Override
    public final JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        Map<String, Map<String, String>> map = ((VehicleRequest) o).getContent();

        JsonObject root = new JsonObject();
        JsonObject classification = new JsonObject(); // classification
        JsonArray criterion = new JsonArray(); // classification.criterion
        // The criterion array is attached before it is filled; the loop adds to the same array
        // object, so its entries appear in the result. An empty map yields an empty criterion
        // array.
        classification.add("criterion", criterion);
        root.add("classification", classification);

        // Output order follows the map's key iteration order.
        for (String key : map.keySet()) {
            JsonObject criterion_type = new JsonObject(); // classification.criterion[type]
            JsonElement type_json = (key == null ? null : new JsonPrimitive(key)); // classification.criterion[type].type
            if (type_json == null) {
                type_json = JsonNull.INSTANCE;
            }
            criterion_type.add("type", type_json);

            // A null inner map would throw NullPointerException at keySet below.
            Map<String, String> valueMap = map.get(key);
            JsonArray value_type = new JsonArray(); // classification.criterion[type].value
            for (String taxonomy : valueMap.keySet()) {
                JsonObject value_at = new JsonObject(); // classification.criterion[type].value[taxonomy]
                JsonElement taxonomy_json = (taxonomy == null ? null : new JsonPrimitive(taxonomy));
                if (taxonomy_json == null) {
                    taxonomy_json = JsonNull.INSTANCE;
                }
                value_at.add("taxonomy", taxonomy_json);

                JsonArray values = new JsonArray(); // classification.criterion[type].value[taxonomy].value
                JsonObject code_json = new JsonObject(); // classification.criterion[type].value[taxonomy].value[code]
                // The inner value is looked up twice; a null or missing value becomes JSON null in
                // the code member.
                JsonElement code = (valueMap.get(taxonomy) == null ? null : new JsonPrimitive(valueMap.get(taxonomy)));
                if (code == null) {
                    code = JsonNull.INSTANCE;
                }
                code_json.add("code", code);
                // Each taxonomy maps to exactly one code, so this array holds one object.
                values.add(code_json);
                value_at.add("value", values);
                value_type.add(value_at);
            }
            criterion_type.add("value", value_type);
            criterion.add(criterion_type);
        }

        return root;
    }

}
