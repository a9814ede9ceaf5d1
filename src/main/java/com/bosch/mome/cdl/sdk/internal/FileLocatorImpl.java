package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Points at one file system path: resolve builds child paths under it, and open wraps that path in
 * a file-backed stream source.
 */
class FileLocatorImpl implements FileLocator
{
	private File file;

	public FileLocatorImpl(File file)
	{
		this.file = file;
	}

	@Override
	public FileLocator resolve(String identifier)
	{
		return new FileLocatorImpl(new File(file, identifier));
	}


	@Override
	public StreamSource open() throws FileNotFoundException
	{		
		return new FileBackedStream(file);
	}
	
	
}
