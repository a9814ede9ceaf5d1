/*
 * Computes a checksum over bytes that the config resolves for a security record. Parameter 0 names
 * the record with single quotes removed, parameter 1 is a map of names to values, and parameter 2
 * selects the algorithm, of which only "PSA" is handled.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class CrcFunction extends ContextFunction {
	private Logger logger = LoggerFactory.getLogger(CrcFunction.class);

	public CrcFunction(ServiceContext context) {
		super(context);
	}

	@SneakyThrows
	@Override
	public Value2 evaluate(List<Value2> params) {
		// Any function name other than "PSA", or a FunctionException from resolve, returns this
		// false value; a second parameter that is not a map returns EMPTY instead.
		Value2 result = new Value2(false);
		if (params == null || params.size() != 3) {
			throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "three"));
		}
		String securityRecordId = params.get(0).asString().replace("'", "");
		String functionName = params.get(2).asString();
		Map<Value2, Value2> mapValue = null;
		try {
			mapValue = params.get(1).asMap();

		} catch (ArgumentException e) {
			logger.warn(String.format("Wrong parameter type: expected %s.", "Map"));
			return Value2.EMPTY;
		}
		if ("PSA".equals(functionName)) {
			EcuAccessor record = context.getProperty(securityRecordId);
			ParamTree params2 = new ParamTree("PARAMS");
			for (Map.Entry<Value2, Value2> mapEntry : mapValue.entrySet()) {
				params2.addChild(new ParamTree(mapEntry.getKey().asString(), mapEntry.getValue().asString()));
			}
			params2.addChild(new ParamTree("CS_BYTE1", "0"));
			params2.addChild(new ParamTree("CS_BYTE2", "0"));
			try {

				final ByteBuffer2 buf = context.getConfig().getConfig().resolve(record.getSession(), params2);
				// CRC-16 over the response bytes, LSB first, reflected polynomial 0x8408, initial value 0xFFFF
				int crc = 0xFFFF;
				for (int j = 0; j < buf.length; j++) {
					// Each byte is fed least significant bit first: bit i is XORed with the
					// register's low bit before the shift, and a 1 applies the polynomial; no
					// final inversion follows, so an empty buffer yields 65535.
					for (int i = 0; i < 8; i++) {
						byte currentByte = (byte) buf.getUnsignedByte(j);
						int bit = crc & 1;
						crc >>= 1;
						if ((((((0x1 << i) & ((int) currentByte))) >> i) ^ bit) == 1) {
							crc = crc ^ 0x8408;
						}
					}
				}
				result = new Value2(BigDecimal.valueOf(crc));
			} catch (FunctionException e2) {
				logger.warn(e2.getMessage());
			}
		}
		return result;
	}

}
