/*
 * Wraps one raw, untyped HashMap in a field visible within the package.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;

public class ChannelMap {
  HashMap entries = new HashMap();
}
