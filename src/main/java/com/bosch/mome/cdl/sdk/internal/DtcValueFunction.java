package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

/**
 *  Builtin function to access the description text of the currently handled DTC.
 */
public class DtcValueFunction extends ContextFunction {

	public DtcValueFunction(ServiceContext serviceContext) {
		super(serviceContext);
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> para) {
		// The arguments are ignored, and the DTC comes from the state value "ffDTC". When it is
		// missing, ArgumentException propagates undeclared through SneakyThrows.
		Dtc3 dtc = (Dtc3) context.getState().variables.get("ffDTC");
		if (null == dtc) {
			throw new ArgumentException("Could not find the DTC");
		}
		return new Value2(dtc.description);		
	}
}
