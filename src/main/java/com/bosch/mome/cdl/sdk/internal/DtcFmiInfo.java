package com.bosch.mome.cdl.sdk.internal;

/**
 * A J1939 failure mode (FMI) of the OBD content: its number, its text id and its text; the
 * counterpart of J1939DtcSpn.
 */
public class DtcFmiInfo extends ReadableRecord {

	private Integer fmi;

	// KTS Text ID
	Long fmiTextNo;
	String fmiText;

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		reader.pushStack();
		super.serialize(reader);
		this.fmi = reader.readInt();
		this.fmiTextNo = reader.readLong();
		this.fmiText = reader.readString();
		reader.popStack();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((fmi == null) ? 0 : fmi.hashCode());
		result = prime * result + ((fmiTextNo == null) ? 0 : fmiTextNo.hashCode());
		result = prime * result + ((fmiText == null) ? 0 : fmiText.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		DtcFmiInfo other = (DtcFmiInfo) obj;
		return (fmi == null ? other.fmi == null : fmi.equals(other.fmi))
				&& (fmiTextNo == null ? other.fmiTextNo == null : fmiTextNo.equals(other.fmiTextNo))
				&& (fmiText == null ? other.fmiText == null : fmiText.equals(other.fmiText));
	}

	@Override
	public String toString() {
		return new StringBuilder().append("DDOJ1939DtcFmi [fmi=").append(fmi).append(", fmiTextNo=").append(fmiTextNo)
				.append(", fmiText=").append(fmiText).append("]").toString();
	}
}
