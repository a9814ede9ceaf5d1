/*
 * Encoder that stamps a fresh random number onto a SimpleMessage before passing it to an integer
 * parameter encoder.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.Random;

public class RandomEncoder extends AbstractStructEncoder {

	private static Random random = new Random();

	private DdoIntegerParamEncoder delegate;

	public RandomEncoder() {
		delegate = new DdoIntegerParamEncoder();
	}

	@Override
	public void encode(ByteBuffer2 buffer, int index, IntegerValue value, ParamTree mode, ContextVariables context)
			throws DiagnosticException4 {
		// Any value that is not a SimpleMessage is rejected with DiagnosticException4 before
		// anything is written.
		if (!(value instanceof SimpleMessage)) {
			throw new DiagnosticException4("Encoder requires type DDORand! Type: " + value.getClass());
		}
		// A signed 32-bit value from one shared Random, converted through its decimal string, so
		// it may be negative.
		BigInteger randomNumber = new BigInteger(String.valueOf(random.nextInt()));

		SimpleMessage msg = (SimpleMessage) value;
		msg.randomValue = randomNumber;
		delegate.encode(buffer, index, value, mode);
	}
}
