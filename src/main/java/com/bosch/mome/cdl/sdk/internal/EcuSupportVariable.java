/*
 * Pairs an ECU address with a support variable name as a value object. equals and hashCode cover
 * both fields, so instances built from equal address and name match and hash alike and can serve
 * as hash keys.
 */
package com.bosch.mome.cdl.sdk.internal;

public class EcuSupportVariable {
	Protocol2 ecuAddress;
	String supportVariableName;

	public EcuSupportVariable(Protocol2 ecuAddress,
			String supportVariableName) {
		this.ecuAddress = ecuAddress;
		this.supportVariableName = supportVariableName;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ecuAddress == null) ? 0 : ecuAddress.hashCode());
		result = prime
				* result
				+ ((supportVariableName == null) ? 0 : supportVariableName
						.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The class comparison is exact, so a subclass instance never equals an instance of this
		// class even when the fields match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		EcuSupportVariable other = (EcuSupportVariable) obj;
		// Each field is compared null-safely: two nulls match, and a null against a non-null does
		// not.
		if (ecuAddress == null) {
			if (other.ecuAddress != null) {
				return false;
			}
		} else if (!ecuAddress.equals(other.ecuAddress)) {
			return false;
		}
		if (supportVariableName == null) {
			if (other.supportVariableName != null) {
				return false;
			}
		} else if (!supportVariableName.equals(other.supportVariableName)) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "EcuSupportVariable [ecuaddress=" + ecuAddress
				+ ", supportVariableName=" + supportVariableName + "]";
	}

}
