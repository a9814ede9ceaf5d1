/*
 * Declares an empty public class with no fields or methods.
 */
package com.bosch.mome.cdl.sdk.managers;

public class DongleCheckResult {
}
