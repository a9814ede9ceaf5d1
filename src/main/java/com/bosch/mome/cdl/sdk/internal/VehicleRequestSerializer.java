package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.model.diax.VehicleRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

import java.util.Map;

public class VehicleRequestSerializer implements JsonSerializer {

    @Override
    public final JsonElement ॱ(Object o) {
        Map<String, Map<String, String>> map = ((VehicleRequest) o).getContent();

        JsonObject root = new JsonObject();
        JsonObject classification = new JsonObject(); // classification
        JsonArray criterion = new JsonArray(); // classification.criterion
        classification.ˋ.put("criterion", criterion);
        root.ˋ.put("classification", classification);

        // Criterion order follows the map's key iteration order. An empty map gives an empty
        // criterion array.
        for (String key : map.keySet()) {
            JsonObject criterion_type = new JsonObject(); // classification.criterion[type]
            JsonElement type_json = JsonObject.ॱ(key); // classification.criterion[type].type
            // A null key or code is written as an explicit JSON null, so the field is never
            // dropped.
            if (type_json == null) {
                type_json = JsonNull.ˋ;
            }
            criterion_type.ˋ.put("type", type_json);

            Map<String, String> valueMap = map.get(key);
            JsonArray value_type = new JsonArray(); // classification.criterion[type].value
            for (String taxonomy : valueMap.keySet()) {
                JsonObject value_at = new JsonObject(); // classification.criterion[type].value[taxonomy]
                JsonElement taxonomy_json = JsonObject.ॱ(taxonomy);
                if (taxonomy_json == null) {
                    taxonomy_json = JsonNull.ˋ;
                }
                value_at.ˋ.put("taxonomy", taxonomy_json);

                JsonArray values = new JsonArray(); // classification.criterion[type].value[taxonomy].value
                JsonObject code_json = new JsonObject(); // classification.criterion[type].value[taxonomy].value[code]
                JsonElement code = JsonObject.ॱ(valueMap.get(taxonomy));
                if (code == null) {
                    code = JsonNull.ˋ;
                }
                code_json.ˋ.put("code", code);
                values.ˎ.add(code_json);
                value_at.ˋ.put("value", values);
                value_type.ˎ.add(value_at);
            }
            criterion_type.ˋ.put("value", value_type);
            criterion.ˎ.add(criterion_type);
        }

        return root;
    }

}
