/*
 * Reads the inherited StringValue3 fields within its own reader stack frame.
 */
package com.bosch.mome.cdl.sdk.internal;

public class BareRecord extends StringValue3 {

  @Override public void serialize(NodeReader f) throws ReadException {
    f.pushStack();
    super.serialize(f);
    f.popStack();
  }

}
