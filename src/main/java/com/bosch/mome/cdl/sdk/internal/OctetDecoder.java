/*
 * Decodes a byte range from a buffer into a child node named after the record; only ByteDataRecord
 * descriptions are accepted.
 */
package com.bosch.mome.cdl.sdk.internal;

public class OctetDecoder implements DdoDecoder {

	@Override
	public void decode(CoderRegistry context, ByteBuffer2 buffer, int offset,
			IntegerValue info, ParamTree node) throws DiagnosticException4 {

		if (!(info instanceof ByteDataRecord)) {
			throw new DiagnosticException4(
					"Decoder requires type DDOOctet! Type: "
							+ info.getClass());
		}
		ByteDataRecord octets = (ByteDataRecord) info;

		try {
			// The start is getValue2 shifted by offset, and index is passed as the second
			// argument; range errors thrown by copyRange are rethrown as DiagnosticException4.
			byte[] value = buffer.copyRange(octets.getValue2().intValue() + offset,
					octets.index.intValue());
			ParamTree prop = new ParamTree(octets.getName(), value);
			node.addChild(prop);
		} catch (ArrayIndexOutOfBoundsException e1) {
			throw new DiagnosticException4(e1.getMessage(), e1);
		} catch (IllegalArgumentException e) {
			throw new DiagnosticException4(e.getMessage(), e);
		}
	}

}
