package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.io.IOException;

/**
 * A language text file (sddbtext.dax): its texts are read by id through store.
 */
public class FileStore {

	public final TableStore store;

	public FileStore(File path) throws IOException {
		store = new TableStore(path);
	}
}
