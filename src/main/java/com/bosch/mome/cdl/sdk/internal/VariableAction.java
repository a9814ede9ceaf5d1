package com.bosch.mome.cdl.sdk.internal;

/**
 * The class VariableAction is an Action implementation for setting variables.
 *
 */
public class VariableAction extends Action {

	private VariableConfig config = null;

	public VariableAction(ActionSpec spec) {
		config = (VariableConfig) spec;
	}

	@Override
	public String getName() {
		return config.getName();
	}

	@Override
	public ActionResult process(ExecutionContext context) {
		// Sets the configured payload, then continues with next; nothing is evaluated here.
		context.addEntry(config.payload);
		return context.getAction(config.next);
	}

}
