package de.velleren.connected.mycar.overview.elements;

import com.bosch.mome.cdl.sdk.model.carhealth.Error;

import de.velleren.connected.mycar.overview.CarHealthTypes;

/**
 * Element that represents an error of the car in the main recycler view
 */
public class ErrorElement extends StatusElement {

  public final Error error;

  public ErrorElement(Error error) {
    // Every ErrorElement gets this fixed timestamp, so equals treats any two of them as equal
    // whatever their error.
    super(CarHealthTypes.ERROR, Long.MAX_VALUE - 1000);
    this.error = error;
  }
}
