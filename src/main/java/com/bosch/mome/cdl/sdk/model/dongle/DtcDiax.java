/*
 * Holds one trouble code read from JSON, mostly as plain strings. The three fields status,
 * errorpath and errorkind go through Text, which accepts either a text object or a plain string,
 * so both shapes of input end up as a String. errorpathstring and errorkindstring are read as they
 * stand.
 */
package com.bosch.mome.cdl.sdk.model.dongle;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * A trouble code as the DiaX engine reports it, with its path, kind and the mileage it was read at.
 */
public class DtcDiax {
    @Expose
    private String code;

    @Expose
    private String source;

    /**
     * The field-level adapter applies only to reading; Text has no serializer, so writing emits
     * the plain string.
     */
    @Expose
    @JsonAdapter(Text.class)
    private String status;

    @Expose
    private String link;

    @Expose
    @JsonAdapter(Text.class)
    private String errorpath;

    @Expose
    private String errorpathstring;

    @Expose
    @JsonAdapter(Text.class)
    private String errorkind;

    @Expose
    private String errorkindstring;

    /**
     * A missing mileage leaves 0, not null, since the field is a primitive long.
     */
    @Expose
    private long mileage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getErrorpath() {
        return errorpath;
    }

    public void setErrorpath(String errorpath) {
        this.errorpath = errorpath;
    }

    public String getErrorpathstring() {
        return errorpathstring;
    }

    public void setErrorpathstring(String errorpathstring) {
        this.errorpathstring = errorpathstring;
    }

    public String getErrorkind() {
        return errorkind;
    }

    public void setErrorkind(String errorkind) {
        this.errorkind = errorkind;
    }

    public String getErrorkindstring() {
        return errorkindstring;
    }

    public void setErrorkindstring(String errorkindstring) {
        this.errorkindstring = errorkindstring;
    }

    public long getMileage() {
        return mileage;
    }

    public void setMileage(long mileage) {
        this.mileage = mileage;
    }

    /**
     * The engine writes a DTC's status, error path and kind as text objects (textid, text,
     * isodesc; ErrorDetailMapper): their text is taken. A plain string is taken as it is.
     */
    static final class Text implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // For example, {"textid": 5, "text": "Open circuit"} yields "Open circuit"; an object
            // with no text member, or a null one, yields null, and the other members are dropped.
            if (json.isJsonObject()) {
                JsonElement text = json.getAsJsonObject().get("text");
                return text == null || text.isJsonNull() ? null : text.getAsString();
            }
            // A primitive is returned as its string form, so a number such as 3 becomes "3".
            return json.isJsonNull() ? null : json.getAsString();
        }
    }
}
