/*
 * Holds one actuator configuration entry (a run mode, a label, an enabled flag and two ActionSpec
 * references). serialize fills it from a NodeReader on top of the superclass part, and equals and
 * hashCode compare it by value.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Equality and hash combine the ConfigEntry part with all five fields declared here.
 */
public class ActuatorConfigRecord extends NodeSpec {

	public enum RunMode {
		RUN, DEINIT;
	}

	RunMode mode;
	String label;
	boolean enabled;
	ActionSpec primaryRef;
	ActionSpec secondaryRef;


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		// Booleans hash to 1231 or 1237, the same constants Boolean.hashCode uses.
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + ((primaryRef == null) ? 0 : primaryRef.hashCode());
		result = prime * result + ((secondaryRef == null) ? 0 : secondaryRef.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ActuatorConfigRecord other = (ActuatorConfigRecord) obj;
		// Enum constants are single instances, so an identity check is enough and also covers both
		// modes being null.
		if (mode != other.mode) {
			return false;
		}
		if (label == null) {
			if (other.label != null) {
				return false;
			}
		} else if (!label.equals(other.label)) {
			return false;
		}
		if (enabled != other.enabled) {
			return false;
		}
		if (primaryRef == null) {
			if (other.primaryRef != null) {
				return false;
			}
		} else if (!primaryRef.equals(other.primaryRef)) {
			return false;
		}
		if (secondaryRef == null) {
			if (other.secondaryRef != null) {
				return false;
			}
		} else if (!secondaryRef.equals(other.secondaryRef)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader ser) throws ReadException {
		// The reads run in a fixed order, with secondaryRef before primaryRef and mode last.
		// Swapping two of these lines would hand each value to the wrong field.
		ser.pushStack();
		super.serialize(ser);
		this.secondaryRef = ser.readObject(ActionSpec.class);
		this.primaryRef = ser.readObject(ActionSpec.class);
		this.label = ser.readString();
		this.enabled = ser.readBoolean();
		this.mode = ser.readEnum(RunMode.class);
		ser.popStack();
	}

}
