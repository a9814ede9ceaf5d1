/*
 * Holds a named list of DTC filters read from a node stream, with equality and hashing over the
 * name and the child list. serialize reads inside its own stack frame: first the superclass
 * fields, then the children, then the name; this order must match the stream layout.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class NamedChildren extends DtcFilter {
	String name;
	List<DtcFilter> children;

	@Override
	public int hashCode()
	  {
	    int result = 1;
	    // Hashing uses only name and children, matching equals, so superclass fields do not affect
	    // either.
	    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
	    result = 31 * result + (this.children == null ? 0 : this.children.hashCode());
	    return result;
	  }

	  @Override
	  public boolean equals(Object obj)
	  {
	    if (this == obj) {
	      return true;
	    }
	    if (obj == null) {
	      return false;
	    }
	    if (getClass() != obj.getClass()) {
	      return false;
	    }
	    NamedChildren other = (NamedChildren)obj;
	    // Two null names count as equal.
	    if (this.name == null ? other.name != null : !this.name.equals(other.name)) {
	      return false;
	    }
	    if (this.children == null) {
	      if (other.children != null) {
	        return false;
	      }
	    }
	    else if (!this.children.equals(other.children)) {
	      return false;
	    }
	    return true;
	  }

	  @Override
	  public void serialize(NodeReader node)
	    throws ReadException
	  {
	    node.pushStack();
	    super.serialize(node);
	    // Children are read before the name; swapping these two reads would misread the stream.
	    this.children = node.readObjectList(DtcFilter.class);
	    this.name = node.readString();
	    node.popStack();
	  }
}
