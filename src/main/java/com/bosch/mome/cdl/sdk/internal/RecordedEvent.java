/*
 * Static factories for EventRecorder entries: request records the path alone, and response records
 * the path together with the value the DiagnosticState holds under it, turned into text by
 * String.valueOf.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Builds the recorder entries for the DiaX requests and responses.
 */
public final class RecordedEvent {

    /**
     * The private constructor leaves the static methods as the only way in.
     */
    private RecordedEvent() {
    }

    public static EventRecorder request(String path) {
        return new EventRecorder(EventRecorder.TYPE_REQUEST, path, null);
    }

    /**
     * The response's data under the path, as text; null when the response carried none.
     */
    public static EventRecorder response(String path, DiagnosticState state) {
        // A null state is handled like a missing value, so response(path, null) gives an entry
        // with null data.
        final Object data = state == null ? null : state.getObject(path);
        return new EventRecorder(EventRecorder.TYPE_RESPONSE, path, data == null ? null : String.valueOf(data));
    }
}
