/*
 * Maps a child name to a FileLocator, letting callers step down from one resource location to a
 * named entry below it.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ResourceLocator {
	FileLocator child(String name);
}
