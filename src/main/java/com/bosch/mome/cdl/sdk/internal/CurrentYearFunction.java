/*
 * Script function returning the current year as a BigDecimal; a null or empty argument list is
 * accepted, and any argument makes it throw.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Script function returning the current year; it takes no parameters.
 */
public class CurrentYearFunction extends AbstractFunction {
  @Override
  @SneakyThrows
  public Value2 evaluate(final List<Value2> arguments) {
    if (arguments != null && arguments.size() > 0) {
      throw new ModelException("The method does not expect any parameters.");
    }
    // Calendar.getInstance uses the host's default time zone, so the year follows the local clock.
    Calendar cal = Calendar.getInstance();

    return new Value2(BigDecimal.valueOf(cal.get(Calendar.YEAR)));
  }

}
