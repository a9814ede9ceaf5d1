/*
 * Drives the reminder screens through the real activities: each test logs in a fresh account
 * against a local backend, adds a car, and taps through car health, the reminder editor, the
 * service list, the note editor and the reminder's screen. Screens are not launched on their own.
 * The helpers read the intent the caller started and open it, and for screens started for a result
 * they hand the result back to the caller. What a save stored is read straight from the reminder
 * provider, and dialogs are found by their fragment tag and confirmed by pressing their positive
 * button.
 */
package de.velleren.connected.reminders;

import static de.velleren.connected.login.AccountSteps.tap;
import static de.velleren.connected.login.AccountSteps.open;
import static de.velleren.connected.login.AccountSteps.waitFor;
import static de.velleren.connected.triplog.TripSteps.currentCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.mileage.MileageComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderComponent;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.AppProcessTestRunner;
import de.velleren.connected.R;
import de.velleren.connected.login.AccountSteps;
import de.velleren.connected.mycar.overview.MyVehicleActivity;
import de.velleren.connected.reminders.detail.ReminderDetailActivity;
import de.velleren.connected.reminders.edit.ReminderEditActivity;
import de.velleren.connected.reminders.edit.ServiceTypesSearchActivity;
import de.velleren.connected.triplog.TripEditNoteActivity;
import de.velleren.connected.triplog.TripSteps;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The service reminders as the user keeps them, in a logged-in app with a car in the garage: a
 * reminder is made with its due mileage and the services picked from the list, edited, viewed and
 * marked done.
 */
@RunWith(AppProcessTestRunner.class)
public class ReminderScreensTest {
    /**
     * A new backend per test, stopped after it, so no account or reminder carries over between
     * tests.
     */
    private BackendServer backend;
    private ReminderProvider reminders;

    @Before
    public void logIn() {
        backend = AccountSteps.startBackend();
        AccountSteps.createAccount(backend, "driver@example.org", "Secret123");
        AccountSteps.logIn("driver@example.org", "Secret123");
        TripSteps.addCurrentCar();
        // Taken once the account and car exist; the tests use it to read and write reminders
        // directly, without the screens.
        reminders = SDK.getComponent(ReminderComponent.class).provide();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private List<Reminder> stored() {
        // The first emission for the current car, waited for. Once no reminder is left, the done
        // and delete tests expect null here rather than an empty list.
        return reminders.callReminders(currentCar()).toBlocking().first();
    }

    /** The row at a position of a list, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        // Runs pending main-thread work first, so adapter changes are applied before the list is
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates its rows only during layout. Measuring and laying it out at a
        // fixed 1080 by 1920 binds the rows that fit, so only positions inside that height can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static <T extends Activity> T openForResult(Activity caller, Class<T> screen) {
        // Peek leaves the request queued, so returnResult can take the same request later.
        ShadowActivity.IntentForResult request = shadowOf(caller).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        return open(screen, request.intent);
    }

    private static void returnResult(Activity caller, Activity screen) {
        // The result code and intent are read only once the screen is finishing, after it has set
        // them.
        waitFor(screen::isFinishing);
        // This consumes the request openForResult peeked, so each openForResult must be paired
        // with one returnResult, in the same order.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Delivers the screen's result code and intent to the caller's onActivityResult, which
        // would otherwise never run.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Presses OK on the dialog the screen shows under the tag. */
    private static void confirm(FragmentActivity screen, String tag) {
        // The dialog appears some time after the tap. The wait needs both the fragment and its
        // view, because the positive button is looked up in that view.
        waitFor(() -> {
            Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        });
        AccountSteps.tap(screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.buttonPositive));
    }

    /** The car health screen, as the bottom menu opens it, once its rows are there. */
    private static MyVehicleActivity carHealth() {
        // Goes through the dashboard's bottom menu and follows the screen that tap started.
        AccountSteps.tap(AccountSteps.openDashboard().findViewById(R.id.menuMyCarImageView));
        MyVehicleActivity screen = AccountSteps.follow(MyVehicleActivity.class);
        // The rows arrive after the screen opens; without this wait the add button and the
        // reminder page may not be there yet.
        waitFor(() -> screen.myCarRecyclerview.getAdapter() != null && screen.myCarRecyclerview.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** A new reminder, from the car health screen's add button. */
    private static ReminderEditActivity addReminder() {
        MyVehicleActivity screen = carHealth();
        AccountSteps.tap(screen.findViewById(R.id.carHealthAdd));
        // The intent the add button started is checked for its target before the editor is opened
        // from it.
        Intent next = AccountSteps.nextStarted();
        assertEquals(ReminderEditActivity.class.getName(), next.getComponent().getClassName());
        return open(ReminderEditActivity.class, next);
    }

    /** The reminder's screen, from its page in the car health screen's reminders. */
    private static ReminderDetailActivity showReminder() {
        MyVehicleActivity screen = carHealth();
        // A one-element array, because the lambda may only capture effectively final locals but
        // has to hand the found view back out.
        View[] page = new View[1];
        waitFor(() -> {
            RecyclerView rows = screen.myCarRecyclerview;
            // A height of 8000 lays out enough rows for the reminder page to be created wherever
            // it sits; the width stays the list's own.
            rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, rows.getWidth(), 8000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View found = rows.getChildAt(i).findViewById(R.id.pagedItemRoot);
                // Only a shown page counts, and the loop does not stop at a match, so the last
                // shown page wins.
                if (found != null && found.isShown()) {
                    page[0] = found;
                }
            }
            // waitFor repeats the layout until the page exists.
            return page[0] != null;
        });
        AccountSteps.tap(page[0]);
        Intent next = AccountSteps.nextStarted();
        assertEquals(ReminderDetailActivity.class.getName(), next.getComponent().getClassName());
        return open(ReminderDetailActivity.class, next);
    }

    /** Picks a service and, under it, one of its kinds, on the service list the editor opens. */
    private static void pickService(ReminderEditActivity edit, int service, int kind) {
        // The editor starts the service list for a result, so openForResult and returnResult
        // bracket the picks.
        AccountSteps.tap(edit.findViewById(R.id.textAddService));
        ServiceTypesSearchActivity search = openForResult(edit, ServiceTypesSearchActivity.class);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recycleServices);
        waitFor(() -> list.getAdapter() != null);
        // service and kind are adapter positions, and kind is counted after the tap on service.
        // pickService(edit, 0, 1) gives Inspection with Small inspection, as the first test
        // asserts.
        AccountSteps.tap(row(list, service));
        AccountSteps.tap(row(list, kind));
        // The toolbar's right icon accepts the picks and finishes the list.
        AccountSteps.tap(search.findViewById(R.id.toolbarRightIcon));
        returnResult(edit, search);
    }

    /**
     * A new reminder needs a due mileage above the car's or a date, and a service; it is
     * saved with the date the car is estimated to reach the mileage, and edited.
     */
    @Test
    public void addsAndEditsAServiceReminder() {
        // The car's mileage is stored as 45000000, which the editor treats as 45000 km: a due
        // mileage of 40000 shows the minimum warning and 60000 hides it.
        SDK.getComponent(MileageComponent.class).mileageSystemProvider().addMileageEntryLocal(currentCar(), 45000000);
        ReminderEditActivity edit = addReminder();
        // The minimum check compares against the current mileage the editor loads, so the entries
        // below wait for that load.
        waitFor(() -> edit.currentMileage > 0);
        View save = edit.findViewById(R.id.toolbarRightIcon);
        EditText dueMileage = (EditText) edit.findViewById(R.id.editMileage);
        dueMileage.setText("40000");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.reminderEditMileageMin).getVisibility());
        dueMileage.setText("60000");
        assertEquals(View.GONE, edit.findViewById(R.id.reminderEditMileageMin).getVisibility());
        // A valid mileage alone does not enable save; the service is still missing.
        assertTrue(!save.isEnabled());

        pickService(edit, 0, 1);
        // the due date, from the date picker: back a month (days before today can't be picked), on to the next
        tap(edit.findViewById(R.id.textDate));
        // The picker moves back a month and then forward twice, ending one month ahead of today,
        // on day 10.
        TripSteps.pickDay(edit, 10, R.id.imageArrowLeft, R.id.imageArrowRight, R.id.imageArrowRight);
        // With a mileage, a service and a date, save is enabled.
        assertTrue(save.isEnabled());
        AccountSteps.tap(save);
        // The editor finishes only after the user confirms the reminderCreated dialog.
        confirm(edit, "reminderCreated");
        assertTrue(edit.isFinishing());

        assertEquals(1, stored().size());
        Reminder reminder = stored().get(0);
        assertEquals(60000, reminder.getMileage());
        // 60000 is above the car's 45000, so the estimated date lies ahead.
        assertTrue(reminder.getDateEstimated() > System.currentTimeMillis());
        // One month ahead, on day 10, matching the picked day. %tF prints only the yyyy-MM-dd
        // date, so the time of day plays no part in the comparison.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MONTH, 1);
        due.set(Calendar.DAY_OF_MONTH, 10);
        assertEquals(String.format("%tF", due), String.format("%tF", reminder.getDate()));
        assertEquals(1, reminder.getServiceTypes().size());
        // getServiceTypes maps each picked service to its picked kinds; exactly one service was
        // picked.
        ServiceType service = reminder.getServiceTypes().keySet().iterator().next();
        assertEquals("Inspection", service.getTitle());
        assertEquals("Small inspection", reminder.getServiceTypes().get(service).get(0).getTitle());

        // the user raises the mileage and adds a second service, from the reminder's screen
        ReminderDetailActivity detail = showReminder();
        // The edit icon shows only once the reminder has loaded.
        waitFor(() -> detail.findViewById(R.id.toolbarRightIcon).isShown());
        AccountSteps.tap(detail.findViewById(R.id.toolbarRightIcon));
        Intent toEdit = AccountSteps.nextStarted();
        // The editor gets the reminder's id as reminderId. The default of -1 makes a missing extra
        // fail this check.
        assertEquals(reminder.getId(), toEdit.getLongExtra("reminderId", -1));
        ReminderEditActivity editing = open(ReminderEditActivity.class, toEdit);
        EditText mileage = (EditText) editing.findViewById(R.id.editMileage);
        // Removing every non-digit drops any grouping separator the field formats the number with.
        assertEquals("60000", mileage.getText().toString().replaceAll("\\D", ""));
        waitFor(() -> editing.currentMileage > 0);
        mileage.setText("65000");
        // The second service in the list, with the row at position 2 after its expansion.
        pickService(editing, 1, 2);
        AccountSteps.tap(editing.findViewById(R.id.toolbarRightIcon));
        confirm(editing, "reminderCreated");

        // Still one reminder, so saving from the editor updated the reminder rather than adding a
        // second.
        assertEquals(1, stored().size());
        assertEquals(65000, stored().get(0).getMileage());
        assertEquals(2, stored().get(0).getServiceTypes().size());
    }

    /** The reminder's screen shows it with its note, and marks it done after confirming. */
    @Test
    public void viewsAReminderAndMarksItDone() {
        // No mileage entry is added here, and the editor is not waited on for the current mileage.
        ReminderEditActivity edit = addReminder();
        ((EditText) edit.findViewById(R.id.editMileage)).setText("60000");
        // The second service, whose first kind is picked; the reminder's screen later lists it as
        // Oil change.
        pickService(edit, 1, 1);
        // the note, written in the note editor
        AccountSteps.tap(edit.findViewById(R.id.addNoteView));
        // The note editor is started for a result, and the note reaches the reminder only through
        // returnResult.
        TripEditNoteActivity note = openForResult(edit, TripEditNoteActivity.class);
        ((EditText) note.findViewById(R.id.triplogNoteEdit)).setText("Ask about the wipers");
        AccountSteps.tap(note.findViewById(R.id.toolbarRightIcon));
        returnResult(edit, note);
        AccountSteps.tap(edit.findViewById(R.id.toolbarRightIcon));
        confirm(edit, "reminderCreated");
        assertEquals(1, stored().size());

        ReminderDetailActivity detail = showReminder();
        // The note is filled in after the screen loads, so the test waits for text before
        // comparing.
        waitFor(() -> ((TextView) detail.findViewById(R.id.noteView)).getText().length() > 0);
        assertEquals("Ask about the wipers", ((TextView) detail.findViewById(R.id.noteView)).getText().toString());
        // the services due, the one picked first, on the screen
        assertTrue(detail.findViewById(R.id.reminderDetailDueServices).getHeight() > 0);
        View due = row((RecyclerView) detail.findViewById(R.id.reminderDetailDueServices), 0);
        assertTrue(((TextView) due.findViewById(R.id.overdueText)).getText().toString().startsWith("Oil change"));

        AccountSteps.tap(detail.findViewById(R.id.reminderMarkAsDone));
        // Marking done needs the reminderDone dialog confirmed; only then does the screen finish.
        confirm(detail, "reminderDone");
        assertTrue(detail.isFinishing());
        // no open reminder is left
        assertNull(stored());
    }

    /** Delete in a reminder's editor, once confirmed, removes it and returns to the car's overview. */
    @Test
    public void deletesAReminderFromItsEditor() {
        // Stores a reminder through the provider, bypassing the editor; blocking on first waits
        // until the write completes.
        reminders.callReminderInsertOrUpdateToDb(new Reminder(0, 60000, "", new ArrayMap<>(), true), currentCar()).toBlocking().first();
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ReminderDetailActivity.class)
                .putExtra("ReminderKey", stored().get(0).getId());
        ReminderDetailActivity detail = open(ReminderDetailActivity.class, show);
        tap(detail.findViewById(R.id.toolbarRightIcon));
        ReminderEditActivity edit = open(ReminderEditActivity.class, AccountSteps.nextStarted());
        RecyclerView list = (RecyclerView) edit.findViewById(R.id.recycleReminder);
        waitFor(() -> list.getAdapter() != null);
        View delete = row(list, 0).findViewById(R.id.reminderDelete);
        // Visible, enabled and of non-zero size, so the tap reaches a control a user could
        // actually press.
        assertTrue(delete.isShown() && delete.isEnabled() && delete.getWidth() > 0 && delete.getHeight() > 0);
        tap(delete);
        confirm(edit, "DeleteReminder");
        // Deleting from the editor starts the car's overview screen.
        assertEquals(MyVehicleActivity.class.getName(), AccountSteps.nextStarted().getComponent().getClassName());
        assertNull(stored());
    }
}
