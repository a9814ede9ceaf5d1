package com.bosch.mome.cdl.sdk.internal;

/**
 * Hands out the same shared store for every requested id.
 */
public final class SharedContextProvider implements ResultLookup {
	
	/**
	 * Created once per provider, so only callers of the same provider share this store.
	 */
	private NoOpSettingsStore store = new NoOpSettingsStore();
	
	@Override
	public final SettingsStore lookupResult(String id) {
		return store;
	}

}
