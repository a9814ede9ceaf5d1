/*
 * Expression function that counts how often the second parameter occurs in the first, overlapping
 * matches included, and returns the count as a BigDecimal value. Nested indexOf calls find the
 * first five matches, each search restarting one character past the previous match. The recursive
 * countOccurrences helper counts any further matches.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.List;

public class OccurrenceCountFunction extends AbstractFunction {

    @Override
    public Value2 evaluate(List<Value2> parameters) {
        // A wrong parameter count, or a null or empty string, yields null rather than a count of
        // zero.
        if (parameters != null && parameters.size() == 2) {
            String str = parameters.get(0).asString();
            String part = parameters.get(1).asString();
            if (str == null || str.length() == 0 || part == null || part.length() == 0) {
                return null;
            }
            // counts the (possibly overlapping) occurrences of part in str
            int index = str.indexOf(part);
            int number = 0;
            if (index != -1) {
                // Skipping one character instead of part.length() is what lets matches overlap.
                // For example, "aa" in "aaa" is found at 0, then again in the remaining "aa", and
                // the levels add up to 2.
                String substring = str.substring(index + 1);
                index = substring.indexOf(part);
                if (index != -1) {
                    substring = substring.substring(index + 1);
                    index = substring.indexOf(part);
                    if (index != -1) {
                        substring = substring.substring(index + 1);
                        index = substring.indexOf(part);
                        if (index != -1) {
                            substring = substring.substring(index + 1);
                            index = substring.indexOf(part);
                            if (index != -1) {
                                substring = substring.substring(index + 1);
                                index = substring.indexOf(part);
                                if (index != -1) {
                                    // From the sixth match on, the helper counts what follows, and
                                    // the +1 stands for the sixth match itself. Each enclosing
                                    // level then adds one for its own match.
                                    number = countOccurrences(substring.substring(index + 1), part) + 1;
                                }
                                number = number + 1;
                            }
                            number = number + 1;
                        }
                        number = number + 1;
                    }
                    number = number + 1;
                }
                number = number + 1;
            }
            // A string with no match reaches this line with number still 0.
            return new Value2(BigDecimal.valueOf(number));
        }
        return null;
    }

    /**
     * Returns the number of matches in str, recursing once per match found, so the recursion depth
     * grows with the match count.
     */
    private int countOccurrences(String str, String part) {
        int index = str.indexOf(part);
        if (index != -1) {
            index = countOccurrences(str.substring(index + 1), part);
            return index + 1;
        }
        return 0;
    }
}
