/*
 * A StringValue3 node extended with two ints and a string map, read from a NodeReader after the
 * inherited fields in the order major, minor, values. Equality and hash combine the inherited
 * result with all three fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Map;

public class StringMapRecord extends StringValue3 {

  private int major;
  private int minor;
  private Map<String, String> values;

  @Override public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + major;
    result = prime * result + minor;
    result = prime * result + ((values == null) ? 0 : values.hashCode());
    return result;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // Base-class equality is checked first, so records that differ only in inherited fields are
    // unequal.
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    StringMapRecord other = (StringMapRecord) obj;
    if (major != other.major)
      return false;
    if (minor != other.minor)
      return false;
    if (values == null) {
      if (other.values != null)
        return false;
    } else if (!values.equals(other.values))
      return false;
    return true;
  }

  @Override public void serialize(NodeReader f) throws ReadException {
    f.pushStack();
    super.serialize(f);
    // The read order must match the stream: major, then minor, then the map.
    major = f.readInt();
    minor = f.readInt();
    values = f.readStringMap();
    f.popStack();
  }

}
