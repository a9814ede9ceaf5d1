/*
 * Holds one diagnostic trouble code entry read from a NodeReader: an SPN number, a text number, a
 * name, a PGN number and a description. serialize brackets the read in pushStack/popStack, lets
 * the base class read its own fields first, and then reads this class's fields in a fixed order.
 * equals and hashCode cover only these five fields and treat null as a value of its own. toString
 * prints them in the same order.
 */
package com.bosch.mome.cdl.sdk.internal;

public class J1939DtcSpn extends ReadableRecord {
	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		// The base-class fields come first in the stream, so super.serialize must run before the
		// reads below. Those reads must keep the order spn, spnKtsTextNo, spnName, pgn,
		// description, or every later field is read from the wrong position.
		super.serialize(reader);
		this.spn = reader.readInt();
		this.spnKtsTextNo = reader.readLong();
		this.spnName = reader.readString();
		this.pgn = reader.readInt();		
		this.description = reader.readString();
		reader.popStack();
	}

	private Integer spn;

	// KTS Text ID
	Long spnKtsTextNo;
	String spnName;
	private Integer pgn;
	private String description;

	@Override
	public int hashCode() {
		// Each field is folded in with the factor 31, and a null field adds 0. The same five
		// fields are used as in equals and no base-class state is included, so objects that are
		// equal also have equal hashes.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((pgn == null) ? 0 : pgn.hashCode());
		result = prime * result + ((spn == null) ? 0 : spn.hashCode());
		result = prime * result + ((spnKtsTextNo == null) ? 0 : spnKtsTextNo.hashCode());
		result = prime * result + ((spnName == null) ? 0 : spnName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class is compared, so an instance of a subclass is never equal to a plain
		// J1939DtcSpn, even when every field matches.
		if (getClass() != obj.getClass())
			return false;
		J1939DtcSpn other = (J1939DtcSpn) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (pgn == null) {
			if (other.pgn != null)
				return false;
		} else if (!pgn.equals(other.pgn))
			return false;
		if (spn == null) {
			if (other.spn != null)
				return false;
		} else if (!spn.equals(other.spn))
			return false;
		if (spnKtsTextNo == null) {
			if (other.spnKtsTextNo != null)
				return false;
		} else if (!spnKtsTextNo.equals(other.spnKtsTextNo))
			return false;
		if (spnName == null) {
			if (other.spnName != null)
				return false;
		} else if (!spnName.equals(other.spnName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Null fields are printed as "null", for example "DDOJ1939DtcSpn [spn=null,
		// spnKtsTextNo=5, ...]".
		return new StringBuilder().append("DDOJ1939DtcSpn [spn=").append(spn).append(", spnKtsTextNo=").append(spnKtsTextNo).append(", spnName=").append(spnName).append(", pgn=").append(pgn).append(", description=").append(description).append("]")
				.toString();
	}

}
