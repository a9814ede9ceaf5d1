/*
 * Wraps one service definition and gets its request handler once, at construction, from the
 * variant's data source config. Transmit and parse calls then go to that handler.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ZengineService implements EcuAccessor {
	private ExtendedRecord definition;
	private DiagnosticRequestHandler handler;

	public ZengineService(final ExtendedRecord definition,
			final VehicleInfoSource ecuVariant) {
		this.definition = definition;
		// The handler receives this object, so the definition is assigned first.
		handler = ecuVariant.getDataSource().getConfig().createRequest(this);
	}

	@Override
	public String getName() {
		return definition.getName();
	}

	@Override
	public ExtendedRecord getSession() {
		return definition;
	}
	
	@Override
	public EcuResults getEcuResults(final ParamTree params) 
			throws  ZengineException,
					ConnectionException,
					FunctionException,
					InterruptedException {
		return handler.transmit(params);
	}

	@Override
	public EcuResult getEcuResult(EcuResponse ecuResponse) {
		return handler.parse(ecuResponse);
	}
}
