/*
 * Adds four package-private fields, with no getters and no serialize override, so
 * RangedValue2.serialize does not fill them.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * An actual value definition whose response value is numeric: the formula that turns the raw
 * value into the shown number, the printf-style format, the default text code, and the optional
 * ranges that map numbers to texts (used by DecimalRangeMapper).
 */
public class ResponseValue extends RangedValue2 {
    String formula;
    String format;
    String code;
    List<RangedValue> results;
}
