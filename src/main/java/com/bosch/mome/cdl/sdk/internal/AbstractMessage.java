/*
 * Abstract DtcFilter subtype that also implements TaskRunner, adding no members.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class AbstractMessage extends DtcFilter implements TaskRunner 
{}
