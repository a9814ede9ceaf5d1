/*
 * Turns an expression string into a result string. Hex literals become decimal, and a conditional
 * of the form condition ? a : b is resolved by substituting named values and comparing the two
 * numbers of the condition. The chosen branch is returned as text, not evaluated further; without
 * a '?', only the hex conversion applies.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExpressionEvaluator {

    /**
     * Two-character operators come first because evaluateCondition takes the first one found. For
     * "3 <= 4", trying "<" first would leave "= 4" as the right operand and fail to parse.
     */
    private static final String[] OPERATORS = new String[] { "==", "<=", ">=", "!=", "<", ">" };

    /**
     * Replaces hex literals by decimal numbers and resolves a conditional expression of the form
     * <code>condition ? a : b</code> after substituting the given values.
     */
    public static String evaluate(String expression, Map<String, BigDecimal> evaluedValues) throws CdlException2 {
        if (expression == null) {
            return null;
        }
        String evaluated = ParenthesisTrimmer.stripOuterParentheses(expression);
        Matcher matcher = Pattern.compile("0[xX][0-9a-fA-F]+").matcher(evaluated);
        // Each found literal is replaced everywhere in the current text, e.g. "0x1F > 16" becomes
        // "31 > 16".
        while (matcher.find()) {
            evaluated = evaluated.replace(matcher.group(),
                    new BigInteger(matcher.group().substring(2), 16).toString());
        }
        if (evaluated.indexOf('?') > 0) {
            String substituted = evaluated;
            for (Map.Entry<String, BigDecimal> entry : evaluedValues.entrySet()) {
                // The lookarounds match only whole identifiers, so key "a" replaces the "a" in "a
                // > 2" but not in "ab". Quoting keeps regex characters in keys and "$" or "\" in
                // values literal.
                substituted = substituted.replaceAll("(?<![A-Za-z0-9_])" + Pattern.quote(entry.getKey()) + "(?![A-Za-z0-9_])",
                        Matcher.quoteReplacement(entry.getValue().toString()));
            }
            int testEnd = substituted.indexOf('?');
            if (testEnd >= 0) {
                // The false branch is everything after the first ':' that follows the '?'.
                // Example: "x > 5 ? 10 : 20" with x = 7 gives the test "7 > 5" and returns "10".
                // Without a ':', the hex-converted text is returned unsubstituted.
                int trueEnd = substituted.indexOf(':', testEnd + 1);
                if (trueEnd >= 0) {
                    String test = ParenthesisTrimmer.stripOuterParentheses(substituted.substring(0, testEnd));
                    String trueFunc = ParenthesisTrimmer.stripOuterParentheses(substituted.substring(testEnd + 1, trueEnd));
                    String falseFunc = ParenthesisTrimmer.stripOuterParentheses(substituted.substring(trueEnd + 1));
                    if (evaluateCondition(test)) {
                        return trueFunc;
                    } else {
                        return falseFunc;
                    }
                }
            }
        }
        return evaluated;
    }

    private static boolean evaluateCondition(String expression) throws CdlException2 {
        try {
            String[] parts = new String[3];
            for (String operation : OPERATORS) {
                int position = expression.indexOf(operation);
                // An operator at index 0 is skipped, so the left operand must be non-empty.
                if (position > 0) {
                    int operatorLength = operation.length();
                    parts[0] = expression.substring(0, position).trim();
                    parts[1] = operation;
                    parts[2] = expression.substring(position + operatorLength).trim();
                    BigDecimal firstValue = new BigDecimal(parts[0]);
                    String operator = parts[1];
                    BigDecimal secondValue = new BigDecimal(parts[2]);
                    // BigDecimal.compareTo ignores scale, so "2.0 == 2" is true; it returns -1, 0
                    // or 1.
                    int compare = firstValue.compareTo(secondValue);
                    if ("<".equals(operator)) {
                        return compare == -1;
                    }
                    if (">".equals(operator)) {
                        return compare == 1;
                    }
                    if ("==".equals(operator)) {
                        return compare == 0;
                    }
                    if ("<=".equals(operator)) {
                        return compare == -1 || compare == 0;
                    }
                    if (">=".equals(operator)) {
                        return compare == 1 || compare == 0;
                    }
                    if ("!=".equals(operator)) {
                        return compare != 0;
                    }
                    throw new CdlException2("Expression could not be parsed: " + expression);
                }
            }
            throw new CdlException2("Expression could not be parsed: " + expression);
        } catch (NumberFormatException e) {
            throw new CdlException2("Could not interpret expression part as number", e);
        }
    }
}
