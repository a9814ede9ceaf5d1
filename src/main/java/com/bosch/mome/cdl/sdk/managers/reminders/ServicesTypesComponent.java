/*
 * Declares the component contract for ServicesTypesSource, extending IComponent, and a Producer
 * that builds the concrete component with a default ServicesTypesModule.
 */
package com.bosch.mome.cdl.sdk.managers.reminders;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ServicesTypesSource;
import com.bosch.mome.cdl.sdk.managers.ReminderManager;

public interface ServicesTypesComponent extends IComponent {
    void inject(ReminderManager reminderManager);

    ServicesTypesSource provide();

    class Producer {

        public static DaggerServicesTypesComponent create() {
            DaggerServicesTypesComponent.Builder builder = DaggerServicesTypesComponent.builder();
            // A fresh Builder carries no module, so this always installs a new
            // ServicesTypesModule; the component constructor relies on it being non-null.
            if (builder.servicesTypesModule == null) {
                builder.servicesTypesModule = new ServicesTypesModule();
            }
            return new DaggerServicesTypesComponent(builder, (byte) 0);
        }
    }
}
