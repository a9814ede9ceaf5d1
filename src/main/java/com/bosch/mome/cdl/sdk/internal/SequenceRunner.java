/*
 * The contract for running sequences. A sequence starts by event id string or by event number,
 * either with no result or through an async variant that returns a Check. interrupt and setPaused
 * act on the running sequence, handleInteractionResponse passes the user's answers back, and the
 * setters supply the provider, context values and data items a run uses. getResults then returns
 * the outputs by name.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

/**
 * Runs the sequences of a diagnosis object: started by name or by event id, at once or polled step
 * by step, answered through the user's interaction, and read for its results.
 */
public interface SequenceRunner {

	void startSequence(String eventId) throws ValidationException, ArgumentException, ZengineException,
			ConnectionException, FunctionException, InterruptedException;

	void runEvent(Integer eventNo) throws ValidationException, ArgumentException, ZengineException,
			ConnectionException, FunctionException, InterruptedException;

	Check startEventAsync(Integer eventNo) throws ArgumentException, ZengineException, ConnectionException,
			FunctionException, InterruptedException;

	Check startSequenceAsync(String eventId) throws ArgumentException, ZengineException, ConnectionException,
			FunctionException, InterruptedException;

	void interrupt();

	void handleInteractionResponse(Interaction interaction) throws ArgumentException;

	void setSequenceProvider(ParamResolver provider);

	void setContextValue(String key, Value2 value);

	Map<String, Value2> getResults();

	void setDataItems(List<Parameter> dataItems);

	void setPaused(boolean paused);
}
