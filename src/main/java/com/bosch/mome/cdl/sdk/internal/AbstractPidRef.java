/*
 * Abstract subtype of DtcFilter that adds no members of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class AbstractPidRef extends DtcFilter
{
  
}
