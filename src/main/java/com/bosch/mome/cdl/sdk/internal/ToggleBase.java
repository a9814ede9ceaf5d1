/*
 * String-valued entity with an optional enabled flag read after the inherited state; equality and
 * hashing extend the superclass's with that flag.
 */
package com.bosch.mome.cdl.sdk.internal;

public abstract class ToggleBase extends StringValue3 {
	private Boolean enabled = null;

	public Boolean getEnabled() {
		return enabled;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + ((enabled == null) ? 0 : enabled.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!super.equals(obj)) {
			return false;
		} else if (getClass() != obj.getClass()) {
			return false;
		}

		ToggleBase other = (ToggleBase) obj;

		if (enabled == null) {
			if (other.enabled != null) {
				return false;
			}
		} else if (!enabled.equals(other.enabled)) {
			return false;
		}

		return true;
	}

	@Override
	public void serialize(NodeReader node) throws ReadException {
		node.pushStack();

		super.serialize(node);

		// The flag may stay null, and getEnabled returns it as read, so callers must handle null.
		this.enabled = node.readBoolean();

		node.popStack();
	}
}
