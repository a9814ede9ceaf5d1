/*
 * Loads a lookup table shipped as a class resource named after the type, copies it to a file in
 * the temporary directory and opens it as a TableStore, with a reader built from the table's
 * parameters. lookup turns a text key into a numeric id and fetches the stored bytes for it. It
 * returns them decoded through the reader as UTF-8 text, or null if the key is absent or an error
 * occurs.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

import lombok.SneakyThrows;

public class MantabTable {
	private TableStore file;
	private TableReader reader;
	/**
	 * Scratch array reused across lookups and grown only when a record is larger, so all calls on
	 * one instance share it.
	 */
	private byte[] buffer;

	private Logger log = LoggerFactory.getLogger(MantabTable.class);

	@SneakyThrows
	public MantabTable(String resType) {
		String mantabRes = resType.toLowerCase() + "_mantab.daxc";
		InputStream mantabStream = getClass().getResourceAsStream(mantabRes);
		try {
			if (mantabStream != null) {
				// The temp file is created only to learn the temporary directory and is deleted
				// right away. The table goes to a name derived from resType's hash and replaces
				// any earlier copy.
				File temp = File.createTempFile("mantab", ".dat");
				File tmpDir = temp.getParentFile();
				boolean result = temp.delete();
				if (log.isErrorEnabled()) {
					log.error("Temp File delete status : {}", result);
				}
				File mantabTempFile = new File(tmpDir, resType.hashCode()
						+ ".tmp");
				if (mantabTempFile.exists()) {
					result = mantabTempFile.delete();
					if (log.isErrorEnabled()) {
						log.error("Target File delete status : {}", result);
					}
				}
				copyStream(mantabStream, mantabTempFile);
				this.file = new TableStore(mantabTempFile);
				try {
					this.reader = CipherParamsFactory.createParams(file.params);
				} catch (TableException e) {
					final IOException ioException = new IOException(
							"Cannot access file " + mantabRes);
					ioException.initCause(e);
					throw ioException;
				}
			} else {
				throw new IOException("Mantab file not found: " + mantabRes);
			}
		} finally {
			if (mantabStream != null) {
				mantabStream.close();
			}
		}
	}

	@SneakyThrows
	private void copyStream(InputStream src, File dest) {
		OutputStream out = null;
		try {
			if (dest.exists()) {
				boolean result = dest.delete();
				if (log.isErrorEnabled()) {
					log.error("Dest File delete status : {}", result);
				}
			}
			out = new FileOutputStream(dest);

			byte[] buf = new byte[1024];
			int len;
			while ((len = src.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (src != null) {
				src.close();
			}
		}
	}

	public final String lookup(String text) {
		long id;
		// Keys made only of lowercase hex digits are read as base 16, so 1a gives id 26; any other
		// text uses its String hash.
		if (text.matches("[0-9a-f]*")) {
			id = new BigInteger(text.replace("0x", ""), 16).longValue();
		} else {
			id = text.hashCode();
		}

		try {
			byte[] data = file.find(id);
			if (data != null) {
				if (buffer == null || buffer.length < data.length) {
					buffer = new byte[data.length];
				}
				int size = reader.read(data, buffer);
				byte[] byteArr = ArrayCopy.copyOf(buffer, size);
				return new String(byteArr, 0, byteArr.length, "UTF-8");
			} else {
				return null;
			}
		} catch (IOException e) {
			if (log.isInfoEnabled()) {
				log.info("Exception while retrieving the mantab data", e);
			}
			return null;
		} catch (TableException e) {
			if (log.isInfoEnabled()) {
				log.info("Exception while retrieving the mantab data", e);
			}
			return null;
		}
	}

}
