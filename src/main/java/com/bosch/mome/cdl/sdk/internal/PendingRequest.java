/*
 * Plain holder pairing an identification request with a count and a listener.
 */
package com.bosch.mome.cdl.sdk.internal;

public class PendingRequest extends NamedValueHolder {
  IdentValue request;
  int count;
  ModeRecord.InfoId listener;
}
