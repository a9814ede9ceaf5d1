package com.bosch.mome.cdl.sdk.internal;

import java.io.PrintStream;

/**
 * Implementations create a VciProvider for the given int and PrintStream.
 */
public interface ReporterFactory {
	VciProvider createReporter(int i, PrintStream stream);
}
