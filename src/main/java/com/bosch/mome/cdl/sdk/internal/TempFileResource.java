/*
 * Stream resource that can copy its stream into a temporary file and deletes that file when
 * closed.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class TempFileResource extends AbstractStreamSource {

	private File tempFile;

	private Logger logger = LoggerFactory.getLogger(getClass());

	public TempFileResource(InputStream in) {
		super(in);
	}

	@Override
	public File asFile() throws IOException {
		// Each call makes a new temp file and keeps only the latest in tempFile for close to
		// delete; deleteOnExit also schedules removal at JVM exit.
		tempFile = File.createTempFile("dataStoreItem", ".temp");
		tempFile.deleteOnExit();
		StreamUtil.copyStreamToFile(this.openStream(), tempFile);
		if (logger.isErrorEnabled()) {
			logger.error("Installed stream resource to temp file: {} size: {} bytes", tempFile, tempFile.length());
		}
		return tempFile;
	}

	@Override
	public void close() throws IOException {
		// super.close runs first; the file is removed only if asFile was called, and a failed
		// delete is just logged.
		super.close();
		if (tempFile != null) {
			boolean success = tempFile.delete();
			if (logger.isErrorEnabled()) {
				logger.error("Deleting temp file: {} success: {}", tempFile, success ? "SUCCESS" : "FAILED");
			}
		}
	}

}
