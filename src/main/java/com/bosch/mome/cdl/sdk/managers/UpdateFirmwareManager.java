/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.bosch.mome.cdl.sdk.managers;

public class UpdateFirmwareManager {
}
