/*
 * Turns a numeric response value into a value and display text by checking it against a list of
 * ranges. The first range whose bounds contain the value decides the result. If no range matches,
 * the superclass handling is used instead.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

/**
 * The Class <code>DecimalRangeMapper</code> maps an response value with a number format to a text.
 */
public class DecimalRangeMapper extends NumericAvValue
{
    /**
     * Ranges are checked in list order, so when ranges overlap the earlier entry wins.
     */
    private List<RangedValue> mappings = null;

    public DecimalRangeMapper(final VehicleInfoSource config,
                              final ResponseValue response,
                              final ConfigProvider provider,
                              final List<RangedValue> mappings)
    {
        super(config, response, provider);
        this.mappings = mappings;
    }

    @Override
    protected final void applyNumericValue(final BigDecimal decimalValue)
            throws ModelRuntimeException, ZengineException, ConnectionException, FunctionException, InterruptedException {
        Number factor;
        boolean done = false;
        for (final RangedValue value : mappings) {
            // longValue drops the fraction, so 5.9 is compared as 5; both bounds are inclusive.
            final long intVal = decimalValue.longValue();
            if (intVal < value.minTime || intVal > value.maxTime)
                continue;

            // A set factor replaces the value rather than scaling it. Without a factor, the scaled
            // value is the input itself.
            factor = (value.factor) == null ? decimalValue.doubleValue() : value.factor;
            numericValue = value.factor == null ? decimalValue : BigDecimal.valueOf(factor.doubleValue());

            // A range with a unit uses that unit as the text and builds the value through
            // TextFactory; otherwise the number is formatted.
            displayText = value.unit;
            if (displayText != null) {
                cachedValue = TextFactory.createValue(session2, ecu, value.unit);
            } else {
                displayText = definition.format != null ? numberFormat.format(numericValue) : numericValue.toString();
                cachedValue = new DisplayValue(displayText, null, displayText);
            }
            done = true;
            break;
        }
        // This branch is also taken when the list is empty.
        if (!done) {
            super.applyNumericValue(decimalValue);
        }
    }
}
