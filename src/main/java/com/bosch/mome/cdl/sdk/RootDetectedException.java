/*
 * Checked exception that SDK.init throws when the device is reported rooted.
 */
package com.bosch.mome.cdl.sdk;

public class RootDetectedException extends Exception {

}
