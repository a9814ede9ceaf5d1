/*
 * Node holding two DtcFilter operands that are read from a NodeReader, compared by value and
 * dispatched to a NodeVisitor. Equality and hash cover only first and second, and a null field
 * matches only a null field.
 */
package com.bosch.mome.cdl.sdk.internal;

public class FieldPair extends Node {

  DtcFilter first;
  DtcFilter second;

  @Override public int hashCode() {
    final int prime = 31;
    int result=1;
    result = prime * result + ((first == null) ? 0 : first.hashCode());
    result = prime * result + ((second == null) ? 0 : second.hashCode());
    return result;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class comparison means a subclass instance never equals a FieldPair, which keeps
    // equals symmetric.
    if (getClass() != obj.getClass())
      return false;
    FieldPair other=(FieldPair) obj;
    if (first == null) {
      if (other.first != null)
        return false;
    } else if (!first.equals(other.first))
      return false;
    if (second == null) {
      if (other.second != null)
        return false;
    } else if (!second.equals(other.second))
      return false;
    return true;
  }

  @Override public void serialize(NodeReader f) throws ReadException {
    f.pushStack();
    super.serialize(f);
    // The inherited fields are read first, then first and then second, all between pushStack and
    // popStack.
    first = f.readObject(DtcFilter.class);
    second = f.readObject(DtcFilter.class);
    f.popStack();
  }

  @Override public <T> T accept(NodeVisitor<T> visitor) {
    return visitor.visit(this);
  }

}
