package com.bosch.mome.cdl.sdk.model.cars;

/**
 * Denotes different key formats.
 */
public enum KeyType {
	
	/**
	 * Names are the values: renaming one changes name() and what valueOf accepts.
	 */
	FAS_IDENT, 
	
	ACES_IDENT, 

	ACES_ENGINE, 
	
	ESI_IDENT,
	
	;
	
}
