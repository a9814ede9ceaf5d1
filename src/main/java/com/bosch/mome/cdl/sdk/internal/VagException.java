/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public class VagException extends Exception {

}
