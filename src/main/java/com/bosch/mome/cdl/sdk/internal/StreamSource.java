/*
 * Named input source that can be opened as a stream or exposed as a File, and then closed.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface StreamSource extends Closeable {
	@Override
	void close() throws IOException;

	String getName() throws IOException;

	/**
	 * Declares no IOException, unlike the other three methods.
	 */
	InputStream openStream();

	File asFile() throws IOException;
}
