/*
 * Holds the filter row's event stream, with timestamp Long.MAX_VALUE, so no other element can rank
 * above it by timestamp.
 */
package de.velleren.connected.mycar.overview.elements;

import de.velleren.connected.mycar.overview.CarHealthTypes;

import rx.subjects.PublishSubject;

public class FilterElement extends StatusElement {

  public final PublishSubject eventStream;

  public FilterElement(PublishSubject eventStream) {
    super(CarHealthTypes.FILTERS, Long.MAX_VALUE);
    this.eventStream = eventStream;
  }
}
