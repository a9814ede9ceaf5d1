/*
 * Wait measured with the system clock: the first run fixes a deadline, and later runs sleep in
 * short slices until it is reached.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Action for a wait step (NumericValue): it is run again until value milliseconds have passed since
 * its first run, so timeouts and interrupts of the sequence still apply while it waits, and then
 * continues with the action named by reference.
 */
public class ComparisonExpressionAdapter extends Action {

	private NumericValue spec = null;
	/**
	 * -1 means no wait is running. It is reset after each finished wait, so a later visit starts a
	 * new one.
	 */
	private long deadline = -1;

	public ComparisonExpressionAdapter(ActionSpec spec) {
		this.spec = (NumericValue) spec;
	}

	@Override
	public String getName() {
		return spec.getName();
	}

	@Override
	public ActionResult process(ExecutionContext context) throws InterruptedException {
		long now = System.currentTimeMillis();
		if (deadline < 0) {
			deadline = now + spec.value;
		}
		if (now < deadline) {
			// Sleeps at most 50 ms per run. With value 120, the runs near 0, 50 and 100 sleep 50,
			// 50 and 20 ms, and the run near 120 moves on.
			Thread.sleep(Math.min(deadline - now, 50));
			return this;
		}
		deadline = -1;
		return context.getAction(spec.reference);
	}

}
