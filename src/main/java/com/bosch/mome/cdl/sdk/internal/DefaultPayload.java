/*
 * Template group created with an optional name and a fixed second constructor argument of 0.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DefaultPayload extends ChildTemplateGroup {
  public DefaultPayload() {
    this(null);
  }

  public DefaultPayload(final String name) {
    super(name, Integer.valueOf(0));
  }

}
