package com.bosch.mome.cdl.sdk.internal;

/**
 * An identification item that names an actual value and carries no text of its own.
 */
public class EmptyRecord extends BareRecord {

  /**
   * Declares no fields of its own; only the parent's data is read, inside its own stack frame.
   */
  @Override public void serialize(NodeReader f) throws ReadException {
    f.pushStack();
    super.serialize(f);
    f.popStack();
  }

}
