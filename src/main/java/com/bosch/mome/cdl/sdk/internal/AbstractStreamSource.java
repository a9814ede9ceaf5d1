/*
 * Wraps one InputStream given at construction; openStream returns that same instance on every call
 * and close closes it.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.io.InputStream;

abstract class AbstractStreamSource implements StreamSource
{
	private InputStream stream;

	public AbstractStreamSource(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public InputStream openStream()
	{
		return stream;
	}

	@Override
	public void close() throws IOException
	{
		stream.close();
	}
	
	@Override
	public String getName() throws IOException
	{
		// Reads the rest of the stream and decodes it as UTF-8, leaving the stream at its end for
		// anyone who reads it afterwards.
		ByteBuffer2 buff = StreamUtil.readBytes(stream);
		byte[] copy = new byte[buff.length];
		System.arraycopy(buff.data, 0, copy, 0, buff.length);
		return new String(copy, "UTF8");
	}
}
