/*
 * Locates a resource on a class loader by a slash-joined path and opens it as a stream source.
 * resolve only builds a deeper locator, and the lookup happens in open, so a missing resource is
 * reported only when opening.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.FileNotFoundException;
import java.io.InputStream;

class ClassLoaderResource implements FileLocator {

	private ClassLoader loader;
	private String path;

	public ClassLoaderResource(ClassLoader loader, String path) {
		this.loader = loader;
		this.path = path;
	}

	@Override
	public FileLocator resolve(String newPath) {
		// Appends with a single slash, e.g. path "a" and newPath "b.txt" give "a/b.txt". The
		// receiver is left unchanged, so one locator can resolve many children.
		return new ClassLoaderResource(loader, path + "/" + newPath);
	}

	@Override
	public StreamSource open() throws FileNotFoundException {
		InputStream stream = loader.getResourceAsStream(path);
		if (stream == null) {
			throw new FileNotFoundException(path + " does not exist as resource");
		}
		return new TempFileResource(stream);
	}

}
