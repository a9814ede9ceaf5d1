/*
 * Name with a minor and a major version number, read from a NodeReader after the superclass's
 * fields. It is compared and hashed on those three fields.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedVersion extends AbstractEntity {
	String name;
	int minor;
	int major;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + major;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + minor;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NamedVersion other = (NamedVersion) obj;
		// The int fields are compared directly; only name needs the null-aware check.
		if (major != other.major)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (minor != other.minor)
			return false;
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		name = reader.readString();
		// minor is read before major, so the stream carries them in that order.
		minor = reader.readInt();
		major = reader.readInt();
		reader.popStack();
	}
}
