/*
 * Service invocation returning a ValueStore2; close() declares no checked exception.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;

public interface ServiceCall extends Closeable {

	ValueStore2 invokeWith(Object... args);
	
	ValueStore2 invoke();

	@Override
	void close();

}
