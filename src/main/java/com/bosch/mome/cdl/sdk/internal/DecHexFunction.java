/*
 * Converts one argument holding at most two hexadecimal digits, optionally prefixed by "0x" or
 * "x", into a decimal number value; any other text logs a warning and yields zero.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

import lombok.SneakyThrows;

public class DecHexFunction extends AbstractFunction {

    private Logger log = LoggerFactory.getLogger(DecHexFunction.class);

    public DecHexFunction() {}

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> arguments) {
        if (arguments == null || arguments.size() != 1) {
            throw new ModelException(String.format("Wrong number of parameter. Expected %s.", "one"));
        }

        String number = arguments.get(0).asString();

        // Only lowercase prefixes are stripped, so "0XFF" keeps all four characters and ends up as
        // zero.
        if (number.startsWith("0x")) {
            number = number.substring(2);
        } else if (number.startsWith("x")) {
            number = number.substring(1);
        }

        // Example: "0xFF" becomes "FF" and parses to 255, while "1FF" is too long; "0x" leaves an
        // empty string, which the + pattern rejects, so it also returns zero.
        if (number.length() <= 2 && number.matches("[0-9a-fA-F]+")) {
            return new Value2(new BigDecimal(new BigInteger(number, 16)));
        } else {
            log.warn("Default value of decHex 0");
            return new Value2(BigDecimal.ZERO);
        }
    }
}
