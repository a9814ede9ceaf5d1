/*
 * A record read from a NodeReader whose four own fields also decide equality and hash. owner is
 * compared with its own equals, so two cases match only if their child groups match too. serialize
 * reads the base fields, then name, type, path and owner, all in one stack frame. This class keeps
 * the bounds as raw strings and does no parsing.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A mux case selected by a value range: name and type hold the inclusive lower and upper bounds as
 * hex strings, path names the selector parameter, and owner holds the children decoded or encoded
 * when the selector lies in the range. Fields inherited from AbstractRecord take no part in
 * equality or hash.
 */
public class ResourceRef extends AbstractRecord {

	String name;
	String type;
	String path;
	ChildTemplateGroup owner;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public ChildTemplateGroup getOwner() {
		return owner;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each field adds to the running 31-based product in the same order equals checks them; a
		// null field adds 0.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ResourceRef other = (ResourceRef) obj;
		// String.equals is exact, so bounds such as "0A" and "0a", or "A" and "0A", are unequal
		// even if they mean the same number.
		return (name == null ? other.name == null : name.equals(other.name))
				&& (type == null ? other.type == null : type.equals(other.type))
				&& (path == null ? other.path == null : path.equals(other.path))
				&& (owner == null ? other.owner == null : owner.equals(other.owner));
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// The read order name, type, path, owner must match the order the data was stored in.
		name = reader.readString();
		type = reader.readString();
		path = reader.readString();
		owner = reader.readObject(ChildTemplateGroup.class);
		reader.popStack();
	}
}
