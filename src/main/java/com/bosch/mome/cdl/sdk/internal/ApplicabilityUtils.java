/*
 * Returns true only when the data source's attribute factory is an IdentificationQuery whose
 * attributes map the identifier to exactly "TRUE" and the config reports not enabled; every other
 * case gives false.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public final class ApplicabilityUtils {
	private static Logger log = LoggerFactory.getLogger(ApplicabilityUtils.class);

	private ApplicabilityUtils() {
		// Private constructor to prevent instantiation
	}

	public static boolean isApplicable(String identifier, DiagnosticDataSource dataSource, ConfigProvider config) {
		NamedAttributes attrFactory = dataSource.getFactory();

		if (attrFactory != null) {
			Map<String, String> attributes = attrFactory.getAttributes();
			return (attrFactory instanceof IdentificationQuery && attributes.containsKey(identifier)
					&& attributes.get(identifier).equals("TRUE") && !config.isEnabled()) ? true : false;
		}

		// With no attribute factory there are no attributes to inspect, so the answer falls back
		// to false.
		log.info("We were asked for Toyota applicability but we cant check that right now");
		return false;
	}
}
