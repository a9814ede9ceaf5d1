/*
 * Component that the reminders Producer builds for ReminderManager injection. Producer fills the
 * Builder with a mileage component and then calls the package-visible constructor; inject
 * delegates to a no-op members injector, so the manager's fields are left as they are.
 */
package com.bosch.mome.cdl.sdk.managers.reminders;

import com.bosch.mome.cdl.sdk.managers.ReminderManager;
import com.bosch.mome.cdl.sdk.managers.mileage.DaggerMileageManagerComponent;

import dagger.internal.MembersInjectors;

public final class DaggerReminderManagerComponent implements ReminderManagerComponent {
    /**
     * Package-visible so Producer in this package can construct the component; the byte argument
     * is ignored.
     */
    DaggerReminderManagerComponent(Builder builder, byte ignored) {
        this(builder);
    }

    private DaggerReminderManagerComponent(Builder builder) {
        assert builder != null;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public final void inject(ReminderManager reminderManager) {
        MembersInjectors.noOp().injectMembers(reminderManager);
    }

    public static final class Builder {
        DaggerMileageManagerComponent mileageManagerComponent;

        private Builder() {
        }
    }
}
