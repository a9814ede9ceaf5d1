/*
 * Exposes an integer actual value both as a number and as a display text looked up in a
 * MantabTable built from the definition's label3. getValue and getChildC both read getRawValue: a
 * BigInteger is used as it is, and anything else goes through its string form. getChildC returns
 * the table entry prefixed with "@" when there is one. Otherwise it returns the raw value in
 * decimal or uppercase hex, depending on label3. The kind is SWITCH, and there is no second child
 * value or UUID.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.math.BigInteger;
import java.util.UUID;

/**
 * Parameter implementation for integer data. Data may be also translated into tags, e.g. enumerations or status values.
 * 
 */
public class ActualValueInteger extends AvValue2 {

    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Built once in the constructor; getChildC checks it for null before using it.
     */
    private MantabTable enumLookup = null;

    public ActualValueInteger(VehicleInfoSource source, NamedRecord instance, ConfigProvider configuration) throws IOException {
        // MantabTable throws IOException (undeclared) when the table cannot be loaded.
        super(source, instance, configuration);
        enumLookup = new MantabTable(instance.label3);
    }

    @Override
    public Number getValue() {
        Object raw = getRawValue();
        if (raw != null) {
            BigInteger result = null;
            if (raw instanceof BigInteger) {
                result = (BigInteger) raw;
            } else {
                String sVal = String.valueOf(raw);
                // Other raw values are parsed from their string form, so a non-numeric string
                // throws NumberFormatException.
                result = new BigInteger(sVal);
            }
            return result;
        } else {
            logger.trace("Could not calculate value of {} cause raw value is NULL", this);
        }
        return null;
    }

    @Override
    public IdentValue getChildC() {
        if (enumLookup != null) {
            Object rawValue = getRawValue();
            if (rawValue != null) {
                String sValue;
                if (rawValue instanceof BigInteger) {
                    sValue = ((BigInteger) rawValue).toString();
                } else {
                    sValue = String.valueOf(rawValue);
                }
                String displayValue = enumLookup.lookup(sValue);
                if (displayValue != null) {
                    return TextFactory.createValue(session2, ecu, "@" + displayValue);
                } else {
                    // if no value could be found default to raw value
                    // TODO: MUST BE REMOVED WHEN NEW SWITCH HANDLING IS IMPLEMENTED
                    NamedRecord record = (NamedRecord) avDefinition;
                    // On a table miss, three fixed labels (compared ignoring case) get the raw
                    // value in decimal, and every other label gets uppercase hex: raw 255 gives
                    // "255" or "FF". label3 must not be null at this point.
                    if ((record.label3.equalsIgnoreCase("Renault")) || (record.label3.equalsIgnoreCase("Dacia"))
                            || (record.label3.equalsIgnoreCase("_ToBeDecided"))) {
                        return TextFactory.createValue(session2, ecu, sValue);
                    } else {
                        return TextFactory.createValue(session2, ecu, String.format("%X", rawValue));
                    }
                }
            }
        }
        return null;
    }

    @Override
    public IdentValue getChildA() {
        return null;
    }

    @Override
    public UUID requireUuid() {
        return null;
    }

    @Override
    public Parameter.ValueKind getKind() {
        return Parameter.ValueKind.SWITCH;
    }
}
