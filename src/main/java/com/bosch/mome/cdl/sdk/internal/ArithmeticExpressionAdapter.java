/*
 * Wraps a spec that must be an EmptyMessage; the constructor's cast throws ClassCastException for
 * any other ActionSpec. Processing does no work of its own and returns the action the context
 * finds under the spec's code.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Action for a sequence's start event (EmptyMessage): its code names the first action of the
 * sequence, which it continues with.
 */
public class ArithmeticExpressionAdapter extends Action {

	private EmptyMessage spec = null;

	public ArithmeticExpressionAdapter(ActionSpec spec) {
		this.spec = (EmptyMessage) spec;
	}

	@Override
	public String getName() {
		return spec.getName();
	}

	@Override
	public ActionResult process(ExecutionContext context) {
		return context.getAction(spec.getCode());
	}

}
