/*
 * Static helpers that copy a stream into a file, close resources while discarding IOException, and
 * read a whole stream into a ByteBuffer2. The private constructor keeps the class from being
 * instantiated.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(StreamUtil.class);

	private StreamUtil() {
		
	}
	
	public static void copyStreamToFile(final InputStream ins, final File targetFile) throws IOException { 	
		
		// A null stream is rejected before the target file is opened, so no empty file is created.
		if (ins == null) {
			throw new IOException("Could not copy stream content to file. Inputstream is null");
		} 
		
		BufferedInputStream input = null; 
		BufferedOutputStream output = null;
		try { 
			// A stream that is already buffered is reused rather than wrapped a second time.
			input = (ins instanceof BufferedInputStream) ? (BufferedInputStream) ins : new BufferedInputStream(ins); 
			output = new BufferedOutputStream(new FileOutputStream(targetFile)); 
			int inputByte; 	
			// The copy goes byte by byte. Buffering on both sides keeps each read() and write()
			// from reaching the underlying streams.
			while((inputByte = input.read()) >= 0) { 
				output.write(inputByte); 
			} 
			output.flush(); 
		} finally { 
			// Both streams, including the caller's input, are closed in finally. Close failures
			// are swallowed so that an exception from the copy itself propagates.
			if (input != null) { 
					try { input.close(); } catch (IOException e) { /* ignored */ } 
			} 
			
			if (output != null) { 
					try { output.close(); } catch (IOException e) { /* ignored */ } 
			} 
		}
	}
	
	
	/** 
	 * Closes the {@link Closeable} without throwing a {@link IOException}
	 * 
	 * @param closeable
	 */
	public static void closeQuietly(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
	
	public static ByteBuffer2 readBytes(final InputStream ins) throws IOException {
		// A null stream returns null here, whereas copyStreamToFile throws for the same input.
		if (ins == null) {
			return null;
		}
		final byte[] buffer = new byte[1024];
		final ByteBuffer2 bufferStructure = new ByteBuffer2();
		int offset = 0;
		while (true) {
			// offset stays 0, so each read refills the buffer from its start. Only bytesRead bytes
			// are appended, which keeps stale bytes from earlier reads out. Reads that return 0
			// simply loop again.
			final int bytesRead = ins.read(buffer, offset, buffer.length);
			if (bytesRead < 0) {
				break;
			}
			if (bytesRead > 0) {
				bufferStructure.appendBytesLength(buffer, bytesRead);
			}
		}
		return bufferStructure;
	}
	
	

}
