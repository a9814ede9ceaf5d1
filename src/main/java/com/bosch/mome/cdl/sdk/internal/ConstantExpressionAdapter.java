/*
 * Action that reports one state change and moves on.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Action for a state-change step (StatePair): reports the change from oldState to newState to the
 * context, then continues with the action named by next.
 */
public class ConstantExpressionAdapter extends Action {

	private StatePair spec = null;

	public ConstantExpressionAdapter(ActionSpec spec) {
		this.spec = (StatePair) spec;
	}

	@Override
	public String getName() {
		return spec.getName();
	}

	@Override
	public ActionResult process(ExecutionContext context) {
		// Runs on every visit, so a loop that passes through this step reports the same change
		// each time.
		context.onStateChange(spec.oldState, spec.newState);
		return context.getAction(spec.next);
	}

}
