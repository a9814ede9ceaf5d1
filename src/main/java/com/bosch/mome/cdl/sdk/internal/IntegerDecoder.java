/*
 * Decodes one integer field at a given byte and bit position. It then either checks the value
 * against an expected constant, scales it with a formula, or stores it raw, and adds the node to
 * the parent tree. A unit reference also adds a NegRespTable node that links this parameter's name
 * to a table. Missing bytes are ignored for optional fields and reported for all others.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

public class IntegerDecoder implements DdoDecoder {
    @Override
    public void decode(CoderRegistry registry,
                       ByteBuffer2 payload,
                       int offset,
                       IntegerValue concept,
                       ParamTree result) throws DiagnosticException4 {
        if (!(concept instanceof DataElement)) {
            throw new DiagnosticException4("Decoder requires type DDOIntegerParam! Type: " + concept.getClass());
        }
        DataElement integer = (DataElement) concept;
        try {
            Number startByte = concept.getStartOffset();
            if (startByte == null) {
                throw new DiagnosticException4("Could not decode response, because ComParam '" + concept
                        + "' has no 'BYTEPOS' attribute.");
            }
            // Defaults are 8 bits at bit offset 0, big-endian and unsigned, so a field with no
            // settings reads one whole byte.
            Number bitLength = integer.bitLength != null ? integer.bitLength : 8;
            Number offsetPos = integer.offset != null ? integer.offset : 0;

            Endianness end = Endianness.BIG_ENDIAN;
            if (Endianness.LITTLE_ENDIAN.equals(integer.byteOrder)) {
                end = Endianness.LITTLE_ENDIAN;
            }
            Signedness signed = Signedness.UNSIGNED;
            if (integer.signed != null && integer.signed) {
                signed = Signedness.SIGNED_TWO_COMPLEMENT;
            }
            // The byte position is the caller's offset plus the field's own start offset; for
            // example, offset 3 and start 2 read from byte 5.
            BigInteger value = IntDecoder.decode(payload, offset + startByte.intValue(),
                    offsetPos.intValue(), bitLength.intValue(), end, signed);

            BigInteger maxValue = integer.maxValue;
            String formula = integer.name;

            ParamTree param = ParamTree.nil();
            // An expected value takes priority over a formula. A mismatch throws with both values
            // in hex, and a match stores the expected value itself.
            if (maxValue != null) {
                if (!maxValue.equals(value)) {
                    throw new DiagnosticException4("Expected 0x" + maxValue.toString(16) + " but got 0x"
                            + value.toString(16) + " from ECU");
                }
                param = new ParamTree(concept.getName(), maxValue, ValueType.INTEGER);
            } else if (formula != null) {
                try {
                    // The formula sees the raw value as x and is evaluated with a context of 5
                    // significant digits, rounding half up. toBigInteger then drops any fraction,
                    // so a result of 1.5 is stored as 1.
                    FormulaRunner parser = FormulaRunner.create(new MathContext(5, RoundingMode.HALF_UP));
                    parser.variables.put("x", new BigDecimal(value));
                    BigDecimal formulaResult = parser.evaluate(formula);
                    param = new ParamTree(concept.getName(), formulaResult.toBigInteger(), ValueType.INTEGER);
                } catch (NumberFormatException e) {
                    throw new DiagnosticException4("Could not decode integer, formula seems wrong", e);
                } catch (IllegalArgumentException e) {
                    throw new DiagnosticException4("Could not decode integer, formula seems wrong", e);
                }
            } else {
                param = new ParamTree(concept.getName(), value, ValueType.INTEGER);
            }

            String tableRef = integer.unit;
            if (tableRef != null) {
                // The table link is added before the value node, so in result it comes first.
                ParamTree negRespTable = new ParamTree("NegRespTable", ParamTree.nil(), ValueType.STRING);
                negRespTable.addChild(new ParamTree("ParamRef", concept.getName(), ValueType.STRING));
                negRespTable.addChild(new ParamTree("TableRef", tableRef, ValueType.STRING));
                result.addChild(negRespTable);
            }

            result.addChild(param);
        } catch (ArrayIndexOutOfBoundsException e) {
            if (integer.optional != null && integer.optional) {
                // Do nothing
            } else {
                throw new DiagnosticException4("Could not decode integer, too few input bytes", e);
            }
        } catch (CdlException2 e) {
            throw new DiagnosticException4("Could not decode integer, formula parsing failed", e);
        }
    }
}
