/*
 * Groups a list of reminders into one row. Its fixed timestamp, Long.MAX_VALUE - 50, lies below
 * the filter row's and above the error header's Long.MAX_VALUE - 900.
 */
package de.velleren.connected.mycar.overview.elements;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import de.velleren.connected.mycar.overview.CarHealthTypes;

import java.util.List;

/**
 * Element that represents a set of reminders
 */
public class ReminderElement extends StatusElement {

  public final List<Reminder> reminders;

  public ReminderElement(List<Reminder> elements) {
    super(CarHealthTypes.REMINDERS, Long.MAX_VALUE - 50);
    this.reminders = elements;
  }
}
