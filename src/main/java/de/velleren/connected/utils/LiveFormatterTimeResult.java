/*
 * An immutable pair of a duration's number text and unit text, as built by
 * LiveFormatter.formatMillis.
 */
package de.velleren.connected.utils;

/**
 * A formatted duration: the number part ("1:05", "42") and its unit ("h", "min") apart, so the
 * screens can style them separately; {@link #toString()} joins them with a space.
 */
public class LiveFormatterTimeResult {

    public final String value;
    public final String unit;

    public LiveFormatterTimeResult(String value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String toString() {
        // For example, "1:05" and "h" give "1:05 h".
        return value + " " + unit;
    }
}
