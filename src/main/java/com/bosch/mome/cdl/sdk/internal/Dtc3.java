/*
 * A plain holder for one trouble code, filled only through its constructors and printed by
 * toString. The shorter constructor leaves description null. The constructor taking a fault
 * counter always marks the code as known.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * One trouble code read from an ECU: its code text, the texts of its error path and kind, its
 * status flags, the freeze-frame key and whether the code is known in the database.
 */
public class Dtc3 {
    String code;
    DisplayValue path;
    DisplayValue type;
    ObdIIPerformanceFlags status;
    String description;
    boolean known;
    /**
     * Set only by the constructor that takes it; the other two constructors leave it null.
     */
    DtcRef faultCounter;

    public Dtc3(String code, DisplayValue path, DisplayValue type, ObdIIPerformanceFlags status,
            String description, boolean known) {
        this.code = code;
        this.path = path;
        this.type = type;
        this.status = status;
        this.description = description;
        this.known = known;
    }

    public Dtc3(String code, DisplayValue path, DisplayValue type, ObdIIPerformanceFlags status,
            boolean known) {
        this(code, path, type, status, null, known);
    }

    /**
     * A known code with its fault counter, which may be null.
     */
    public Dtc3(String code, DisplayValue path, DisplayValue type, ObdIIPerformanceFlags status,
            String description, DtcRef faultCounter) {
        this(code, path, type, status, description, true);
        this.faultCounter = faultCounter;
    }

    @Override
    public String toString() {
        // faultCounter is not printed, and description appears under the freezeframe label.
        return "DTC " + code + " path:" + path + " kind:" + type + " status:" + status
                + " freezeframe:" + description + " isknown:" + known;
    }
}
