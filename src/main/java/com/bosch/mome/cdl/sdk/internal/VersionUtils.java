package com.bosch.mome.cdl.sdk.internal;

public final class VersionUtils {

	/**
	 * Parses the given version string into an integer: the dots are removed and the remaining digits are read as a
	 * hexadecimal number. If four digits remain, "00" is appended first. Returns 0 for null or unparseable input.
	 *
	 * <pre>
	 * "4.09.03" -> 0x040903
	 * "2010"    -> 0x201000
	 * </pre>
	 */
	public static int parseVersion(String version) {
		int result = 0;
		if (version != null) {
			String revision = version.trim().replace(".", "");

			if (revision.length() == 4) {
				// read 2010 as 2.10.00, not as 2.1.0
				revision += "00";
			}

			try {
				// Reading as hex keeps each two-digit group as one byte, so 4.09.03 (0x040903)
				// compares above 4.08.00 (0x040800).
				result = Integer.parseInt(revision, 16);
			} catch (NumberFormatException e) {
				// ignore => return 0
			}
		}
		return result;
	}
}
