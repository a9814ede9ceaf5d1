/*
 * Creates PID records and PID requests for a parameter and CarBrand.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface ObdIIParamFactory {

  IdentRecord createPidRecord(String param, CarBrand brand);

  CodedValue createPidRequest(String param, CarBrand brand);

}
