/*
 * Works out an ECU ident string once, in the constructor. It takes the ident either from the demo
 * configuration or from a byte range cut out of the first pre-read comInit response and turned
 * into hex without spaces. In the second case it also stores the ident in the protocol variables.
 * readIdentificationValues returns null.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;
import java.util.Map;

/**
 * Takes the ECU ident from the pre-read comInit responses, or from the demo configuration.
 */
public class EcuIdentProvider implements IdentificationSource {
	private Logger log = LoggerFactory.getLogger(getClass());
	String ecuIdent = "";
	ByteBuffer2 comData;

	public EcuIdentProvider(ConfigProvider configProvider, Map<String, String> config, DiagnosticSession executor) {
		// With the config provider enabled, the ident comes straight from DemoEcuident and comData
		// is an empty buffer.
		if (configProvider.isEnabled()) {
			//Demo config
			ecuIdent = config.get("DemoEcuident");
			comData = new ByteBuffer2();
		}else {
			Object comInitResponses = executor.getProtocol().variables.get("MSP_CP_COMINIT_RESPONSES");
			if (comInitResponses instanceof EcuResponses && !((EcuResponses)comInitResponses).responses.isEmpty()) {
				comData = ((EcuResponses)comInitResponses).responses.get(0).response;
				if (log.isErrorEnabled()) {
					log.error("Alfa common ident uses pre-read com data comInit sequence. Data: {}", comData);
				}
				if (comData != null) {
					try {
						int initialByte = Integer.parseInt(config.get("IdentInitialByte"));
						// One is added to the configured length before copying. For example,
						// IdentInitialByte 2 and EcuidentLength 4 pass 2 and 5 to copyRange.
						int ecuidentLength = Integer.parseInt(config.get("EcuidentLength")) + 1;
						ecuIdent = HexFormatter.toHex(new ByteBuffer2(comData.copyRange(initialByte, ecuidentLength)), true).replaceAll(" ", "");

						executor.getProtocol().variables.put("IdentDialog_Ident1", ecuIdent);
					} catch (ArrayIndexOutOfBoundsException e) {
						if (log.isInfoEnabled()) {
							log.info("Not enough bytes for ecuident value", e);
						}
					}
				}
			}
		}
	}

	@Override
	public List<IdentificationValue> readIdentificationValues() {
		return null;
	}
}
