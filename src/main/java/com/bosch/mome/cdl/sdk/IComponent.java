/*
 * Marker interface, with no members, for every object a Plugin returns.
 */
package com.bosch.mome.cdl.sdk;

public interface IComponent {
}
