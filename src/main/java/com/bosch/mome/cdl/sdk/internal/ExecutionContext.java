package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

/**
 * Per-run state handed to every action: variables, parameters, queued entries, function lookup and
 * error reporting. getAction maps an integer reference to the next ActionResult; ActuatorNode
 * passes its configured ref indexes to it.
 */
public interface ExecutionContext {

	/**
	 * 
	 * @return local vars
	 */
	public Map<String, Value2> getLocalVariables();

	/**
	 * processEntry and the action methods declare InterruptedException, so callers must handle
	 * thread interruption.
	 */
	public void interruptAll();

	/**
	 * 
	 * @return nanos
	 */
	public long getElapsedNanos();

	/**
	 * 
	 * @param exception
	 *            exception
	 */
	public void reportError(ServiceException exception);

	/**
	 * 
	 * @param e
	 *            e
	 */
	public void addEntry(IndexedEntry3 e);

	/**
	 * 
	 * @param e
	 */
	public void processEntry(IndexedEntry3 e) throws ZengineException, ConnectionException, FunctionException, InterruptedException;

	/**
	 * 
	 * @param records
	 */
	public void setParameters(List<Parameter> records);

	/**
	 * 
	 * @return dry run
	 */
	public boolean isDryRun();

	/**
	 * 
	 * @param function
	 * @return function
	 */
	public Function findFunction(String function);

	/**
	 * 
	 * @param oldState
	 * @param newState
	 */
	public void onStateChange(StatePair.LifecycleState oldState, StatePair.LifecycleState newState);

	/**
	 * 
	 * @return evaluator
	 */
	public TermEvaluator getEvaluator();

	/**
	 * 
	 * @return vars
	 */
	public Map<String, Value2> getVariables();

	/**
	 * 
	 * @param list
	 */
	public void pushState(ChoiceListState list);

	/**
	 * 
	 * @param grid
	 */
	public void setGrid(List<List<IdentValue>> grid);

	/**
	 * 
	 * @return paused
	 */
	public boolean isPaused();

	/**
	 * 
	 * @param paused
	 */
	public void setPaused(boolean paused);

	/**
	 * 
	 * @param actionRef
	 * @return action
	 */
	public ActionResult getAction(int actionRef);

	/**
	 * 
	 * @return serviceContext
	 */
	public ServiceContext getServiceContext();

	/**
	 * 
	 * @param names
	 * @param response
	 * @return map
	 */
	public Map<String, Parameter> resolveParameters(List<String> names, boolean response);

	/**
	 * 
	 * @return config
	 */
	public ConfigProvider getConfig();

}
