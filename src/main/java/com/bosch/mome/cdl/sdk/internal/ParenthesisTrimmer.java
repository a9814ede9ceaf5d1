/*
 * Trims an expression and peels off outer parentheses one pair at a time, but only while the
 * opening '(' is closed by the final character; null gives null.
 */
package com.bosch.mome.cdl.sdk.internal;

public final class ParenthesisTrimmer {

    public static String stripOuterParentheses(String expression) {
        if (expression == null) {
            return null;
        }

        String expr = expression.trim();
        while (expr.length() >= 2) {
            char first = expr.charAt(0);
            char last = expr.charAt(expr.length() - 1);
            if (first != '(' || last != ')') {
                return expr.trim();
            }

            // Tracks nesting depth, and a ')' that brings depth back to zero before the end means
            // the outer pair is not one group: "(a)+(b)" stays as is, while "((a))" becomes "(a)"
            // and then "a".
            int depth = 0;
            for (int i = 0; i < expr.length(); i++) {
                char ch = expr.charAt(i);
                if (ch == '(') {
                    depth++;
                } else if (ch == ')') {
                    depth--;
                    if (i < expr.length() - 1 && depth == 0) {
                        depth = -1;
                        break;
                    }
                }
            }
            if (depth != 0) {
                return expr.trim();
            }

            expr = expr.substring(1, expr.length() - 1).trim();
        }

        return expr.trim();
    }

}
