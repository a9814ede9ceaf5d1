package com.bosch.mome.cdl.sdk.internal;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * A content entity (the variant's UUID lists in {@link #values}, read from a NodeReader) and the
 * object of a runtime answer document: named plain values, maps ({@code DataMap}) and arrays
 * ({@link JsonArray2}) in {@link #map}, written out as JSON text by {@link #toString()}.
 */
public class DataMap extends AbstractEntity {
    Map<String, HistoryRecord> values = new HashMap<> ();

    /** The document's members, in the order they were put. */
    public final Map<String, Object> map = new LinkedHashMap<String, Object>();

    /** The JSON null: stands for an explicit null value in a document. */
    public static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            return o == null || o == this;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    public DataMap() {
    }

    /**
     * Parses a JSON object text.
     *
     * @throws CdlRuntimeException when the text is no JSON object
     */
    public DataMap(String text) {
        JsonElement element;
        try {
            element = new JsonParser().parse(text);
        } catch (JsonParseException e) {
            throw new CdlRuntimeException("Not a JSON object: " + text, e);
        }
        if (element == null || !element.isJsonObject()) {
            throw new CdlRuntimeException("A JSON object text must begin with '{'");
        }
        for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
            map.put(e.getKey(), fromJson(e.getValue()));
        }
    }

    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return NULL;
        }
        if (element.isJsonObject()) {
            DataMap object = new DataMap();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                object.map.put(e.getKey(), fromJson(e.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JsonArray2 array = new JsonArray2();
            for (JsonElement item : element.getAsJsonArray()) {
                array.items.add(fromJson(item));
            }
            return array;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0) {
            try {
                long l = Long.parseLong(number);
                if (l == (int) l) {
                    return Integer.valueOf((int) l);
                }
                return Long.valueOf(l);
            } catch (NumberFormatException e) {
                // too long for a long: taken as a double
            }
        }
        return Double.valueOf(number);
    }

    /**
     * Puts a value under a name; a null value removes the name.
     *
     * @throws CdlRuntimeException for a name of null or a non-finite number
     */
    public DataMap put(String key, Object value) {
        if (key == null) {
            throw new CdlRuntimeException("Null key.");
        }
        if (value == null) {
            map.remove(key);
        } else {
            testValidity(value);
            map.put(key, value);
        }
        return this;
    }

    /**
     * @throws CdlRuntimeException when there is no value under the name
     */
    public Object getObject(String key) {
        Object value = key == null ? null : map.get(key);
        if (value == null) {
            throw new CdlRuntimeException("JSONObject[" + quote(key) + "] not found.");
        }
        return value;
    }

    /**
     * @throws CdlRuntimeException when the value is missing or no string
     */
    public String getString(String key) {
        Object value = getObject(key);
        if (value instanceof String) {
            return (String) value;
        }
        throw new CdlRuntimeException("JSONObject[" + quote(key) + "] not a string.");
    }

    /**
     * @throws CdlRuntimeException when the value is missing or no array
     */
    public JsonArray2 getJsonArray(String key) {
        Object value = getObject(key);
        if (value instanceof JsonArray2) {
            return (JsonArray2) value;
        }
        throw new CdlRuntimeException("JSONObject[" + quote(key) + "] is not a JSONArray.");
    }

    /**
     * @throws CdlRuntimeException for a NaN or infinite number, which JSON cannot hold
     */
    public static void testValidity(Object value) {
        if ((value instanceof Double && (((Double) value).isInfinite() || ((Double) value).isNaN()))
                || (value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN()))) {
            throw new CdlRuntimeException("JSON does not allow non-finite numbers.");
        }
    }

    /** The document as JSON text. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb, this);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object value) {
        if (value == null || NULL.equals(value)) {
            sb.append("null");
        } else if (value instanceof DataMap) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((DataMap) value).map.entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                sb.append(quote(e.getKey())).append(':');
                write(sb, e.getValue());
                first = false;
            }
            sb.append('}');
        } else if (value instanceof JsonArray2) {
            writeArray(sb, ((JsonArray2) value).items);
        } else if (value instanceof Iterable) {
            writeArray(sb, (Iterable<?>) value);
        } else if (value.getClass().isArray()) {
            sb.append('[');
            for (int i = 0; i < Array.getLength(value); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                write(sb, Array.get(value, i));
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value.toString());
        } else {
            sb.append(quote(value.toString()));
        }
    }

    private static void writeArray(StringBuilder sb, Iterable<?> items) {
        sb.append('[');
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(',');
            }
            write(sb, item);
            first = false;
        }
        sb.append(']');
    }

    static String quote(String text) {
        if (text == null) {
            return "\"\"";
        }
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '"':
            case '\\':
                sb.append('\\').append(c);
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\r':
                sb.append("\\r");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\f':
                sb.append("\\f");
                break;
            default:
                if (c < ' ') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }

    /**
     * The entity's values map and the document's members count toward equality and hashing.
     * Fields held by AbstractEntity are ignored.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((values == null) ? 0 : values.hashCode());
        result = prime * result + map.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DataMap other = (DataMap) obj;
        if (values == null) {
            if (other.values != null)
                return false;
        } else if (!values.equals(other.values))
            return false;
        return map.equals(other.map);
    }

    @Override
    public void serialize(NodeReader node) throws ReadException {

        // The base fields are read first inside the pushed frame, then the values map is replaced
        // wholesale.
        node.pushStack ();
        super.serialize (node);

        values = node.readStringKeyMap (HistoryRecord.class);
        node.popStack ();
    }

}
