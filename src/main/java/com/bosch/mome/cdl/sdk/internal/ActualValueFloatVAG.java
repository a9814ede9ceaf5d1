/*
 * Turns an ECU reply into a numeric actual value and a display text. send finds the result for
 * this value's ECU and reads its NA index. When the definition's number is 0 or equals that index,
 * send stores the nw and mw integers and calls start; otherwise it records a negative response.
 * getValue and getChildC read the stored fields afterwards. With a non-empty definition formula
 * they evaluate it with nw and mw bound as BigDecimal variables; without one they ask
 * VagCalculator for a number or string keyed by the NA index. Both return null while not connected
 * or before nw and mw have been stored.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * The value is built from an NA index and the nw and mw values in the ECU response, using the
 * definition's formula or VagCalculator.
 */
public class ActualValueFloatVAG extends NumericAvValue {

    /**
     * NA index from the last reply that carried one. It selects the VagCalculator entry when no
     * formula is defined. It is assigned before the index check, so a reply that is then rejected
     * still changes it.
     */
    private int naIndex;
    /**
     * Raw nw and mw from the last accepted reply. Both stay null until send accepts a reply, and
     * until then getValue and getChildC return null.
     */
    private BigInteger nwValue;
    private BigInteger mwValue;
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The display format is chosen once here: the owner's printf-style pattern, or "%d" when the
     * owner or its format is missing, in both cases using the configured locale.
     */
    public ActualValueFloatVAG(VehicleInfoSource vehicleInfo, NumericValueHolder ownerTag, ConfigProvider configProvider) {
        super(vehicleInfo, ownerTag, configProvider);
        if (ownerTag != null && ownerTag.format != null) {
            numberFormat = PrintfNumberFormats.createNumberFormat(configProvider.getLocale(), ownerTag.format);
        } else {
            numberFormat = PrintfNumberFormats.createNumberFormat(configProvider.getLocale(), "%d");
        }
    }

    @Override
    public Number getValue() {
        Number returnVal = null;
        if (!isConnected())
            return null;
        if (mwValue != null && nwValue != null) {
            if (definition.formula != null && !definition.formula.equals("")) {
                try {
                    // Precision 5 with HALF_UP rounding; under this context 3.14159 rounds to
                    // 3.1416 and 123456 to 1.2346E+5.
                    MathContext mathContext = new MathContext(5, RoundingMode.HALF_UP);
                    FormulaRunner expEvaluator = FormulaRunner.create(mathContext);
                    expEvaluator.variables.put("nw", new BigDecimal(nwValue));
                    expEvaluator.variables.put("mw", new BigDecimal(mwValue));
                    returnVal = expEvaluator.evaluate(definition.formula);
                } catch (CdlException2 e) {
                    // A failed evaluation is only traced, and returnVal stays null.
                    logger.trace("Could not calculate value of {}", this, e);
                }
            } else {
				//No formula -> Lookup formula from internal VAG collection.
                returnVal = VagCalculator.calculateNumber(naIndex, nwValue.intValue(), mwValue.intValue());
            }
        }
        // This is logged at error level on every connected call, including when the result is
        // null.
        if (logger.isErrorEnabled())
            logger.error("Calculated AV {} value: {}", this, returnVal);
        return returnVal;
    }

    @Override
    public IdentValue getChildC() {
        String displayValue = null;
        if (!isConnected())
            return null;
        if (mwValue != null && nwValue != null) {
            if (definition.formula != null && !definition.formula.equals("")){
                if (definition.formula != null && !definition.formula.equals("")) {
                    try {
                        MathContext mathContext = new MathContext(5, RoundingMode.HALF_UP);
                        FormulaRunner expEvaluator = FormulaRunner.create(mathContext);
                        expEvaluator.variables.put("nw", new BigDecimal(nwValue));
                        expEvaluator.variables.put("mw", new BigDecimal(mwValue));
                        Number rawValue = expEvaluator.evaluate(definition.formula);
                        // The formula result is converted to BigDecimal. If the conversion gives
                        // null, displayValue stays null and the method returns null.
                        BigDecimal converted = BigDecimalConverter.toBigDecimal(rawValue);
                        if (converted != null) {
                            // numberFormat is applied only when the definition has its own format.
                            // Otherwise BigDecimal.toString is used, which can give scientific
                            // notation such as 1.2346E+5.
                            if (definition.format != null) {
                                displayValue = numberFormat.format(converted);
                            } else {
                                displayValue = converted.toString();
                            }
                        }
                        if (logger.isErrorEnabled())
                            logger.error("ActualValueFloat name: {} got values as string: {}", getName(), displayValue);
                    } catch (CdlException2 e) {
                        if (logger.isInfoEnabled())
                            logger.trace("Could not calculate value of {}", this, e);
                    }
                }
            } else {
                //No formula -> lookup internal formula lookup list and format number if format was specified. 
                //Else take the display value from lookup list /VagCalculator class.
                if (definition.format != null) {
                    // With a format, the number from VagCalculator is passed through numberFormat,
                    // and a null number gives no text. Without a format, VagCalculator supplies
                    // the finished string.
                    Number tNumber = VagCalculator.calculateNumber(naIndex, nwValue.intValue(), mwValue.intValue());
                    displayValue = tNumber!=null?numberFormat.format(tNumber):null;
                }
                else {
                    displayValue = VagCalculator.calculateString(naIndex, nwValue.intValue(), mwValue.intValue());
                }
            }
        } else {
            if (logger.isInfoEnabled())
                logger.trace("MW {}/NW {} are null", mwValue, nwValue);
        }
        // If no branch produced text, there is no child value.
        if (displayValue == null)
            return null;
        return TextFactory.createValue(session2, ecu, displayValue);
    }

    @Override
    public void send(EcuResults parameters) {
        // Only the result addressed to this value's ECU is used. If there is none, nothing is
        // stored and no negative response is recorded.
        EcuResult result = parameters.findByEcuAddress(this.getEcuAddress());
        if (result != null) {
            // The definition is cast to NumericValueHolder to reach the raw, nw and mw paths. A
            // missing data tree is replaced by nil, so find is called on nil rather than on null.
            NumericValueHolder instance = (NumericValueHolder) definition;
            VagMapping mapping = instance.getMapping();
            ParamTree finalTree = result.data != null ? result.data : ParamTree.nil();
            ParamTree na = finalTree.find(mapping.rawPath);
            // Check for no valid na index returned in AV notification
            if (!na.equals(ParamTree.nil())) {
                Number naIndex = na.asBigInteger();
                if (naIndex != null) {
                    this.naIndex = naIndex.intValue();
                    // Check for attribute "index" of NumericValueHolder. If the index is specified then check the NA index
                    // returned by ECU response with the specified index only if it does not match then discard the
                    // response, else proceed.
                    if (instance.number.intValue() == 0 || this.naIndex == instance.number.intValue()) {
                        // Reached when number is 0, which accepts any index, or when number equals
                        // the index: number 5 accepts index 5 and rejects 7. The nw and mw values
                        // are stored before start is called.
                        this.nwValue = finalTree.find(mapping.nwPath).asBigInteger();
                        this.mwValue = finalTree.find(mapping.mwPath).asBigInteger();
                        if (logger.isErrorEnabled())
                            logger.error("AV notify: {}", this);
                        start();
                    } else {
                        logger.trace("NA {} does not match in ECU response to this NA in the data: {}", this.naIndex, instance.number);
                        recordNegativeResponse(result);
                    }
                } else{
                    recordNegativeResponse(result);
                    logger.trace("No value is defined in ECU response {} for AV {}", na ,this);
                }
            } else {
                recordNegativeResponse(result);
                logger.trace("Could not find raw value in ECU response AV: {} Response: {}", this, na);
            }
        } else { 
            logger.trace("No ECU response for VAG AV: {}", parameters);
        }
    }

    @Override
    public String toString() {
        return "ActualValueFloatVAG [na=" + naIndex + ", nw=" + nwValue + ", mw=" + mwValue + "]";
    }

}
