/*
 * Declares a logging interface with trace, info, debug, warn and error levels. Each level accepts
 * a plain message, and most also accept one or two arguments, a Throwable or, for info, an array
 * of arguments. All levels except debug have an isXEnabled check, which callers can test before
 * they build an expensive message.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface Logger {
  /**
   * Trace messages
   */
  void trace(String message);
  void trace(String message, Object arg1);
  void trace(String message, Object arg1, Object arg2);
  boolean isTraceEnabled();
  
  /**
   * Info messages
   */
  void info(String message);
  void info(String message, Object arg1);
  void info(String message, Throwable t);
  void info(String message, Object[] args);
  boolean isInfoEnabled();
  
  /**
   * Debug messages
   */
  void debug(String message);
  void debug(String message, Object arg1);
  void debug(String message, Throwable t);
  
  /**
   * Warning messages
   */
  void warn(String message);
  void warn(String message, Object arg1);
  void warn(String message, Object arg1, Object arg2);
  void warn(String message, Throwable t);
  boolean isWarnEnabled();
  
  /**
   * Error messages
   */
  void error(String message);
  void error(String message, Object arg1);
  void error(String message, Object arg1, Object arg2);
  void error(String message, Throwable t);
  boolean isErrorEnabled();
}
