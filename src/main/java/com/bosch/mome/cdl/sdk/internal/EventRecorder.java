package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.recorder.BaseRecorder;

/**
 * A DiaX request or response the dongle manager exchanged: its kind, the DiaX path and, for a
 * response, the data it carried as text.
 */
public class EventRecorder extends BaseRecorder {
    public static final String TYPE_REQUEST = "request";
    public static final String TYPE_RESPONSE = "response";

    private final String type;
    private final String path;
    private final String data;

    public EventRecorder(String type, String path, String data) {
        this.type = type;
        this.path = path;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getData() {
        return data;
    }
}
