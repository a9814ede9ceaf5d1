package com.bosch.mome.cdl.sdk.internal;

/**
 * Writes a text value of the engine (an error path, kind, status, name or unit) into an answer
 * document: its text id, its localized text and, where set, its ISO description.
 */
public class ErrorDetailMapper {

    private final IdentValue value;
    String isoDesc;

    public ErrorDetailMapper(IdentValue value) {
        this.value = value;
    }

    public static DataMap of(IdentValue value) {
        return new ErrorDetailMapper(value).toMap();
    }

    /**
     * A null value gives an empty map.
     */
    public final DataMap toMap() {
        DataMap map = new DataMap();
        if (value != null) {
            map.put("textid", value.getLabel());
            map.put("text", value.getDisplayText());
        }
        if (isoDesc != null) {
            map.put("isodesc", isoDesc);
        }
        return map;
    }

    @Override
    public String toString() {
        return value != null ? value.getDisplayText() : "";
    }
}
