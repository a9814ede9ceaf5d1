/*
 * DialogStep subtype adding two string fields, name3 and type2.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedEntry2 extends DialogStep{
	String name3;
	String type2;
}
