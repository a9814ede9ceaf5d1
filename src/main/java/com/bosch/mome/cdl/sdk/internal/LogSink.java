package com.bosch.mome.cdl.sdk.internal;

/**
 * Interface for LEO diagnostic logging. Simple "sink" (aka listener) for diagnostic messages.
 */
public interface LogSink {
	/**
	 * Severity levels in ascending order, from DEBUG up to ERROR.
	 */
	public enum LogLevel {
		DEBUG, 
		INFO,
		WARNING,
		ERROR
	};

	/**
	 * Log message with given log level.
	 */
	void log(LogLevel level, String message);
}
