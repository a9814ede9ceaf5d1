/*
 * Calls the reminder update monitor's two lambdas directly with a mileage, against anonymous
 * provider subclasses that return fixed observables and record what they are asked. Lambda$1
 * decides whether a mileage starts an update. Lambda$2 maps the mileage to an observable that does
 * the re-estimating and saving once subscribed. Every fixed observable is built with
 * Observable.just, so subscribing runs the whole update before the assertions.
 */
package de.velleren.connected.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.model.mileage.Mileage;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;

/**
 * A new mileage re-estimates the due date of every open reminder whose estimate still lies ahead:
 * from the kilometres left until the reminder's mileage. (Robolectric: Rx's merge probes
 * android.os.Build, which only the sandbox can load.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReminderUpdateMonitorTest {

    /**
     * Milliseconds per day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Only mileage, dateEstimated and recNo vary between the reminders of the test.
     */
    private static Reminder reminder(int mileage, long dateEstimated, long recNo) {
        Reminder reminder = new Reminder();
        reminder.setMileage(mileage);
        reminder.setDateEstimated(dateEstimated);
        reminder.setRecNo(recNo);
        return reminder;
    }

    @Test
    public void openRemindersGetTheDueDateOfTheirRemainingKilometres() {
        long now = System.currentTimeMillis();
        // Of the four, only open is expected to be re-estimated. noEstimate has no estimate, done
        // has a non-zero recNo, and overdue's estimate lies a day in the past.
        Reminder open = reminder(60000, now + 10 * DAY, 0);
        Reminder noEstimate = reminder(50000, 0, 0);
        Reminder done = reminder(50000, now + 10 * DAY, 7);
        Reminder overdue = reminder(50000, now - DAY, 0);
        final List<Reminder> stored = Arrays.asList(open, noEstimate, done, overdue);
        final List<Integer> kilometresAsked = new ArrayList<>();
        final List<String> saved = new ArrayList<>();

        // Passing null to the constructors works only because every method the monitor calls here
        // is overridden.
        ReminderProvider reminderProvider = new ReminderProvider(null, null) {
            @Override
            public Observable<List<Reminder>> callReminders(String vehicleId) {
                return Observable.just(stored);
            }

            @Override
            public Observable<Long> callReminderInsertOrUpdateToDb(Reminder reminder, String vehicleId) {
                saved.add(vehicleId);
                return Observable.just(1L);
            }
        };
        MileageProvider mileageProvider = new MileageProvider(null, null, null) {
            @Override
            public Observable<Long> getEstimatedDate(String vehicleId, int kilometres) {
                kilometresAsked.add(kilometres);
                // The answer is 1000 times the kilometres asked, so the saved estimate shows which
                // kilometre count was used.
                return Observable.just(1000L * kilometres);
            }
        };
        ReminderUpdateMonitor monitor = new ReminderUpdateMonitor(reminderProvider, mileageProvider);

        // 45000000 counts as 45000 km: 60000 minus 45000 gives the 15000 kilometres the open
        // reminder is expected to ask for.
        Mileage mileage = new Mileage(null, 45000000d);
        mileage.setVehicleId("car-1");
        // The mileage has a value and a vehicle id, so the check lets it through.
        assertEquals(Boolean.TRUE, ReminderUpdateMonitor$$Lambda$1.getInstance().call(mileage));
        ((Observable) ReminderUpdateMonitor$$Lambda$2.lambdaFactory$(monitor).call(mileage)).subscribe();

        // Exactly one ask, for 15000, so the other three reminders were left alone.
        assertEquals(Arrays.asList(15000), kilometresAsked);
        // 1000 × 15000 = 15000000, the value the estimate was set to.
        assertEquals(15000000L, open.getDateEstimated());
        // A reminder without an estimate keeps 0 rather than being given one.
        assertEquals(0L, noEstimate.getDateEstimated());
        // One save, made with the vehicle id taken from the mileage.
        assertEquals(Arrays.asList("car-1"), saved);
    }

    @Test
    public void mileageWithoutValueOrCarStartsNoUpdate() {
        // A mileage of zero is rejected even though it has a car.
        Mileage zero = new Mileage(null, 0d);
        zero.setVehicleId("car-1");
        assertFalse((Boolean) ReminderUpdateMonitor$$Lambda$1.getInstance().call(zero));
        // A mileage with no vehicle id set is rejected even though it has a value.
        Mileage noCar = new Mileage(null, 1000d);
        assertFalse((Boolean) ReminderUpdateMonitor$$Lambda$1.getInstance().call(noCar));
    }
}
