/*
 * Formats a numeric trouble code as one letter followed by four hex digits.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

import lombok.SneakyThrows;

public class DtcCodeFormatter extends AbstractFunction {
    private Logger logger = LoggerFactory.getLogger(DtcCodeFormatter.class);

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> arguments) {
        // Only a null or empty list is rejected; @SneakyThrows lets the checked ArgumentException
        // leave evaluate.
        if (arguments == null || arguments.size() == 0) {
            throw new ArgumentException(String.format("Wrong number of parameter. Expected %s.", "one"));
        }
        int dtcCode = 0;
        try {
            // A non-numeric argument is logged and yields Value2.EMPTY instead of throwing.
            // Arguments after the first are ignored.
            dtcCode = arguments.get(0).asBigDecimal().intValue();
        } catch (Exception ex) {
            logger.warn(String.format("Wrong parameter type: expected %s.", BigDecimal.class.getSimpleName()));
            return Value2.EMPTY;
        }
        // All four values of the two bits have a case, so res is always replaced.
        String res = "";
        // The two top bits of the code select the system letter.
        switch ((dtcCode & 0xC000) >> 14) {
            // Only the low 14 bits form the hex part, so it never exceeds 3FFF. Example: 0x4123
            // has top bits 01, giving "C0123". Bits above the sixteenth are ignored.
            case 0:
                res = String.format("P%04X", 0x3FFF & dtcCode);
                break;
            case 1:
                res = String.format("C%04X", 0x3FFF & dtcCode);
                break;
            case 2:
                res = String.format("B%04X", 0x3FFF & dtcCode);
                break;
            case 3:
                res = String.format("U%04X", 0x3FFF & dtcCode);
                break;
        }
        return new Value2(res);
    }
}
