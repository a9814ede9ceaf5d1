package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

/**
 * Session that runs nodes and checks, addressed either by integer index or by string id, and keeps
 * variables and parameters between calls.
 */
public interface ExecutionSession {

	/**
	 * Implementations decide what state is cleared; the session's variables and parameters are
	 * what it holds.
	 */
	public void reset();

	/**
	 * 
	 * @param key
	 *            var key
	 * @param value
	 *            value
	 */
	public void setVariable(String key, Value2 value);

	/**
	 * 
	 * @param running
	 *            running flag
	 */
	public void setFlag(boolean running);

	/**
	 * 
	 * @param index
	 *            index
	 * @return check
	 * @throws ArgumentException
	 *             arg exception
	 * @throws ZengineException
	 *             ecu exception
	 * @throws ConnectionException
	 *             con ex
	 * @throws FunctionException
	 *             fn ex
	 * @throws InterruptedException
	 *             intr exception
	 */
	public Check check(Integer index) throws ArgumentException, ZengineException, ConnectionException, FunctionException,
			InterruptedException;

	/**
	 * 
	 * @return vars
	 */
	public Map<String, Value2> getVariables();

	/**
	 * 
	 * @param pExecutionContext
	 *            init param
	 */
	public void setParamResolver(ParamResolver pExecutionContext);

	/**
	 * 
	 * @param id
	 *            id
	 * @return chk
	 * @throws ArgumentException
	 *             argex
	 * @throws ZengineException
	 *             znex
	 * @throws ConnectionException
	 *             conex
	 * @throws FunctionException
	 *             funex
	 * @throws InterruptedException
	 *             intrex
	 */
	public Check check(String id) throws ArgumentException, ZengineException, ConnectionException, FunctionException,
			InterruptedException;

	/**
	 * 
	 * @param node
	 *            node
	 * @throws ValidationException
	 *             valex
	 * @throws ArgumentException
	 *             argex
	 * @throws ZengineException
	 *             zexe
	 * @throws ConnectionException
	 *             cexe
	 * @throws FunctionException
	 *             fnex
	 * @throws InterruptedException
	 *             iex
	 */
	public void execute(Integer node) throws ValidationException, ArgumentException, ZengineException,
			ConnectionException, FunctionException, InterruptedException;

	/**
	 * 
	 * @param binary
	 *            binaryname
	 * @throws ValidationException
	 *             valex
	 * @throws ArgumentException
	 *             argex
	 * @throws ZengineException
	 *             znex
	 * @throws ConnectionException
	 *             conex
	 * @throws FunctionException
	 *             funex
	 * @throws InterruptedException
	 *             intrex
	 */
	public void execute(String binary) throws ValidationException, ArgumentException, ZengineException,
			ConnectionException, FunctionException, InterruptedException;

	/**
	 * 
	 * @param list
	 *            param list
	 */
	public void setParameters(List<Parameter> list);

	/**
	 * 
	 * @param request
	 *            request
	 * @throws ArgumentException
	 *             arguementexception
	 */
	public void configure(Interaction request) throws ArgumentException;

}
