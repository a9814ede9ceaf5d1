/*
 * Memberless abstract entity; RequestOptions reads its filter field as this type.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class DtcFilter extends AbstractEntity {

}
