/*
 * Part of the backend stand-in (see BackendServer): the vehicle identification and DTC description
 * routes, answered from the small data files beside it (vehicles.json, dtcs.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class VehicleCatalogue {

    /** The option type names the app asks for, and the criteria that hold them. */
    private static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("BRAND", "brandCriteria");
        TYPES.put("MODEL", "modelCriteria");
        TYPES.put("SERIES", "seriesCriteria");
        TYPES.put("VARIANT", "variantCriteria");
        TYPES.put("BODY_TYPE", "bodyTypeCriteria");
        TYPES.put("FUEL_TYPE", "fuelTypeCriteria");
        TYPES.put("GEAR", "gearCriteria");
        TYPES.put("CAPACITY", "capacityCriteria");
        TYPES.put("POWER", "powerCriteria");
        TYPES.put("YEAR", "yearOfManufacturingCriteria");
        TYPES.put("MR_PERIOD_FROM", "buildFromCriteria");
        TYPES.put("MR_PERIOD_TO", "buildToCriteria");
        TYPES.put("INT_MODEL", "internalModelCriteria");
        TYPES.put("ENGINE", "engineId");
    }

    private VehicleCatalogue() {
    }

    private static JsonArray load(String name) {
        return json(name).getAsJsonArray();
    }

    /** One of the data files beside the stand-in, parsed. */
    static JsonElement json(String name) {
        try (Reader in = new InputStreamReader(VehicleCatalogue.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray dtcs(String language) {
        return load("dtcs.json");
    }

    /** The criteria sets of the request body (keyed by source, e.g. "FAS", "ADAC"), taken together. */
    private static JsonObject requested(JsonObject body) {
        JsonObject wanted = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonObject()) {
                for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) {
                    if (!wanted.has(c.getKey()) || c.getValue().isJsonObject() && c.getValue().getAsJsonObject().has("code")) {
                        wanted.add(c.getKey(), c.getValue());
                    }
                }
            }
        }
        return wanted;
    }

    private static boolean matches(JsonObject vehicle, JsonObject wanted) {
        JsonObject have = vehicle.getAsJsonObject("criteria");
        for (Map.Entry<String, JsonElement> e : wanted.entrySet()) {
            if (!e.getValue().isJsonObject() || !e.getValue().getAsJsonObject().has("code")
                    || e.getValue().getAsJsonObject().get("code").isJsonNull()) {
                continue;
            }
            String code = e.getValue().getAsJsonObject().get("code").getAsString();
            if (!have.has(e.getKey()) || !code.equals(have.getAsJsonObject(e.getKey()).get("code").getAsString())) {
                return false;
            }
        }
        return true;
    }

    /** Vehicles by VIN (its manufacturer code) or, without one, by the criteria given. */
    static JsonArray vehicles(String vin, JsonObject body) {
        JsonArray out = new JsonArray();
        for (JsonElement e : load("vehicles.json")) {
            JsonObject entry = e.getAsJsonObject();
            boolean hit = vin != null ? vin.length() >= 3 && vin.substring(0, 3).equalsIgnoreCase(entry.get("wmi").getAsString())
                    : matches(entry, requested(body));
            if (!hit) {
                continue;
            }
            // a catalogue entry, not a stored vehicle: it has no vehicle id until it is added
            JsonObject vehicle = new JsonObject();
            vehicle.addProperty("name", entry.getAsJsonObject("criteria").getAsJsonObject("brandCriteria").get("value").getAsString()
                    + " " + entry.get("name").getAsString());
            if (vin != null) {
                vehicle.addProperty("vin", vin);
            }
            JsonObject criteria = new JsonObject();
            criteria.add("FAS", BackendServer.copy(entry.getAsJsonObject("criteria")));
            vehicle.add("classificationCriteria", criteria);
            out.add(vehicle);
        }
        return out;
    }

    /**
     * The values still open for the requested types ("FAS:BRAND" or "FAS:MODEL,SERIES"), among the
     * vehicles that match the criteria given: for each distinct combination of values one result a
     * type, in the order asked, each with that one option.
     */
    static JsonObject options(String types, JsonObject body) {
        JsonArray results = new JsonArray();
        JsonObject wanted = requested(body);
        String list = types == null ? "" : types.substring(types.indexOf(':') + 1);
        Set<String> seen = new HashSet<>();
        for (JsonElement e : load("vehicles.json")) {
            JsonObject criteria = e.getAsJsonObject().getAsJsonObject("criteria");
            if (!matches(e.getAsJsonObject(), wanted)) {
                continue;
            }
            JsonArray group = new JsonArray();
            StringBuilder key = new StringBuilder();
            for (String type : list.split(",")) {
                String field = TYPES.get(type.trim());
                if (field == null || !criteria.has(field)) {
                    group = null;
                    break;
                }
                JsonObject option = BackendServer.copy(criteria.getAsJsonObject(field));
                key.append(option.get("code").getAsString()).append('|');
                JsonArray options = new JsonArray();
                options.add(option);
                JsonObject result = new JsonObject();
                result.add("options", options);
                group.add(result);
            }
            if (group != null && seen.add(key.toString())) {
                results.addAll(group);
            }
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }
}
