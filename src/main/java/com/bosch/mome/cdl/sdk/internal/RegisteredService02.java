/*
 * Record of two ISO strings, for path and kind, and two text numbers, built directly or filled
 * from a NodeReader. The constructor replaces every '|' with a space, while serialize keeps values
 * as read. Equality, hashing and toString use only these four fields.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * DDO data of a DTC.
 *
 */
public class RegisteredService02 extends ReadableRecord {

    String pathIso;

    String kindIso;

    Long pathTextNo;

    Long kindTextNo;

    /**
     * Leaves all four fields null until serialize fills them.
     */
    public RegisteredService02() {

    }

    public RegisteredService02(String pathIso, String kindIso, Long pathTextNo, Long kindTextNo) {
        super();
        // Turns each '|' into a space, e.g. "A|B" becomes "A B"; null stays null.
        this.kindIso = kindIso != null ? kindIso.replace('|', ' ') : kindIso;
        this.pathIso = pathIso != null ? pathIso.replace('|', ' ') : pathIso;
        this.pathTextNo = pathTextNo;
        this.kindTextNo = kindTextNo;
    }

    /**
     * Reads the superclass part, then pathIso, kindIso, pathTextNo and kindTextNo in that order.
     * No '|' replacement happens here, so a read value can differ from the same value passed to
     * the constructor.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        pathIso = reader.readString();
        kindIso = reader.readString();
        pathTextNo = reader.readLong();
        kindTextNo = reader.readLong();
        reader.popStack();
    }

    /**
     * Starts from 1, so inherited ReadableRecord state does not affect the hash, consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.kindIso == null) ? 0 : this.kindIso.hashCode());
        result = prime * result + ((this.kindTextNo == null) ? 0 : this.kindTextNo.hashCode());
        result = prime * result + ((this.pathIso == null) ? 0 : this.pathIso.hashCode());
        result = prime * result + ((this.pathTextNo == null) ? 0 : this.pathTextNo.hashCode());
        return result;
    }

    /**
     * Two records are equal when all four fields match, with null matching only null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        }
        RegisteredService02 other = (RegisteredService02)obj;
        if (this.kindIso == null) {
            if (other.kindIso != null) {
                return false;
            }
        } else if (!this.kindIso.equals(other.kindIso)) {
            return false;
        }
        if (this.kindTextNo == null) {
            if (other.kindTextNo != null) {
                return false;
            }
        } else if (!this.kindTextNo.equals(other.kindTextNo)) {
            return false;
        }
        if (this.pathIso == null) {
            if (other.pathIso != null) {
                return false;
            }
        } else if (!this.pathIso.equals(other.pathIso)) {
            return false;
        }
        if (this.pathTextNo == null) {
            if (other.pathTextNo != null) {
                return false;
            }
        } else if (!this.pathTextNo.equals(other.pathTextNo)) {
            return false;
        }
        return true;
    }

    /**
     * Lists path and kind strings, then both text numbers; null fields print as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DDODtcData [pathIso=");
        builder.append(this.pathIso);
        builder.append(", kindIso=");
        builder.append(this.kindIso);
        builder.append(", pathTextNo=");
        builder.append(this.pathTextNo);
        builder.append(", kindTextNo=");
        builder.append(this.kindTextNo);
        builder.append("]");
        return builder.toString();
    }

}
