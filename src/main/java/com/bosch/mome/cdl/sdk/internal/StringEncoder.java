/*
 * Writes one string-typed parameter into a request buffer at the parameter's offset plus the given
 * base offset. It writes either BCD digits or text in the parameter's charset, which is ISO-8859-1
 * unless the parameter names another.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.UnsupportedEncodingException;

public class StringEncoder extends AbstractStructEncoder {
	@Override
	public void encode(ByteBuffer2 requestData, int offset,
			IntegerValue dataParam, ParamTree param,
			ContextVariables contextVariables) throws DiagnosticException4 {
		if (!(dataParam instanceof DataItem)) {
			throw new DiagnosticException4(
					"Encoder requires type DDOCStringParam! Type: "
							+ dataParam.getClass());
		}
		DataItem stringParam = (DataItem) dataParam;

		String value = stringParam.unit;
		// Without a fixed value, the value comes from the param tree node of the same name. A node
		// with children counts as having no value, which skips an optional parameter and fails a
		// required one.
		if (value == null) {
			ParamTree subTree = param.find(stringParam.getName());
			Object objVal = (subTree.children == null ? 0
					: subTree.children.size()) > 0 ? null : subTree.value;
			if (objVal == null && !stringParam.required) {
				return;
			} else if (objVal == null) {
				throw new DiagnosticException4(
						"Request params w/o values not yet supported: "
								+ dataParam);
			}
			value = String.valueOf(objVal);
		}

		String text = "ISO-8859-1";
		if (stringParam.text != null) {
			text = stringParam.text;
		}

		// A leading 0x is dropped, so 0x1234 is encoded as 1234.
		if (value.startsWith("0x"))
		{
			value = value.substring(2);
		}
		switch (stringParam.encoding) {
		case BCD:
			BcdEncoder.encodeBcd(value, requestData,
					stringParam.getOffset() + offset, stringParam.length);

			break;
		default:
			try {
				BcdEncoder.encodeString(value, requestData,
						stringParam.getOffset() + offset, text,
						stringParam.length);
			} catch (UnsupportedEncodingException e) {
				throw new DiagnosticException4(
						"Could not encode String",
						e);
			}

			break;
		}
	}
}
