/*
 * Supplies a fixed configuration: the debug flag given at construction, the US locale, an empty
 * Properties object and a file root locator at the JVM temp directory. localize and resolveName
 * return null for any input, and getSettings builds a new SharedContextProvider on each call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

public class Configuration implements ConfigProvider {

	private ResourceLocator sourceLocator;

	private FileRootLocator rootLocator;

	private ResourceLocator archiveLocator;

	private ResourceLocator scriptLocator;

	private Locale locale;

	private boolean debug;

	private Properties properties;

	private Configuration(boolean pDebug, Locale pLocale) {
		this.sourceLocator = null;
		this.rootLocator = null;
		this.archiveLocator = null;
		this.scriptLocator = null;
		this.debug = pDebug;
		this.locale = pLocale;
		this.properties = new Properties();
		// java.io.tmpdir is read once here, so later changes to that property do not move the
		// root.
		File sharedDir = new File(System.getProperty("java.io.tmpdir"));
		this.rootLocator = new FileRootLocator(sharedDir);
	}

	public Configuration(boolean pDebug) {
		this(pDebug, Locale.US);
	}

	@Override
	public boolean isEnabled() {
		return debug;
	}

	@Override
	public String localize(String pKey) {
		// No lookup is done; every key yields null.
		return null;
	}

	@Override
	public String resolveName(IntegerLongRecord p) {
		return null;
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	@Override
	public ResourceLocator getValue() {
		return rootLocator;
	}

	@Override
	public ResultLookup getSettings() {
		return new SharedContextProvider();
	}

}
