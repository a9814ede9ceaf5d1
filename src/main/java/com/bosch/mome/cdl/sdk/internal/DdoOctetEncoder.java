/*
 * Writes each byte of a ByteDataRecord into the target buffer, starting at the value's getValue2
 * offset plus pos. Any other value type is rejected with DiagnosticException4.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DdoOctetEncoder extends AbstractStructEncoder {
	@Override
	public void encode(ByteBuffer2 target, int pos, IntegerValue value,	ParamTree elementPattern, ContextVariables ctx)
			throws DiagnosticException4 {
		
		if (!(value instanceof ByteDataRecord)) {
			throw new DiagnosticException4("Encoder requires type DDOOctet! Type: " + value.getClass());
		}
		
		ByteDataRecord b = (ByteDataRecord)value;
		byte[] data = b.data;
		
		for(int i = 0; i < data.length; i++){
			target.setByte(value.getValue2().intValue() + pos + i, data[i]);
		}
	}
}
