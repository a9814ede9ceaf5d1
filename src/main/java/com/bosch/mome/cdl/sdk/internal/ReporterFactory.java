package com.bosch.mome.cdl.sdk.internal;

import java.io.PrintStream;

/**
 * Implementations create a Vci for the given int and PrintStream.
 */
public interface ReporterFactory {
	Vci createReporter(int i, PrintStream stream);
}
