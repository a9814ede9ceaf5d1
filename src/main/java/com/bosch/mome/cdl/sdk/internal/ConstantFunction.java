/*
 * Looks up a named constant through the service context and takes exactly one argument. It returns
 * an empty value when the name does not resolve. A hexadecimal result such as "0x1F" is returned
 * as decimal text "31", and any other result is returned unchanged.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.List;

import lombok.SneakyThrows;

public class ConstantFunction extends ContextFunction {

	private Logger log = LoggerFactory.getLogger(ConstantFunction.class);

	public ConstantFunction(ServiceContext context) {
		super(context);
	}

	@Override
	@SneakyThrows
	public Value2 evaluate(List<Value2> parameter) {
		if ((parameter == null) || (parameter.size() != 1)) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one"));
		} else {
			final String fVal = parameter.get(0).asString();
			final String look = this.context.resolveName(fVal);

			if (look == null) {
				log.trace("Constant {} not found at variant {}", fVal, context.getName());
				return Value2.EMPTY;
			} else if (look.startsWith("0x") && look.matches("0x[0-9a-fA-F]+")) {
				return new Value2(String.valueOf(new BigInteger(look.substring(2), 16)));
			} else {
				return new Value2(look);
			}
		}
	}
}
