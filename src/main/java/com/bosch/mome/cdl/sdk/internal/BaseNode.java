/*
 * Abstract Node subtype that adds no members of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class BaseNode extends Node {

}
