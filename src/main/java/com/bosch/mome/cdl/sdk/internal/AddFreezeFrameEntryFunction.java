/*
 * A script function that checks for two or three arguments, reads them as texts and appends one
 * SignalMapping to the service calls of the first entry in the "ffList" state variable. The static
 * add does the work and is shared with AddFreezeFrameEntryFunction2, which passes a null config.
 * evaluate always returns an empty Value2, so the function is called for its side effect.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * addFFEntry(name, value[, unit]): adds one freeze-frame value, given as texts, to the first
 * freeze frame in state "ffList". Unlike addFFEntryFFAVs the value is shown as given, not
 * converted through an actual value.
 */
public class AddFreezeFrameEntryFunction extends ContextFunction {

	private final ConfigProvider config;

	public AddFreezeFrameEntryFunction(ServiceContext context, ConfigProvider config) {
		super(context);
		this.config = config;
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> args) {
		// With two arguments no unit is added; one argument, or four or more, raise
		// ArgumentException.
		if (args == null || args.size() < 2 || args.size() > 3) {
			throw new ArgumentException("Expected two or three arguments");
		}
		add(context, config, args.get(0).asString(), args.get(1).asString(),
				args.size() == 3 ? args.get(2).asString() : null);
		return new Value2("");
	}

	/** Adds name, value and unit (none when null) as texts to the first freeze frame in "ffList". */
	static void add(ServiceContext context, ConfigProvider config, String nameText, String valueText,
			String unitText) {
		List<ServiceCallInfo> ffList;
		// As in addFFEntryFFAVs, the list must already hold an entry; it is not stored back.
		if (context.getState().variables.get("ffList") instanceof List) {
			ffList = (List<ServiceCallInfo>) context.getState().variables.get("ffList");
		} else {
			// The fallback list is empty, so ffList.get(0) below throws IndexOutOfBoundsException
			// when the state holds no list.
			ffList = new ArrayList<ServiceCallInfo>();
		}

		// All three texts are read against the same data source channel.
		DiagnosticDataSource channel = context.getConfig().getChannel();
		DisplayValue name = TextFactory.createValue(config, channel, nameText);
		DisplayValue value = TextFactory.createValue(config, channel, valueText);
		DisplayValue unit = unitText != null ? TextFactory.createValue(config, channel, unitText) : null;

		// The entry is appended in place to the list in state, so later readers of "ffList" see it
		// without a store.
		ffList.get(0).getServiceCalls().add(new SignalMapping(name, value, unit, null));
	}
}
