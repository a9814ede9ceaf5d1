/*
 * Each sensor reports fixed identifiers and returns its samples as a list of numbers from read,
 * which can fail on the connection or be interrupted.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.UUID;

/**
 * One sensor of a VCI: its name, catalogue ids for its label and unit (null when it has none),
 * a fixed UUID, and read, which samples its current values.
 */
public interface Sensor {
    String getName();

    Long getRequestId();

    Long getSignalId();

    UUID getUuid();

    List<Number> read() throws ConnectionException, InterruptedException;
}
