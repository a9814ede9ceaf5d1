package com.bosch.mome.cdl.sdk.internal;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class OutputCapture
{
	private static volatile OutputCapture instance = null;
	/**
	 * buffer that receives everything written to the print stream
	 */
	public volatile ByteArrayOutputStream buffer;
	/**
	 * print stream writing into the buffer
	 */
	volatile PrintStream printStream;

	protected OutputCapture()
	{
		// 15000 is only the initial capacity, since ByteArrayOutputStream grows as needed. Nothing
		// here clears what has been printed.
		buffer = new ByteArrayOutputStream(15000);
		printStream = new PrintStream(buffer);
	}

	public static OutputCapture getInstance()
	{
		if (instance == null)
		{
			instance = new OutputCapture();
		}
		return instance;
	}

}
