/*
 * Wraps an error that was fixed and uses that error's own timestamp in milliseconds as its
 * ordering timestamp.
 */
package de.velleren.connected.mycar.overview.elements;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import de.velleren.connected.mycar.overview.CarHealthTypes;

public class FixedErrorElement extends StatusElement {

  public final Error fixedError;

  public FixedErrorElement(Error fixedError) {
    super(CarHealthTypes.ERROR_FIXED, fixedError.getTimestamp().getMilliseconds());
    this.fixedError = fixedError;
  }
}
