/*
 * Adds nothing to StringValueWrapper, so it differs from its parent only by its runtime type.
 */
package com.bosch.mome.cdl.sdk.internal;

public class EmptyStringValueWrapper extends StringValueWrapper {

}
