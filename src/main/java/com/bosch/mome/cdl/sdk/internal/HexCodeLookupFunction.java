/*
 * Script function that builds a lookup key from a name and a numeric code, resolves the key
 * through the ServiceContext and wraps the text it finds as a Value2 for the configured channel.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

import lombok.SneakyThrows;

/**
 * getVAGTP20ActText(name, code): the text of an actuator code. The code becomes at least two
 * upper-case hex digits and the key "name_XX" is resolved in the variant, e.g. "ACT" and 10 give
 * "ACT_0A". The result is that text, or EMPTY when the variant does not know the key.
 */
public class HexCodeLookupFunction extends ContextFunction {

	public HexCodeLookupFunction(ServiceContext context) {
		super(context);
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> params) {
		// Null or any count other than two is rejected before either parameter is read.
		if (params == null || params.size() != 2) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "two"));
		}
		String name = params.get(0).asString();
		// "0x0A", "10" and 10 all give 0A.
		String code = String.format("%02X", params.get(1).asBigDecimal().toBigInteger());
		// Codes above 255 keep all their digits, e.g. 300 gives the key "name_12C".
		String textCode = context.resolveName(name + "_" + code);
		if (textCode == null) {
			return Value2.EMPTY;
		}
		// Only reached when the key resolved; the value takes the channel from the context's
		// config.
		return new Value2(TextFactory.createValue(null, context.getConfig().getChannel(), textCode));
	}
}
