/*
 * Creates loggers that write to the Android log and formats their messages. Each getLogger or
 * create call builds a new AndroidLogger, whose tag is the given name cut to 23 characters. Every
 * log call first checks Log.isLoggable for that tag and level; only then does it format the
 * message with format and write it with Log.println. trace maps to VERBOSE, and debug, info, warn
 * and error map to the Android levels of the same name.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.util.Log;

/**
 * Hands out the engine's loggers. Each logger writes to the Android log under the simple name of
 * the class (or the given name), with "{}" placeholders replaced by the arguments in order.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> clazz) {
        // The simple name drops the package, so a class com.example.Foo logs under the tag Foo.
        return getLogger(clazz.getSimpleName());
    }

    public static Logger getLogger(String name) {
        return new AndroidLogger(name);
    }

    /**
     * Same as getLogger(Class).
     */
    public static Logger create(Class<?> clazz) {
        return getLogger(clazz);
    }

    /**
     * Replaces each "{}" in the message by the next argument; a Throwable argument that has no
     * placeholder left is appended with its stack trace.
     */
    static String format(String message, Object... args) {
        // A null message is logged as the text null rather than failing.
        if (message == null) {
            message = "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int arg = 0;
        int at;
        // The loop stops at whichever runs out first: a placeholder without an argument stays as
        // {}, and leftover arguments are not inserted. For example, "x={} y={}" with the single
        // argument 5 gives "x=5 y={}".
        while (arg < args.length && (at = message.indexOf("{}", from)) >= 0) {
            sb.append(message, from, at).append(String.valueOf(args[arg++]));
            from = at + 2;
        }
        sb.append(message.substring(from));
        // A throwable is appended only when no placeholder used it up. info("failed", e) has no
        // placeholder, so it prints "failed", a newline and the stack trace; "failed: {}" with e
        // prints e.toString() and no trace.
        if (arg < args.length && args[args.length - 1] instanceof Throwable) {
            sb.append('\n').append(Log.getStackTraceString((Throwable) args[args.length - 1]));
        }
        return sb.toString();
    }

    private static final class AndroidLogger implements Logger {

        private final String tag;

        AndroidLogger(String name) {
            // Android tags are limited to 23 characters.
            this.tag = name.length() > 23 ? name.substring(0, 23) : name;
        }

        private boolean enabled(int level) {
            return Log.isLoggable(tag, level);
        }

        /**
         * Checking the level before formatting skips the string work for disabled levels.
         */
        private void log(int level, String message, Object... args) {
            if (enabled(level)) {
                Log.println(level, tag, format(message, args));
            }
        }

        @Override public void trace(String message) { log(Log.VERBOSE, message); }
        @Override public void trace(String message, Object arg1) { log(Log.VERBOSE, message, arg1); }
        @Override public void trace(String message, Object arg1, Object arg2) { log(Log.VERBOSE, message, arg1, arg2); }
        @Override public boolean isTraceEnabled() { return enabled(Log.VERBOSE); }

        @Override public void info(String message) { log(Log.INFO, message); }
        @Override public void info(String message, Object arg1) { log(Log.INFO, message, arg1); }
        /**
         * The throwable becomes the only argument, so format appends its stack trace unless the
         * message contains a "{}".
         */
        @Override public void info(String message, Throwable t) { log(Log.INFO, message, t); }
        /**
         * The array is passed as the varargs array itself, so its elements fill the placeholders
         * one by one.
         */
        @Override public void info(String message, Object[] args) { log(Log.INFO, message, args); }
        @Override public boolean isInfoEnabled() { return enabled(Log.INFO); }

        @Override public void debug(String message) { log(Log.DEBUG, message); }
        @Override public void debug(String message, Object arg1) { log(Log.DEBUG, message, arg1); }
        @Override public void debug(String message, Throwable t) { log(Log.DEBUG, message, t); }

        @Override public void warn(String message) { log(Log.WARN, message); }
        @Override public void warn(String message, Object arg1) { log(Log.WARN, message, arg1); }
        @Override public void warn(String message, Object arg1, Object arg2) { log(Log.WARN, message, arg1, arg2); }
        @Override public void warn(String message, Throwable t) { log(Log.WARN, message, t); }
        @Override public boolean isWarnEnabled() { return enabled(Log.WARN); }

        @Override public void error(String message) { log(Log.ERROR, message); }
        @Override public void error(String message, Object arg1) { log(Log.ERROR, message, arg1); }
        @Override public void error(String message, Object arg1, Object arg2) { log(Log.ERROR, message, arg1, arg2); }
        @Override public void error(String message, Throwable t) { log(Log.ERROR, message, t); }
        @Override public boolean isErrorEnabled() { return enabled(Log.ERROR); }
    }
}
