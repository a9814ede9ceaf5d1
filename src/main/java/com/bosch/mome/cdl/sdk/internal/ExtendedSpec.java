/*
 * Interface that extends Parameter and adds no members.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ExtendedSpec extends Parameter {
}
