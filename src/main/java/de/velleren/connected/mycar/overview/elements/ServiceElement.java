package de.velleren.connected.mycar.overview.elements;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.CarHealthTypes;

/**
 * Special element in the main recycler view that notifies the user of a service update.
 */
public class ServiceElement extends StatusElement {

  private int icon = R.drawable.service_inspektion;

  public ServiceElement() {
    // The one-argument constructor leaves timestamp at -1, meaning no timestamp.
    super(CarHealthTypes.SERVICE);
  }
}
