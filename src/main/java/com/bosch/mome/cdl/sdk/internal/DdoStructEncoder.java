/*
 * Encodes a ChildTemplateGroup by handing each child to its own encoder at the group's offset plus
 * the caller's; any other source type raises DiagnosticException4.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DdoStructEncoder  extends AbstractStructEncoder {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void encode(ByteBuffer2 buffer, int bitOffset, IntegerValue source, ParamTree data, ContextVariables context) throws DiagnosticException4 {

		if (source instanceof ChildTemplateGroup) {
			final ChildTemplateGroup tem = (ChildTemplateGroup) source;
			for (IntegerValue param : tem.getChildren()) {
				RequestEncoder subEncoder = Encoders.encoderFor(param);
				// A group value of 8 with bitOffset 16 places every child at 24.
				subEncoder.encode(buffer, tem.getValue2().intValue() + bitOffset, param, data, context);
			}
		} else {
			throw new DiagnosticException4("Encoder requires type DDOComParamStructure! Type: " + source.getClass());
		}	
	}
}
