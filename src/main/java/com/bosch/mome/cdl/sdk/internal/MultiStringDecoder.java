/*
 * Decodes every part of a composite parameter at the same offset into out. It then joins the leaf
 * values of those parts, in order, into one string node named after the composite.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class MultiStringDecoder implements DdoDecoder {

	@Override
	public void decode(CoderRegistry registry, ByteBuffer2 resp, int offset, IntegerValue value, ParamTree out)
			throws DiagnosticException4 {

		if (!(value instanceof CompositeParameter)) {
			throw new DiagnosticException4("Decoder requires type DDOMultiStringParam! Type: " + value.getClass());
		}
		CompositeParameter typedValue = (CompositeParameter) value;

		List<IntegerValue> parts = typedValue.children;

		StringBuilder sb = new StringBuilder();

		for (IntegerValue part : parts) {
			// All parts share one offset, and their decoded nodes stay in out as siblings of the
			// joined node.
			registry.coderFor(part).decode(registry, resp, offset, part, out);

			ParamTree decoded = out.getChild(part.getName());
			int childSize = decoded.children==null?0:decoded.children.size();
			// A decoded part with children contributes nothing, and null leaf values are skipped;
			// an empty parts list yields an empty string.
			Object value1 = childSize >0 ? null : decoded.value;

			if (value1 != null) {
				sb.append(value1.toString());
			}
		}

		String content = sb.toString();

		ParamTree newComplexParent = new ParamTree(typedValue.getName(), content);
		out.addChild(newComplexParent);
	}
}
