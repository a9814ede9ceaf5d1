/*
 * Declares the logging operations an implementation has to provide. These are level checks for
 * trace, debug, info and warn; plain messages; messages with one argument, two arguments or an
 * argument array; messages with a throwable; and root-level debug output. It holds no state or
 * behavior of its own.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * Base of the loggers the VCI library can be given: level checks, plain messages, messages with
 * "{}" placeholders (filled by LogMessageFormatter) and messages with a throwable.
 */
public abstract class LoggerBase {

    public abstract boolean isTraceEnabled();

    public abstract void debug(String message);

    /**
     * The Format variants pass the message and its arguments separately and leave placeholder
     * filling to the implementation.
     */
    public abstract void debugFormat(String message, Object arg);

    public abstract void traceThrowable(String message, Throwable throwable);

    public abstract boolean isDebugEnabled();

    public abstract void trace(String message);

    public abstract void traceFormat(String message, Object arg);

    public abstract void traceFormat2(String message, Object arg1, Object arg2);

    public abstract void traceArray(String message, Object[] args);

    public abstract void debugThrowable(String message, Throwable throwable);

    public abstract void logRootDebug(String message);

    public abstract void logRootDebugFormat(String message, Object arg);

    public abstract boolean isInfoEnabled();

    public abstract void info(String message);

    public abstract void infoFormat(String message, Object arg);

    public abstract void infoFormat2(String message, Object arg1, Object arg2);

    public abstract void infoThrowable(String message, Throwable throwable);

    public abstract boolean isWarnEnabled();

    public abstract void warn(String message);

    public abstract void warnFormat(String message, Object arg);

    public abstract void warnFormat2(String message, Object arg1, Object arg2);

    public abstract void warnThrowable(String message, Throwable throwable);
}
