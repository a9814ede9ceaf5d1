/*
 * Checked exception type with no members beyond the implicit default constructor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TimeoutException2 extends Exception
{
	
}
