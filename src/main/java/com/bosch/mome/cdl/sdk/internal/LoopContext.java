/*
 * Mutable holder for loop state that same-package code reads and writes directly.
 */
package com.bosch.mome.cdl.sdk.internal;

public class LoopContext {
	boolean isSet;
	boolean isActive;
	ParamTree current;
	String label;
	DiagnosticSession4 status;
	/**
	 * Every instance gets its own ParamTree named "LOOP".
	 */
	ParamTree loopEnd = new ParamTree("LOOP");
}
