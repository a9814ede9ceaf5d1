/*
 * Flags a failed clear-DTC precondition in the context variables, and with exactly one argument
 * also stores that argument's resolved text.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class SetPreconditionFailedTxtFunction extends ContextFunction {

	private ConfigProvider precondition;

	public SetPreconditionFailedTxtFunction(ServiceContext context, ConfigProvider precondition) {
		super(context);
		this.precondition = precondition;
	}

	@Override
	public Value2 evaluate(List<Value2> values) {
		if (values != null && values.size() == 1) {
			Value2 td = values.get(0);
			ContextVariables variables = this.context.getState();
			DisplayValue textKey = TextFactory.createValue(this.precondition, this.context.getConfig().getChannel(), td.asString());
			variables.variables.put("clearDTCPrecondFailedTxt", textKey);
		}
		ContextVariables variables = this.context.getState();
		// Set on every call, whether or not a text was supplied. The function returns an empty
		// Value2.
		variables.variables.put("clearDTCPrecondFailed", Boolean.TRUE);
		return new Value2("");
	}
}
