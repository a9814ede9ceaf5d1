/*
 * Declares the life cycle of a diagnosis job. start runs it with a listener, request advances it
 * and returns a Check, configure feeds in the user's interaction, and getResult and getProperties
 * expose its outcome.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

/**
 * A runnable diagnosis job (a sequence or an actuator): started at once or polled step by step,
 * answered through the user's interaction, reset, and read for its result text and properties.
 */
public interface ServiceSession {

    void start(ProcessingListener listener) throws ValidationException, ArgumentException, ZengineException,
            ConnectionException, FunctionException, FunctionException2, InterruptedException;

    Check request(ProcessingListener listener);

    void configure(Interaction interaction) throws ArgumentException;

    void reset();

    IdentValue getResult();

    Map<String, String> getProperties();
}
