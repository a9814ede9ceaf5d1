/*
 * Single method that fetches label and value pairs and may fail in the engine, the connection, the
 * function or by interruption.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * Reads the identification of an ECU as caption and value pairs.
 */
public interface IdentificationSource {

    List<IdentificationValue> readIdentificationValues()
            throws ZengineException, ConnectionException, FunctionException, InterruptedException;
}
