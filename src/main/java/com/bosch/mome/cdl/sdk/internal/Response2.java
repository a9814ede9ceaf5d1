/*
 * Tracks one response object in a diagnostic request flow: its type, parent or source link,
 * originating request, pin settings and timing. initialize resets the per-use state; each
 * constructor calls it, and handlers call it again when they reuse a response, giving it a fresh
 * serial each time. equals and hashCode use that serial, while compareTo uses a priority taken
 * from the hash of the request name.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.UUID;
import java.util.concurrent.Semaphore;

public class Response2 implements Comparable {

    /**
     * Shared counter for serials; each initialize call advances it by one, so the first serial is
     * 1.
     */
    private static int nextId = 0;
    Response2 parent;
    Response2 source;
    ResponseType type;
    boolean ready;

    String tag;

    boolean finished;

    volatile Semaphore lock;
    int retries;
    long startTime;
    boolean pending;
    ProtocolId pins;
    DtcRequest request;
    int serial;
    UUID uuid;
    private int priority;

    public Response2(Response2 parentResp, ResponseType type, String flags, DataMap level, DtcRequest pointer) throws DtcException {

        this.parent = parentResp;
        this.type = type;
        // initialize runs before the pin settings are parsed because it clears pins; in the
        // reverse order the parsed value would be lost.
        initialize(flags, pointer);
        boolean hasPinParam = true;
        if (level == null || !level.map.containsKey("pinsettings")) {
            hasPinParam = false;
        }
        if (hasPinParam) {
            try {
                String request = level.getString("pinsettings");
                pins = ProtocolId.of(request);
                // A pin string that parses but lists no specs is reported as a request error.
                boolean validRequest = this.pins.specs != null && this.pins.specs.size() > 0;
                if (!validRequest) {
                    throw new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Invalid pin parameter:".concat(String.valueOf(request)));
                }
            } catch (CdlRuntimeException e) {
            }
        }
    }

    public Response2(ResponseType type, String flags, DataMap level, DtcRequest pointer) throws DtcException {
        this(null, type, flags, level, pointer);
    }

    public Response2(ResponseType type, Response2 parentResp) {
        this.type = type;
        // initialize clears pins and gives a new serial, so the values copied from the parent must
        // be set after it.
        initialize(parentResp.tag, parentResp.request);
        this.ready = parentResp.ready;
        this.pins = parentResp.pins;
        this.source = parentResp;
    }

    final void initialize(String flags, DtcRequest pointer) {
        this.ready = false;
        this.pending = true;
        // A reused response gets a new serial and so stops being equal to its earlier self in
        // hash-based collections.
        this.serial = ++nextId;
        this.startTime = System.currentTimeMillis();
        this.priority = 0;
        this.tag = flags;
        this.request = pointer;
        if (this.request != null) {
            String id = this.request.name;
            if (id != null) {
                // Priority is the hash of the request name, so responses for the same name compare
                // as equal even with different serials; without a request or name it stays 0.
                this.priority = id.hashCode();
            }
        }
        this.pins = null;
        this.lock = null;
    }

    /**
     * Orders by ascending priority: with this at 3 and other at 7 it returns -1; it can return 0
     * for objects that equals treats as different.
     */
    public int compareTo(Object other0) {
        Response2 other = (Response2) other0;
        if (other.priority < this.priority) {
            return 1;
        } else if (other.priority > this.priority) {
            return -1;
        } else {
            return 0;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!this.getClass().equals(obj.getClass())) {
            return false;
        } else {
            Response2 other = (Response2) obj;
            return this.serial == other.serial;
        }
    }

    public int hashCode() {
        return this.serial;
    }

    public enum ResponseType {
        NONE,
        ROOT,
        STATUS,
        VCI,
        VIN,
        ECULIST,
        DTC,
        DTCLIST,
        AV,
        AVLIST,
        AVGROUPLIST,
        AVGROUP,
        SERVICE,
        ECUFEATURES,
        ACTUATORS,
        ACTUATOR,
        ADJUSTLIST,
        FNTESTLIST,
        SPECIALFUNCLIST,
        INFORMATIVEIDENT,
        SEQUENCE,
        TEMPUUID,
        SENSORS,
        SENSOR,
        DTCSCLEAR,
        CLOSEECU,
        SETCONNECTED,
        AVUUIDLIST,
        CONFIRMATION,
        UUID_AV
    }
}
