/*
 * Reads an id and a path from the stored stream. When a response visitor executes it, it hands
 * itself to resolveActuatorParameter, which turns the pair into a variable lookup.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * A term naming an actuator parameter by id and path; it resolves to the variable "id_path".
 */
public class NamedRef extends AbstractMessage {

	String id;
	String path;

	public NamedRef() {
	}

	/**
	 * Both fields count, and a null field contributes 0. Fields of AbstractMessage take no part in
	 * hashCode or equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		NamedRef other = (NamedRef) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (path == null) {
			return other.path == null;
		}
		return path.equals(other.path);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		// Order matters: id is read before path, matching the stream, and either reads as null if
		// it was not stored.
		id = reader.readString();
		path = reader.readString();
		reader.popStack();
	}

	@Override
	public <T> T execute(ResponseVisitor<T> visitor) throws ArgumentException {
		return visitor.resolveActuatorParameter(this);
	}
}
