/*
 * Flags a failed pre-service workflow by setting RESULT_preServiceWfFailed to true in the context
 * variables and returning true; a null context throws on every call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

public class PreServiceFailureFunction extends AbstractFunction {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private ExecutionContext consumer;

	public PreServiceFailureFunction(ExecutionContext consumer) {
		super();
		this.consumer = consumer;
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> args) {
		if(consumer == null) {
			throw new ArgumentException("FluxEventConsumer must be defined!");
		}
		// A SequenceEngine copies keys starting with RESULT into its results when its sequence
		// ends.
		consumer.getVariables().put("RESULT_preServiceWfFailed", new Value2(Boolean.TRUE));
		return new Value2(Boolean.TRUE);
	}

}
