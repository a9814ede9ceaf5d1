/*
 * Declares the injection point for ReminderManager and a Producer that assembles the component: it
 * obtains a mileage component first and only then constructs DaggerReminderManagerComponent.
 */
package com.bosch.mome.cdl.sdk.managers.reminders;

import com.bosch.mome.cdl.sdk.managers.ReminderManager;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManagerComponent;

public interface ReminderManagerComponent {
    void inject(ReminderManager reminderManager);

    class Producer {

        public static DaggerReminderManagerComponent create() {
            DaggerReminderManagerComponent.Builder builder = DaggerReminderManagerComponent.builder();
            builder.mileageManagerComponent = MileageManagerComponent.Producer.create();
            // Fails fast if the mileage Producer returned null, before any component exists.
            if (builder.mileageManagerComponent == null) {
                throw new IllegalStateException("mileageManagerComponent must be set");
            }
            return new DaggerReminderManagerComponent(builder, (byte) 0);
        }
    }
}
