/*
 * Adds a package-private name field to NamedValueHolder.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedEntry extends NamedValueHolder {

    String name;
}
