/*
 * A status row of kind NO_SERVICE with no data of its own; its constructor only passes that kind
 * on to StatusElement.
 */
package de.velleren.connected.mycar.overview.elements;

import de.velleren.connected.mycar.overview.CarHealthTypes;

/**
 * Element in the main recycler view that prompts the user to add a service, shown when the car
 * has no services.
 */
public class NoServiceElement extends StatusElement {

  public NoServiceElement() {
    // No timestamp: the prompt is not ordered by date.
    super(CarHealthTypes.NO_SERVICE);
  }
}
