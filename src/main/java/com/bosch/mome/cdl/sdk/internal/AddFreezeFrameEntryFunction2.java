package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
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
		List<ServiceCallInfo> ffList;
		if (context.getState().variables.get("ffList") instanceof List) {
			ffList = (List<ServiceCallInfo>) context.getState().variables.get("ffList");
		} else {
			ffList = new ArrayList<ServiceCallInfo>();
		}

		DiagnosticDataSource channel = context.getConfig().getChannel();
		DisplayValue name = TextFactory.createValue(null, channel, args.get(0).asString());
		DisplayValue value = TextFactory.createValue(null, channel, args.get(1).asString());
		String unitText = args.get(2).asString();
		// An empty unit shows no unit.
		DisplayValue unit = (unitText == null || unitText.length() == 0) ? null
				: TextFactory.createValue(null, channel, unitText);

		ffList.get(0).getServiceCalls().add(new SignalMapping(name, value, unit, null));
		return new Value2("");
	}
}
