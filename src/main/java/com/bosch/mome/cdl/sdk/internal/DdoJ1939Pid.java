/*
 * Describes one J1939 parameter (its PGN and SPN numbers and names, bit position and length within
 * the data, formula, unit, switch value and text, several long-valued text numbers and a default
 * priority) and fills it from a NodeReader in a fixed field order. The reader must be positioned
 * at this record, since serialize consumes values strictly in sequence with no field names. equals
 * and hashCode both compare the same sixteen fields declared here, and toString lists them in read
 * order.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DdoJ1939Pid extends ReadableRecord {

    /**
     * Every field is a boxed type, so a value the reader yields as null stays null; equals,
     * hashCode and toString all handle null.
     */
    private Integer pgn;
    private String pgnName;
    private Integer spn;
    private String spnName;
    private Long ktsTextNoSpn;
    private String acronym;
    private Integer bytePos;
    private Integer bitPos;
    private Integer bitLength;
    private String formulaData;
    private String unit;
    private Long ktsTextNoUnit;
    private Integer switchValue;
    private String switchText;
    private Long ktsTextNoSwitchText;
    private Integer defaultPriority;

    /**
     * The superclass part is read first and the sixteen fields follow in the exact order of the
     * stored format; reordering, adding or dropping a read shifts every later value onto the wrong
     * field.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // pushStack and popStack bracket the whole record; if any read throws, popStack is not
        // reached and the fields read so far keep their new values.
        reader.pushStack();
        // The inherited fields come before this class's own, so the superclass read must stay
        // ahead of the pgn read.
        super.serialize(reader);
        pgn = reader.readInt();
        pgnName = reader.readString();
        spn = reader.readInt();
        spnName = reader.readString();
        // The three ktsTextNo fields are read with readLong, unlike the int and string fields
        // around them.
        ktsTextNoSpn = reader.readLong();
        acronym = reader.readString();
        bytePos = reader.readInt();
        bitPos = reader.readInt();
        bitLength = reader.readInt();
        formulaData = reader.readString();
        unit = reader.readString();
        ktsTextNoUnit = reader.readLong();
        switchValue = reader.readInt();
        switchText = reader.readString();
        ktsTextNoSwitchText = reader.readLong();
        defaultPriority = reader.readInt();
        reader.popStack();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Each step multiplies by 31 and adds the field's hash, with 0 for null; for example, if
        // only pgn were 5 and the fields before it null, its step would add 5 to 31 times the
        // running value.
        int result = 1;
        // The fields are hashed in alphabetical order, not read order; equals checks the same set,
        // so equal objects always get equal hashes.
        result = prime * result + ((acronym == null) ? 0 : acronym.hashCode());
        result = prime * result + ((bitLength == null) ? 0 : bitLength.hashCode());
        result = prime * result + ((bitPos == null) ? 0 : bitPos.hashCode());
        result = prime * result + ((bytePos == null) ? 0 : bytePos.hashCode());
        result = prime * result + ((defaultPriority == null) ? 0 : defaultPriority.hashCode());
        result = prime * result + ((formulaData == null) ? 0 : formulaData.hashCode());
        result = prime * result + ((ktsTextNoSpn == null) ? 0 : ktsTextNoSpn.hashCode());
        result = prime * result + ((ktsTextNoSwitchText == null) ? 0 : ktsTextNoSwitchText.hashCode());
        result = prime * result + ((ktsTextNoUnit == null) ? 0 : ktsTextNoUnit.hashCode());
        result = prime * result + ((pgn == null) ? 0 : pgn.hashCode());
        result = prime * result + ((pgnName == null) ? 0 : pgnName.hashCode());
        result = prime * result + ((spn == null) ? 0 : spn.hashCode());
        result = prime * result + ((spnName == null) ? 0 : spnName.hashCode());
        result = prime * result + ((switchText == null) ? 0 : switchText.hashCode());
        result = prime * result + ((switchValue == null) ? 0 : switchValue.hashCode());
        result = prime * result + ((unit == null) ? 0 : unit.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Without this check the getClass call below would throw on a null argument.
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means an instance of a subclass is never equal to a plain
        // DdoJ1939Pid, even with matching fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DdoJ1939Pid other = (DdoJ1939Pid) obj;
        // Each field uses the same null-safe pattern: two nulls match, a null and a non-null
        // differ, otherwise the values' own equals decides.
        if (acronym == null) {
            if (other.acronym != null) {
                return false;
            }
        } else if (!acronym.equals(other.acronym)) {
            return false;
        }
        if (bitLength == null) {
            if (other.bitLength != null) {
                return false;
            }
        } else if (!bitLength.equals(other.bitLength)) {
            return false;
        }
        if (bitPos == null) {
            if (other.bitPos != null) {
                return false;
            }
        } else if (!bitPos.equals(other.bitPos)) {
            return false;
        }
        if (bytePos == null) {
            if (other.bytePos != null) {
                return false;
            }
        } else if (!bytePos.equals(other.bytePos)) {
            return false;
        }
        if (defaultPriority == null) {
            if (other.defaultPriority != null) {
                return false;
            }
        } else if (!defaultPriority.equals(other.defaultPriority)) {
            return false;
        }
        if (formulaData == null) {
            if (other.formulaData != null) {
                return false;
            }
        } else if (!formulaData.equals(other.formulaData)) {
            return false;
        }
        // The Long fields compare by value through Long.equals, so two separately read equal
        // numbers still match.
        if (ktsTextNoSpn == null) {
            if (other.ktsTextNoSpn != null) {
                return false;
            }
        } else if (!ktsTextNoSpn.equals(other.ktsTextNoSpn)) {
            return false;
        }
        if (ktsTextNoSwitchText == null) {
            if (other.ktsTextNoSwitchText != null) {
                return false;
            }
        } else if (!ktsTextNoSwitchText.equals(other.ktsTextNoSwitchText)) {
            return false;
        }
        if (ktsTextNoUnit == null) {
            if (other.ktsTextNoUnit != null) {
                return false;
            }
        } else if (!ktsTextNoUnit.equals(other.ktsTextNoUnit)) {
            return false;
        }
        if (pgn == null) {
            if (other.pgn != null) {
                return false;
            }
        } else if (!pgn.equals(other.pgn)) {
            return false;
        }
        if (pgnName == null) {
            if (other.pgnName != null) {
                return false;
            }
        } else if (!pgnName.equals(other.pgnName)) {
            return false;
        }
        if (spn == null) {
            if (other.spn != null) {
                return false;
            }
        } else if (!spn.equals(other.spn)) {
            return false;
        }
        if (spnName == null) {
            if (other.spnName != null) {
                return false;
            }
        } else if (!spnName.equals(other.spnName)) {
            return false;
        }
        if (switchText == null) {
            if (other.switchText != null) {
                return false;
            }
        } else if (!switchText.equals(other.switchText)) {
            return false;
        }
        if (switchValue == null) {
            if (other.switchValue != null) {
                return false;
            }
        } else if (!switchValue.equals(other.switchValue)) {
            return false;
        }
        if (unit == null) {
            if (other.unit != null) {
                return false;
            }
        } else if (!unit.equals(other.unit)) {
            return false;
        }
        // Reached only when all sixteen fields have matched.
        return true;
    }

    @Override
    public String toString() {
        // The printed keys are fixed text, and some differ from the field names (ktsTextNoSPN,
        // bitLen), so searching output for a field name may miss these two.
        return "DDOJ1939Pid" +
                " [pgn=" +
                pgn +
                ", pgnName=" +
                pgnName +
                ", spn=" +
                spn +
                ", spnName=" +
                spnName +
                ", ktsTextNoSPN=" +
                ktsTextNoSpn +
                ", acronym=" +
                acronym +
                ", bytePos=" +
                bytePos +
                ", bitPos=" +
                bitPos +
                ", bitLen=" +
                bitLength +
                ", formulaData=" +
                formulaData +
                ", unit=" +
                unit +
                ", ktsTextNoUnit=" +
                ktsTextNoUnit +
                ", switchValue=" +
                switchValue +
                ", switchText=" +
                switchText +
                ", ktsTextNoSwitchText=" +
                ktsTextNoSwitchText +
                ", defaultPriority=" +
                defaultPriority +
                "]";
    }
}
