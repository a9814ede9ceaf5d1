/*
 * Adapts the SDK's LoggerBase calls to Timber. Each call sets this instance's tag, formats any
 * arguments through LogMessageFormatter, and logs at a fixed Timber priority for that method
 * family, with no level filtering of its own.
 */
package com.bosch.pdu.vci.leopard;

import com.bosch.mome.cdl.sdk.internal.LogMessageFormatter;
import com.bosch.mome.cdl.sdk.internal.LoggerBase;

import timber.log.Timber;

/**
 * Logger that forwards all messages to Timber under a tag prefixed with "DIAX_TAG_".
 */
public class AndroidCustomLogger extends LoggerBase
{
  /**
   * Same text the constructor prepends, but the constructor uses its own literal, so editing this
   * constant does not change the tag.
   */
  public static final String DIAX = "DIAX_TAG_";
  /**
   * Passed to Timber.tag on every call because a Timber tag applies only to the next log call, not
   * to later ones.
   */
  private final String logTag;

  public AndroidCustomLogger(String tag)
  {
    // A tag of "Obd" gives "DIAX_TAG_Obd"; a null tag gives "DIAX_TAG_null" through string
    // concatenation.
    this.logTag = ("DIAX_TAG_" + tag);
  }

  @Override
  public boolean isTraceEnabled()
  {
    // Every is*Enabled method here returns true, so this class never suppresses a level by itself.
    return true;
  }

  @Override
  public void debug(String message)
  {
    // debug and debugFormat, along with traceThrowable, log at Timber's verbose priority.
    Timber.tag(this.logTag).v(message);
  }

  @Override
  public void debugFormat(String message, Object arg)
  {
    // Single-argument variants pass null as the formatter's second argument and log only the
    // formatted message text.
    Timber.tag(this.logTag).v(LogMessageFormatter.format(message, arg, null).message);
  }

  @Override
  public void traceThrowable(String message, Throwable throwable)
  {
    Timber.tag(this.logTag).v(throwable, message);
  }

  @Override
  public boolean isDebugEnabled()
  {
    return true;
  }

  @Override
  public void trace(String message)
  {
    // trace, its format and array variants, and debugThrowable log at Timber's info priority.
    Timber.tag(this.logTag).i(message);
  }

  @Override
  public void traceFormat(String message, Object arg)
  {
    Timber.tag(this.logTag).i(LogMessageFormatter.format(message, arg, null).message);
  }

  @Override
  public void traceFormat2(String message, Object arg1, Object arg2)
  {
    Timber.tag(this.logTag).i(LogMessageFormatter.format(message, arg1, arg2).message);
  }

  @Override
  public void traceArray(String message, Object[] args)
  {
    Timber.tag(this.logTag).i(LogMessageFormatter.arrayFormat(message, args).message);
  }

  @Override
  public void debugThrowable(String message, Throwable throwable)
  {
    Timber.tag(this.logTag).i(throwable, message);
  }

  @Override
  public void logRootDebug(String message)
  {
    // Like the other methods, this passes logTag to Timber.tag first.
    Timber.tag(this.logTag).d(message);
  }

  @Override
  public void logRootDebugFormat(String message, Object arg)
  {
    Timber.tag(this.logTag).d(LogMessageFormatter.format(message, arg, null).message);
  }

  @Override
  public boolean isInfoEnabled()
  {
    return true;
  }

  @Override
  public void info(String message)
  {
    // All info methods log at Timber's error priority; the warn methods use warn priority and
    // logRootDebug uses debug.
    Timber.tag(this.logTag).e(message);
  }

  @Override
  public void infoFormat(String message, Object arg)
  {
    Timber.tag(this.logTag).e(LogMessageFormatter.format(message, arg, null).message);
  }

  @Override
  public void infoFormat2(String message, Object arg1, Object arg2)
  {
    Timber.tag(this.logTag).e(LogMessageFormatter.format(message, arg1, arg2).message);
  }

  @Override
  public void infoThrowable(String message, Throwable throwable)
  {
    Timber.tag(this.logTag).e(throwable, message);
  }

  @Override
  public boolean isWarnEnabled()
  {
    return true;
  }

  @Override
  public void warn(String message)
  {
    Timber.tag(this.logTag).w(message);
  }

  @Override
  public void warnFormat(String message, Object arg)
  {
    Timber.tag(this.logTag).w(LogMessageFormatter.format(message, arg, null).message);
  }

  @Override
  public void warnFormat2(String message, Object arg1, Object arg2)
  {
    Timber.tag(this.logTag).w(LogMessageFormatter.format(message, arg1, arg2).message);
  }

  @Override
  public void warnThrowable(String message, Throwable throwable)
  {
    Timber.tag(this.logTag).w(throwable, message);
  }
}
