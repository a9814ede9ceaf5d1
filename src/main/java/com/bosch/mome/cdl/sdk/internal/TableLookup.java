/*
 * Looks up a ServiceSession by a catch block name, as part of a ControlLifecycle component.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface TableLookup extends ControlLifecycle {

    ServiceSession lookup(String catchBlockName);

}
