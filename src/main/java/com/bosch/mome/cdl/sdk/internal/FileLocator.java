/*
 * Moves from a location to a child by identifier and opens the location as a stream source.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.FileNotFoundException;

public interface FileLocator
{
	FileLocator resolve(String identifier);

	StreamSource open() throws FileNotFoundException;
}
