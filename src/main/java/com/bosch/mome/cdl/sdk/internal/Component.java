/*
 * Empty marker interface; ComponentHolder lists and returns implementations by class.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Component {
}
