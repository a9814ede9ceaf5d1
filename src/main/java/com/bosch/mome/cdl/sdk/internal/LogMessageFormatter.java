/*
 * Puts the arguments into "{}" placeholders from left to right in one pass and wraps the text in a
 * Result. An escaped placeholder keeps its braces, loses the backslash and uses up no argument.
 * format is the two-argument shorthand for arrayFormat.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Fills "{}" placeholders of a log message with arguments in order; "\{}" stays a literal "{}".
 * Placeholders without an argument stay as they are, arguments without a placeholder are dropped.
 */
public final class LogMessageFormatter {

    private LogMessageFormatter() {
    }

    /**
     * A formatted message.
     */
    public static final class Result {
        public final String message;

        Result(String message) {
            this.message = message;
        }
    }

    public static Result format(String pattern, Object arg1, Object arg2) {
        return arrayFormat(pattern, new Object[] {arg1, arg2});
    }

    public static Result arrayFormat(String pattern, Object[] args) {
        // A null pattern or a null argument array returns the pattern untouched, even when the
        // pattern is null.
        if (pattern == null || args == null) {
            return new Result(pattern);
        }
        StringBuilder sb = new StringBuilder(pattern.length() + 32);
        int start = 0;
        int argIndex = 0;
        int found;
        // For example, the pattern a={} b=\{} c={} d={} with arguments 1 and 2 gives a=1 b={} c=2
        // d={}.
        while ((found = pattern.indexOf("{}", start)) >= 0) {
            // The check looks only one character back, and the backslash itself is left out of the
            // output.
            if (found > 0 && pattern.charAt(found - 1) == '\\') {
                sb.append(pattern, start, found - 1).append("{}");
            } else if (argIndex < args.length) {
                sb.append(pattern, start, found).append(String.valueOf(args[argIndex++]));
            } else {
                sb.append(pattern, start, found + 2);
            }
            // Every branch resumes scanning after the two braces, so each placeholder is handled
            // exactly once.
            start = found + 2;
        }
        // The text after the last placeholder, or the whole pattern when there is none, is copied
        // as is.
        sb.append(pattern.substring(start));
        return new Result(sb.toString());
    }
}
