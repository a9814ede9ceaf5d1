/*
 * Holds one PID reading. Its identity is the key and descriptor, and equals and hashCode use only
 * those two, while value, text and loaded are transient reading state and parent is a
 * back-reference. So updating a reading never changes its equality or its hash bucket.
 */
package com.bosch.mome.cdl.sdk.internal;

public class Mode1Pid {

	DdoSwitchData parent = null;
	Protocol2 key;
	DdoPidDescription descriptor;
	transient double value;
	transient String text;
	transient boolean loaded;

	public Mode1Pid(final Protocol2 key, final DdoPidDescription descriptor) {
		super();
		this.key = key;
		this.descriptor = descriptor;
		// Until a reading is stored the value is NaN, the text is "---" and loaded is false, and
		// toString shows that placeholder text.
		this.value = Double.NaN;
		this.text = "---";
		this.loaded = false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((descriptor == null) ? 0 : descriptor.hashCode());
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
		Mode1Pid other = (Mode1Pid) obj;
		if (key == null) {
			if (other.key != null) {
				return false;
			}
		} else if (!key.equals(other.key)) {
			return false;
		}
		if (descriptor == null) {
			if (other.descriptor != null) {
				return false;
			}
		} else if (!descriptor.equals(other.descriptor)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Needs a non-null descriptor. The PID number is printed in hex, so 12 shows as "c".
		return new StringBuilder().append(descriptor.name).append("(").append(key).append("/").append(Integer.toHexString(descriptor.number)).append("): ").append(text).toString();
	}
}
