/*
 * Value entity holding a label, a count, string attributes, option and argument lists, an
 * identifier and a PDU copt mode, filled from a NodeReader by serialize. equals and hashCode cover
 * these seven fields with null-safe comparisons. Fields inherited from AbstractEntity are read by
 * serialize but take no part in equals or hashCode, since hashCode starts from 1 and equals never
 * calls super.equals.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParameterSet extends AbstractEntity {
  int count = 0;

  String label = null;

  /**
   * Starts as an empty map, while options and arguments start null; equals treats a null list and
   * an empty list as different.
   */
  Map<String, String> attributes = new HashMap<String, String>();

  List<String> options;

  List<String> arguments;

  String identifier = null;

  /**
   * Defaults to PDU_COPT_SENDRECV until serialize overwrites it with the stored enum value.
   */
  DdoPduComm.PduCoptType coptMode = DdoPduComm.PduCoptType.PDU_COPT_SENDRECV;

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + this.count;
    result = prime * result + (this.options == null ? 0 : this.options.hashCode());
    result = prime * result + (this.arguments == null ? 0 : this.arguments.hashCode());
    result = prime * result + (this.label == null ? 0 : this.label.hashCode());
    result = prime * result + (this.attributes == null ? 0 : this.attributes.hashCode());
    result = prime * result + (this.coptMode == null ? 0 : this.coptMode.hashCode());
    result = prime * result + (this.identifier == null ? 0 : this.identifier.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (this.getClass() != obj.getClass())
      return false;
    final ParameterSet other = (ParameterSet) obj;
    if (this.count != other.count)
      return false;
    if (this.options == null) {
      if (other.options != null)
        return false;
    } else if (!this.options.equals(other.options))
      return false;
    if (this.arguments == null) {
      if (other.arguments != null)
        return false;
    } else if (!this.arguments.equals(other.arguments))
      return false;
    if (this.label == null) {
      if (other.label != null)
        return false;
    } else if (!this.label.equals(other.label))
      return false;
    if (this.attributes == null) {
      if (other.attributes != null)
        return false;
    } else if (!this.attributes.equals(other.attributes))
      return false;
    // Enum constants are compared by identity, which is exact for enums and also handles null on
    // either side.
    if (this.coptMode != other.coptMode)
      return false;
    if (this.identifier == null) {
      if (other.identifier != null)
        return false;
    } else if (!this.identifier.equals(other.identifier))
      return false;
    return true;
  }

  @Override
  public void serialize(final NodeReader serializer) throws ReadException {
    // The parent's fields are read first inside the pushed stack, so this subclass's fields follow
    // them in the stream.
    serializer.pushStack();
    super.serialize(serializer);
    // Fields are read in their stored order.
    this.label = serializer.readString();
    this.count = serializer.readInt();
    this.attributes = serializer.readStringMap();
    this.identifier = serializer.readString();
    this.arguments = serializer.readStringList();
    this.options = serializer.readStringList();

    // The copt mode comes last, after both string lists, and is read as a PduCoptType constant.
    this.coptMode = serializer.readEnum(DdoPduComm.PduCoptType.class);
    serializer.popStack();
  }

}
