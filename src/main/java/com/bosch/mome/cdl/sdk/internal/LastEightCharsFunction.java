/*
 * Joins all parameters into one string and keeps at most its last eight characters, so
 * "ABCDEFGHIJ" becomes "CDEFGHIJ"; shorter results come back unchanged.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class LastEightCharsFunction extends AbstractFunction {
	private Logger logger = LoggerFactory.getLogger(LastEightCharsFunction.class);

	@Override
	public Value2 evaluate(List<Value2> params) { 
		ValueConcatenator valueConcatenator = new ValueConcatenator();
		String content = valueConcatenator.evaluate(params).asString();
		int length = content.length();
		if (length > 8) {
			content = content.substring(length - 8, length);
		}
		return new Value2(content);
	}

}
