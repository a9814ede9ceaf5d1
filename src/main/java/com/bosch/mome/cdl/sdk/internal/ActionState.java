/*
 * A plain holder with package-private fields that the sub-engine run fills in and package code
 * reads directly.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The outcome of a sub-engine run (an actuator's preconditions): the RESULT flag, the text shown
 * when it is false, and whether that text is shown full screen.
 */
public class ActionState {

	boolean failed;
	DisplayValue result;
	boolean complete;
}
