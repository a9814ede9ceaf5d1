/*
 * Callback for refreshing the edit view, toggling saving and setting a due mileage.
 */
package de.velleren.connected.reminders.edit;

public interface IUpdateData {

  void refresh();

  void setSaveEnabled(boolean enabled);

  void setMileage(int dueMileage);

}
