/*
 * Callback for deleting a service entry, identified by its service type.
 */
package de.velleren.connected.reminders.edit;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

public interface IDeleteService {
  void deleteService(ServiceType type);
}
