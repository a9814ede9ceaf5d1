/*
 * Contract for SDK plugins: an init hook plus lookup of components by class.
 */
package com.bosch.mome.cdl.sdk;

public interface Plugin {

    void init();

    IComponent getComponent(Class componentClassName);
}
