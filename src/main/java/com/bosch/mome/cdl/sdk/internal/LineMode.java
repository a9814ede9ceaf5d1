/*
 * Reads a line mode and an optional index from a node reader and compares instances by those two
 * values. equals and hashCode use only mode and index, not any state read by the superclass.
 */
package com.bosch.mome.cdl.sdk.internal;

public class LineMode extends AbstractEntity
{
  private LineMode.LineModeType mode;

  private Integer index;
  
  
  @Override
public void serialize(NodeReader reader) throws ReadException
  {
    // Superclass data comes first, then mode, then index, all within one pushed reader frame; the
    // reads must keep this order.
    reader.pushStack();
    super.serialize(reader);
    this.mode = reader.readEnum(LineMode.LineModeType.class);
    this.index = reader.readInt();
    reader.popStack();
  }

  
  
  @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		result = prime * result + ((index == null) ? 0 : index.hashCode());
		return result;
	}



	@Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    LineMode other = (LineMode)obj;
    if (this.mode != other.mode)
      return false;
    // index is a boxed Integer that may be null, so it is compared with equals behind a null check
    // rather than with ==.
    if (this.index == null) {
      if (other.index != null)
        return false;
    }
    else if (!this.index.equals(other.index))
      return false;
    return true;
  }



	public static enum LineModeType
  {
    HI, LOW, K, L, TX, RX, PLUS, MINUS, SINGLE;
  }
}
