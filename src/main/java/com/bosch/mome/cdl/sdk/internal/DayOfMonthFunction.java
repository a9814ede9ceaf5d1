/*
 * Returns today's day of the month (1 to 31) from a Calendar in the default time zone; a null or
 * empty parameter list is accepted, and any parameter is rejected.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import lombok.SneakyThrows;

public class DayOfMonthFunction extends AbstractFunction {

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> params) {
        if (params != null && params.size() > 0) {
            throw new ArgumentException("The method does not expect any parameters.");
        }
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new Value2(BigDecimal.valueOf(day));
    }

}
