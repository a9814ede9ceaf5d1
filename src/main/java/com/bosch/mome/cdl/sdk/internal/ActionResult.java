package com.bosch.mome.cdl.sdk.internal;

/**
 * One step of a run. execute returns the step to run next; implementations return this to be run
 * again, and PeriodicSender returns null.
 */
public interface ActionResult {

	/**
	 * 
	 * @return name
	 */
	public String getName();

	/**
	 * 
	 * @param execution
	 * @return result
	 * @throws ValidationException
	 * @throws ArgumentException
	 * @throws ZengineException
	 * @throws ConnectionException
	 * @throws FunctionException
	 * @throws InterruptedException
	 */
	public ActionResult execute(ExecutionContext execution) throws ValidationException, ArgumentException,
			ZengineException, ConnectionException, FunctionException, InterruptedException;
}
