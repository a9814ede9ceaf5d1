/*
 * Declares the reminder module's dependency-injection component, which hands out ReminderProvider
 * and ServicesTypesSource instances and injects into a ReminderCollector, together with a factory
 * that assembles its implementation. The factory takes UtilsComponent and ServicesTypesComponent
 * from the SDK component registry, so both must be registered before create() is called, and a
 * missing one stops construction with a NullPointerException that names it.
 */
package com.bosch.mome.cdl.sdk.api.reminder;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dongle.reminders.ReminderCollector;
import com.bosch.mome.cdl.sdk.internal.ReminderComponentImpl;
import com.bosch.mome.cdl.sdk.managers.reminders.ServicesTypesComponent;

/**
 * Provides a component for the reminder module. This component can be used to create an instance of
 * the {@link ReminderProvider} provider to get the {@link Reminder} list for a car.
 */
public interface ReminderComponent extends IComponent {

    ReminderProvider provide();

    ServicesTypesSource provideServicesTypes();

    /**
     * Fills the dependencies of a ReminderCollector that was created outside this component.
     */
    void inject(ReminderCollector injectTarget);

    class ReminderComponentFactory {
        public static ReminderComponentImpl create() {

            final ReminderComponentImpl.Builder builder = ReminderComponentImpl.builder();

            // The lookup happens each time create() runs, so the result depends on what the SDK
            // registry holds at that moment.
            final UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
            if (utilsComponent == null){
                throw new NullPointerException("utilsComponent");
            }else {
                builder.utilsComponent = utilsComponent;
            }

            final ServicesTypesComponent servicesTypesComponent = SDK.getComponent(ServicesTypesComponent.class);
            if (servicesTypesComponent == null){
                throw new NullPointerException("servicesTypesComponent");
            }else {
                builder.servicesTypesComponent = servicesTypesComponent;
            }

            // Both fields must be non-null before the implementation is built; an
            // IllegalStateException names the one that is missing.
            if (builder.utilsComponent == null) {
                throw new IllegalStateException("utilsComponent must be set");
            }
            if (builder.servicesTypesComponent == null) {
                throw new IllegalStateException("servicesTypesComponent must be set");
            }

            return new ReminderComponentImpl(builder, (byte) 0);
        }
    }
}
