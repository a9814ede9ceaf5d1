/*
 * Marks an OK status whose ordering timestamp is one millisecond past the given one. It keeps the
 * second timestamp in timeSince.
 */
package de.velleren.connected.mycar.overview.elements;

import de.velleren.connected.mycar.overview.CarHealthTypes;

/**
 * Element that indicates an OK status
 */
public class CheckOkElement extends StatusElement {

  public final long timeSince;

  public CheckOkElement(long timestampToGetPlaceAfter, long timestampSinceKmOk) {
    super(CarHealthTypes.CHECK_OK, timestampToGetPlaceAfter + 1);
    this.timeSince = timestampSinceKmOk;
  }
}
