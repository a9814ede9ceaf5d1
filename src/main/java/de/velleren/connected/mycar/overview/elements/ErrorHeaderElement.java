package de.velleren.connected.mycar.overview.elements;

import de.velleren.connected.mycar.overview.CarHealthTypes;

/**
 * Header that is displayed in the error section of the car health view. It signals the presence of errors.
 */
public class ErrorHeaderElement extends StatusElement {

  public final int numberOfErrors;
  public final long lastCheckDate;

  public ErrorHeaderElement(int nbrErrors, long lastCheckDate) {
    // MAX_VALUE - 900 places the header just above errors (MAX_VALUE - 1000) and below reminders
    // (MAX_VALUE - 50).
    super(CarHealthTypes.ERROR_HEADER, Long.MAX_VALUE - 900);
    this.numberOfErrors = nbrErrors;
    this.lastCheckDate = lastCheckDate;
  }
}
