package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

/**
 * Registry of the listeners that are told about state changes of a CLL.
 */
public class CllStateListenerRegistry {

  /**
   * Logger for internal traces.
   */
  final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * list of all listeners.
   */
  ArrayList listeners = new ArrayList();

}
