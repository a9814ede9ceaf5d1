/*
 * A script function that requires exactly four arguments. It returns early when the fourth is
 * false; otherwise it passes name, value and unit to AddFreezeFrameEntryFunction.add with a null
 * config. It always returns an empty Value2.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

/**
 * addFFEntryToyotaApplicability(name, value, unit, applicable): adds one freeze-frame value,
 * given as texts, to the first freeze frame in state "ffList", but only when the applicability
 * argument is true. The texts are read without a language provider.
 */
public class AddFreezeFrameEntryFunction2 extends ContextFunction {

	public AddFreezeFrameEntryFunction2(ServiceContext context) {
		super(context);
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> args) {
		if (args == null || args.size() != 4) {
			throw new ArgumentException("Expected four arguments");
		}
		// "", 0 and false mean not applicable: nothing is added.
		if (!args.get(3).asBoolean()) {
			return new Value2("");
		}
		// Both null and "" become a null unit, so no unit is added; a unit such as "km/h" is
		// passed on unchanged.
		String unitText = args.get(2).asString();
		// An empty unit shows no unit.
		AddFreezeFrameEntryFunction.add(context, null, args.get(0).asString(), args.get(1).asString(),
				(unitText == null || unitText.length() == 0) ? null : unitText);
		return new Value2("");
	}
}
