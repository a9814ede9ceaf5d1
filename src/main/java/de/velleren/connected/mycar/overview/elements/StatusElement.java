package de.velleren.connected.mycar.overview.elements;

import de.velleren.connected.mycar.overview.CarHealthTypes;

/**
 * Basic data element that gets displayed in a row of the main health recycler view.
 */
public class StatusElement {

  public final CarHealthTypes type;
  /** The timestamp (for ordering of the elements) or -1 if this element has no timestamp */
  public final long timestamp;

  public StatusElement(CarHealthTypes type) {
    this.type = type;
    this.timestamp = -1;
  }

  public StatusElement(CarHealthTypes type, long timestamp) {
    this.type = type;
    this.timestamp = timestamp;
  }

  /**
   * Equality ignores subclass fields. Two elements of the same class, type and timestamp compare
   * equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    StatusElement element = (StatusElement) o;

    if (timestamp != element.timestamp) return false;
    return type == element.type;
  }

  @Override public int hashCode() {
    int result = type.hashCode();
    // Folds the 64-bit timestamp into an int the same way Long.hashCode does.
    result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
    return result;
  }
}
