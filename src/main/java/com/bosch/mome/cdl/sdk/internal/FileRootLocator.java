/*
 * Maps identifiers to file locators for paths directly under a fixed root directory, without
 * checking that those paths exist.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.File;

public class FileRootLocator implements ResourceLocator {
	private File rootDir;


	public FileRootLocator(File rootDir) {
		this.rootDir = rootDir;
	}


	@Override
	public FileLocator child(String identifier) {
		FileLocatorImpl locator = new FileLocatorImpl(new File(rootDir,
				identifier));
		return locator;
	}


}
