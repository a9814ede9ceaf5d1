/*
 * Base for executable steps: execute simply hands the context to the subclass's process, and
 * ordering between actions goes through compareOrder, which treats every pair as equal unless a
 * subclass overrides it.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class Action implements ActionResult, Comparable {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	public abstract ActionResult process(ExecutionContext context)
			throws ValidationException, ArgumentException, ZengineException, ConnectionException, FunctionException,
			InterruptedException;

	@Override
	public int compareTo(Object other) {
		// Precondition: other must be an Action, otherwise the cast raises ClassCastException.
		Action otherAction = (Action) other;
		return compareOrder(otherAction);
	}

	@Override
	public ActionResult execute(ExecutionContext execution) throws ValidationException, ArgumentException,
			ZengineException, ConnectionException, FunctionException, InterruptedException {
		return process(execution);
	}

	public int compareOrder(Action other) {
		return 0;
	}

}
