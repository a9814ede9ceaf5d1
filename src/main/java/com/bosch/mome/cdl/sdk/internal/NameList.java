/*
 * Plain holder pairing a name with an untyped list of values.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class NameList {
	String name;
	ArrayList values;
}
