package com.bosch.mome.cdl.sdk.internal;

/**
 * Identifies the variant of the ECU that a zengine talks to, by the ECU's identification
 * description (VariantIdentifier3), without keeping ident data between runs.
 */
public class EcuIdentifier {

	private final ConfigProvider config;
	private final Zengine zengine;
	private final Extensions extensions;
	private DivaaVariant variant;

	public EcuIdentifier(ConfigProvider config, Zengine zengine, Extensions extensions) {
		this.config = config;
		this.zengine = zengine;
		this.extensions = extensions;
	}

	public DivaaVariant identify()
			throws ZengineException, ConnectionException, BaseFunctionException, InterruptedException {
		variant = (DivaaVariant) new VariantIdentifier3(config, extensions).execute(zengine, new NoOpSettingsStore());
		return variant;
	}

	/**
	 * Forgets the identified variant.
	 */
	public void reset() {
		variant = null;
	}
}
