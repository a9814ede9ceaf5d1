/*
 * Decodes a repeated group. Starting at offset plus value2, each pass decodes all children at the
 * current position into a node named after the parent with "_" and a counter, then moves ahead by
 * step. ENDOFPDU repeats while a whole step still fits in the buffer. ZERO and HEX-FF also stop at
 * a 0x00 or 0xFF byte at the current position. A missing or unknown terminator, or no children,
 * throws.
 */
package com.bosch.mome.cdl.sdk.internal;

public class LoopDecoder implements DdoDecoder {

	@Override
	public void decode(CoderRegistry registry, ByteBuffer2 resp, int offset, IntegerValue value, ParamTree out)
			throws DiagnosticException4 {

		if (!(value instanceof ValueRecord)) {
			throw new DiagnosticException4("Decoder requires type DDOLoopTerminated! Type: " + value.getClass());
		}
		ValueRecord typedValue = (ValueRecord) value;

		ParamTree complexParent = new ParamTree(value.getName(), null, ValueType.COMPLEX_LOOP);
		out.addChild(complexParent);

		String terminator = typedValue.getValue3();
		if (terminator == null) {
			throw new DiagnosticException4("TERMINATOR required for loop");
		}
		// Case and surrounding spaces are normalized, so " zero" matches ZERO.
		terminator = terminator.toUpperCase().trim();

		if (((IndexedEntry2) value).getChildren().size() == 0) {
			throw new DiagnosticException4("LOOP requires children");
		}

		int cruise = 0;
		int consumed = 0;
		if("ENDOFPDU".equals(terminator)) {
			// With value2 2, offset 1, step 4 and length 15, passes start at 3, 7 and 11; the next
			// start, 15, fails because 15 + 4 > 15.
			while(((typedValue.getValue2().intValue() + offset + consumed) + typedValue.getStep().intValue()) <= resp.length) {
				ParamTree loop = new ParamTree(complexParent.name + "_"
						+ (cruise++));
				for (IntegerValue child : ((IndexedEntry2) value).getChildren()) {
					registry.coderFor(child).decode(registry, resp,
						typedValue.getValue2().intValue() + offset + consumed, child,
						loop);
				}

				consumed += typedValue.getStep().intValue();
				// Each iteration node is attached only after all of its children have decoded.
				complexParent.addChild(loop);
			}
		} else if ("ZERO".equals(terminator) || "HEX-FF".equals(terminator)) {
			final int terminatorByte = "ZERO".equals(terminator) ? 0x00 : 0xFF;
			while((typedValue.getValue2().intValue() + offset + consumed) + typedValue.getStep().intValue() <= resp.length
					&& resp.getUnsignedByte(typedValue.getValue2().intValue() + offset + consumed) != terminatorByte) {
				ParamTree loop = new ParamTree(complexParent.name + "_"
						+ (cruise++));

				for (IntegerValue child : ((IndexedEntry2) value).getChildren()) {
					registry.coderFor(child).decode(registry, resp,
						typedValue.getValue2().intValue() + offset + consumed, child,
						loop);
				}

				consumed += typedValue.getStep().intValue();
				complexParent.addChild(loop);
			}
		} else {
			throw new DiagnosticException4("Unknown TERMINATOR: " + terminator);
		}
	}
}
