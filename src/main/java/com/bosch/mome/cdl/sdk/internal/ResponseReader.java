/*
 * Runs a job through a SequenceEngine and converts the engine's named results into an ActionState.
 * When no engine is given, the constructor builds one with empty listener callbacks. With a null
 * timeout parameter it stores a failed ActionState up front, which execute and buildResult then
 * return without touching the engine. Otherwise execute starts the event, polls until done, then
 * reads RESULT, RESULT_FAILED_TEXT and RESULT_FULLSCREEN.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

public final class ResponseReader {

	private SequenceEngine engine;
	private Integer timeoutId;
	private ConfigProvider protocol;
	private DiagnosticDataSource dataSource;

	private ActionState result;

	public ResponseReader(Integer timeoutParameter, SequenceEngine engine, ParamResolver resolver, DiagnosticDataSource po, DivaaVariant variant, ConfigProvider protocol, Extensions processor) {
		this.timeoutId = timeoutParameter;

		if (engine == null) {
			// The created engine gets the resolver as its sequence provider; a caller-supplied
			// engine is used as given.
			engine = new SequenceEngine(po, new AbstractServiceListener() {
				@Override
				public void handleDescriptor(EcuInfo info) {
				}

				@Override
				public void handleDescriptorChange(EcuInfo info) {
				}

				@Override
				public void handleGrid(List<List<IdentValue>> rows) {
				}

				@Override
				public void handleRequest(ServiceException error) {
				}

				@Override
				public void handleValue(IdentValue parsedValue) {
				}
			}, variant, protocol, processor);
			engine.setSequenceProvider(resolver);
		}
		this.engine = engine;

		this.dataSource = po;
		this.protocol = protocol;

		// A null timeout parameter means nothing is started, so the outcome is fixed as failed
		// here.
		if (timeoutParameter == null) {
			this.result = new ActionState();
			this.result.failed = true;
		}
	}

	/**
	 * Runs the job until the engine reports completion and returns its result.
	 */
	public final ActionState execute() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
		if (this.result != null) {
			return this.result;
		}

		Check poller = this.engine.startEventAsync(this.timeoutId);

		boolean done = false;

		// Polls check repeatedly until it reports done, with no pause between calls.
		do {
			done = poller.check();
		} while (!done);

		return this.buildResult();
	}

	protected final Check createPoller() throws ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
		// Without a timeout parameter the poller reports done at once, so callers go straight to
		// the result.
		if (this.timeoutId == null) {
			return new Check() {
				@Override
				public boolean check() {
					return true;
				}
			};
		}

		final Check poller = this.engine.startEventAsync(this.timeoutId);

		return new Check() {
			@Override
			public boolean check() throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException, InterruptedException {
				return poller.check();
			}
		};
	}

	protected final ActionState buildResult() {
		if (this.timeoutId == null) {
			return this.result;
		}

		Map<String, Value2> values = engine.getResults();

		ActionState result = new ActionState();

		// RESULT sets the failed flag; only when it is false are the text and the optional
		// fullscreen flag read, so a failed result carries neither.
		result.failed = values.get("RESULT").asBoolean();

		if (!result.failed) {
			String replacement = values.get("RESULT_FAILED_TEXT").asString();
			result.result = new DisplayValue(protocol, dataSource, replacement);

			Value2 alt = values.get("RESULT_FULLSCREEN");
			// RESULT_FULLSCREEN may be missing; complete then keeps its default.
			if (alt != null) {
				result.complete = alt.asBoolean();
			}
		}

		return result;
	}
}
