/*
 * Accepts a variant only when countrycodes.properties lists it as a key on a line whose value
 * contains the given country. The resource is read once in the constructor; if loading throws
 * IOException the set stays empty and every variant is rejected.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.util.HashSet;

public class CountryCodeFilter implements NameFilter {

	private Logger logger = LoggerFactory.getLogger(getClass());
	private HashSet<String> countryCodes;
	private String country;

	public CountryCodeFilter(String country) {
		this.countryCodes = new HashSet<String>();
		this.country = country;
		try {
			StreamSource source = new ClassLoaderResolver(getClass().getClassLoader()).child("countrycodes.properties")
					.open();
			String textBlock = source.getName();
			source.close();
			// Lines without exactly one "=" are skipped; keys are trimmed but values are not.
			// Matching is a substring test, so country "DE" matches a value "DE,AT".
			String[] lines = textBlock.split("\n");
			for (String line : lines) {
				String[] split = line.split("=");
				if (split.length == 2) {
					String key = split[0].trim();
					if (split[1].contains(country)) {
						countryCodes.add(key);
					}

				}
			}
		} catch (IOException e) {
			if (logger.isInfoEnabled()) {
				logger.info("Could not load countrycodes", e);
			}
		}
	}

	@Override
	public boolean isSupported(String variant) {
		return countryCodes.contains(variant);
	}
}
