/*
 * For one reminder, asks the mileage provider when the vehicle will cover the distance still left.
 * It then passes each estimate on, with the reminder and the reading, to Lambda$7 for storing.
 */
package de.velleren.connected.reminders;

import com.bosch.mome.cdl.sdk.model.DistanceValue;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import rx.functions.Func1;

final /* synthetic */ class ReminderUpdateMonitor$$Lambda$6 implements Func1 {
    private final ReminderUpdateMonitor arg$1;
    private final Mileage arg$2;

    private ReminderUpdateMonitor$$Lambda$6(ReminderUpdateMonitor reminderUpdateMonitor, Mileage mileage) {
        this.arg$1 = reminderUpdateMonitor;
        this.arg$2 = mileage;
    }

    public static ReminderUpdateMonitor$$Lambda$6 lambdaFactory$(ReminderUpdateMonitor reminderUpdateMonitor, Mileage mileage) {
        return new ReminderUpdateMonitor$$Lambda$6(reminderUpdateMonitor, mileage);
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        // The remaining distance is the reminder's mileage minus the current kilometre reading,
        // cast to int. Example: 15000 - 12345.7 = 2654.3, so 2654 is requested. A reading past the
        // reminder's mileage gives a negative distance.
        return this.arg$1.mileageProvider.getEstimatedDate(this.arg$2.getVehicleId(), (int) (((Reminder) obj).getMileage() - this.arg$2.getMileage(DistanceValue.Unit.KILOMETER))).flatMap(ReminderUpdateMonitor$$Lambda$7.lambdaFactory$(this.arg$1, (Reminder) obj, this.arg$2));
    }
}
