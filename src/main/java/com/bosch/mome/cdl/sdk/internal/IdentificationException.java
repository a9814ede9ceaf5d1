package com.bosch.mome.cdl.sdk.internal;

/** Error during identification. */
public class IdentificationException extends Exception {
  /**
   * Creates new {@link IdentificationException}
   *
   * @param message message description
   */
  public IdentificationException(String message) {
    // Only a message is kept; no cause is attached.
    super(message);
  }
}
