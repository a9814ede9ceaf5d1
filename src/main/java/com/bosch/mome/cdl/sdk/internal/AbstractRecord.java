/*
 * Abstract base for record entities; it adds nothing to AbstractEntity.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class AbstractRecord extends AbstractEntity {

}
