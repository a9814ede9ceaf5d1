/*
 * An action that returns itself from process, so execution stays on it.
 */
package com.bosch.mome.cdl.sdk.internal;

public class IdleState extends Action {

	@Override
	public String getName() {
		return "Idle";
	}
	
	@Override
	public ActionResult process(ExecutionContext context) {
		return this;
	}

}
