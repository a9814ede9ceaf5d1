/*
 * Term node that wraps one DtcFilter value. serialize reads the inherited AbstractTerm fields and
 * then the value within its own stack frame, and accept dispatches to the visitor's matching
 * overload.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SingleFieldRecord extends AbstractTerm {

  DtcFilter value;

  /**
   * Equality and hash use only value and ignore AbstractTerm state. Two records whose values are
   * both null are equal.
   */
  @Override public int hashCode() {
    final int prime = 31;
    int result=1;
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class comparison means a subclass instance never equals a SingleFieldRecord, which
    // keeps equals symmetric.
    if (getClass() != obj.getClass())
      return false;
    SingleFieldRecord other=(SingleFieldRecord) obj;
    if (value == null) {
      if (other.value != null)
        return false;
    } else if (!value.equals(other.value))
      return false;
    return true;
  }

  @Override public void serialize(NodeReader f) throws ReadException {
    f.pushStack();
    super.serialize(f);
    value = f.readObject(DtcFilter.class);
    f.popStack();
  }

  @Override public <T> T accept(NodeVisitor<T> visitor) {
    return visitor.visit(this);
  }

}
