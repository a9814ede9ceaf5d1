/*
 * Holds three path strings read from a NodeReader, and compares mappings by those paths alone.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Objects;

/**
 * Where a VAG actual value sits in the ECU answer: the paths of its NA index (rawPath) and of its
 * NW and MW bytes.
 */
public class VagMapping extends AbstractEntity {

	String rawPath;
	String nwPath;
	String mwPath;

	@Override
	public int hashCode() {
		// Fields inherited from AbstractEntity play no part in hashCode or equals.
		return Objects.hash(rawPath, nwPath, mwPath);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		VagMapping other = (VagMapping) obj;
		return Objects.equals(rawPath, other.rawPath) && Objects.equals(nwPath, other.nwPath)
				&& Objects.equals(mwPath, other.mwPath);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The inherited fields are read first, then the three paths, in the same order as they are
		// stored.
		reader.pushStack();
		super.serialize(reader);
		rawPath = reader.readString();
		nwPath = reader.readString();
		mwPath = reader.readString();
		reader.popStack();
	}
}
