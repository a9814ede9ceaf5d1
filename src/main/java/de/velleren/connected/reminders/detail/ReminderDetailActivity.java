/*
 * Shows one reminder, loaded by id from the local database for the current garage vehicle, and
 * offers edit, mark-as-done and workshop-search actions. onCreate sets the layout and an empty
 * workshop list. onResume subscribes the activity itself as Observer to the vehicle-then-reminder
 * stream, and onPause unsubscribes, so the reminder is loaded again each time the screen comes
 * back to the front. onNext stores the reminder that the click handlers read and fills every view,
 * while onError logs the failure and closes the screen. The more-info toggle keeps its open or
 * closed state in moreInfoExpanded.
 */
package de.velleren.connected.reminders.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.reminder.ReminderProvider;
import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import dagger.Lazy;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.mycar.ReminderIconFactory;
import de.velleren.connected.reminders.complete.CompleteReminderAction;
import de.velleren.connected.reminders.edit.ReminderEditActivity;
import de.velleren.connected.settings.ServiceSearchActivity;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.DividerItemDecoration;
import de.velleren.connected.utils.NestedLinearLayoutManager;
import de.velleren.connected.utils.TextTools;
import de.velleren.connected.utils.ToolbarExtraView;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

import timber.log.Timber;

public class ReminderDetailActivity extends BaseActivity implements Observer<Reminder> {

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarEditView;

    @BindView(R.id.reminderDetailTypeTitle)
    TextView reminderTypeView;

    @BindView(R.id.reminderDetailMoreInfo)
    TextView moreInfoView;

    @BindView(R.id.reminderDetailDay)
    TextView dayView;

    @BindView(R.id.reminderDetailDateReminder)
    TextView dateReminderView;

    @BindView(R.id.reminderDetailAsService)
    TextView asServiceView;

    @BindView(R.id.reminderDetailMoreContent)
    MoreContentTextView moreContentView;

    @BindView(R.id.reminderDetailWorkshops)
    RecyclerView workshopsView;

    @BindView(R.id.reminderDetailDueServices)
    RecyclerView dueServicesView;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.reminderDetailIcon)
    ImageView iconView;

    @BindView(R.id.noteTitle)
    TextView noteTitleView;

    @BindView(R.id.noteView)
    TextView noteContentView;

    @Inject
    ReminderProvider reminderProvider;
    @Inject
    GarageProvider garageProvider;
    /**
     * Wrapped in Lazy so the completion action is only built when the user first marks the
     * reminder as done.
     */
    @Inject
    Lazy<CompleteReminderAction> completeReminderAction;

    /**
     * Null until the first onNext; workshopsSearchClick checks for null, while the other handlers
     * read it directly.
     */
    Reminder reminder;
    /**
     * Starts false, so the first click on more-info expands the details.
     */
    private boolean moreInfoExpanded;
    /**
     * Set in onResume and cleared in onPause; onPause relies on onResume having run first.
     */
    private Subscription subscription;

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_reminder_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_detail);

        // workshop list starts empty with zero height
        workshopsView.setLayoutManager(new LinearLayoutManager(this));
        final WorkshopsAdapter adapter = new WorkshopsAdapter(new ArrayList<>());
        workshopsView.setAdapter(adapter);
        workshopsView.addItemDecoration(new DividerItemDecoration(this));
        workshopsView.getLayoutParams().height = 0;
        // Tells RecyclerView that adapter changes do not change the list's size, so it can skip
        // relayout of its parent.
        workshopsView.setHasFixedSize(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Falls back to -1 when the "ReminderKey" extra is missing, and that id is passed
        // unchanged to the database query.
        final long reminderId = getIntent().getLongExtra("ReminderKey", -1);
        // flatMap takes the emitted vehicle and queries the reminder with that vehicle's id; every
        // result goes to onNext, and any failure in either step goes to onError.
        subscription = garageProvider.getGarageVehicle()
                .flatMap(vehicle -> reminderProvider.callReminderFromDbById(reminderId, vehicle.getVehicleId()))
                .subscribe(this);

        // If the details were open when the screen left the front, expand is called again to
        // restore the open state.
        if (moreContentView.getVisibility() == View.VISIBLE) {
            moreContentView.expand();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unsubscribing stops reminder updates from reaching the views while the screen is not in
        // front.
        subscription.unsubscribe();
        subscription = null;
    }

    @OnClick(R.id.reminderDetailMoreInfo)
    void moreInfoClick() {
        // The arrow drawable is swapped before the content animates, and the flag flips last so it
        // always holds the new state.
        if (moreInfoExpanded) {
            moreInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.day_closed, 0);
            moreContentView.collapse();
        } else {
            moreInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.day_open, 0);
            moreContentView.expand();
        }
        moreInfoExpanded = !moreInfoExpanded;
    }

    @OnClick(R.id.reminderMarkAsDone)
    void markReminderAsDoneClick() {
        // Each click looks up the vehicle again and hands it, together with the current reminder,
        // to the completion action.
        garageProvider.getGarageVehicle().subscribe(vehicle -> {
            completeReminderAction.get().completeReminder(this, vehicle, reminder);
        });
    }

    @OnClick(R.id.toolbarRightIcon)
    void editIconClick() {
        final Intent intent = new Intent(this, ReminderEditActivity.class);
        // The edit screen receives the id under "reminderId", a different key from the
        // "ReminderKey" read in onResume.
        intent.putExtra("reminderId", reminder.getId());
        startActivity(intent);
    }

    @OnClick(R.id.workshopsSearchButton)
    void workshopsSearchClick() {
        final ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeCustomAnimation(this,
                R.anim.slide_in,
                R.anim.slide_out);
        final Intent intent = new Intent(this, ServiceSearchActivity.class);

        // A click that comes before the first onNext does nothing.
        if (reminder == null) {
            return;
        }
        // read-only reminders search with a fixed workshop service query
        if (!reminder.isEditable()) {
            // Editable reminders open the search screen with no extra query.
            intent.putExtra("extraQueryBundle",
                    new String[] {"optionsMain=workshopservice_94"});
        }
        ActivityCompat.startActivity(this, intent, transitionActivityOptions.toBundle());
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        // A failure in either the vehicle lookup or the reminder query closes the screen.
        Timber.e(e, "Reminder issue");
        finish();
    }

    @Override
    public void onNext(final Reminder reminder) {
        this.reminder = reminder;

        // Reminder may have optional note. If yes - display it
        // otherwise remove these views
        if (!TextUtils.isEmpty(reminder.getNote())) {
            noteContentView.setText(reminder.getNote());
            noteTitleView.setVisibility(View.VISIBLE);
            noteContentView.setVisibility(View.VISIBLE);
        } else {
            noteTitleView.setVisibility(View.GONE);
            noteContentView.setVisibility(View.GONE);
        }

        // Title and details text are both built from the reminder by TextTools.
        reminderTypeView.setText(TextTools.getReminderTitle(this, reminder));
        moreContentView.setText(TextTools.buildReminderDetails(this, reminder));

        // The displayed date is split into parts: for day 5, dayView shows "5." and
        // dateReminderView shows the long month name in DateTools' locale, with the year on a
        // second line.
        final Calendar calendar = DateTools.getCalendar();
        calendar.setTimeInMillis(reminder.getDisplayedDate());
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, DateTools.getLocale());
        final int year = calendar.get(Calendar.YEAR);

        dayView.setText(String.valueOf(day) + ".");
        dayView.invalidate();
        dateReminderView.setText(month + "\n" + year);
        dateReminderView.invalidate();

        iconView.setImageResource(ReminderIconFactory.getReminderIcon(reminder));

        // edit is visible only if reminder editable
        if (reminder.isEditable()) {
            toolbarEditView.setVisibility(View.VISIBLE);
        }

        // Each onNext builds a new layout manager and adapter from the reminder's service types,
        // replacing the previous list completely; the layout manager is given the enclosing scroll
        // view.
        dueServicesView.setLayoutManager(new NestedLinearLayoutManager(scrollView));
        final OverdueServicesAdapter adapter = new OverdueServicesAdapter(this, reminder.getServiceTypes());
        dueServicesView.setAdapter(adapter);
        dueServicesView.setHasFixedSize(true);
    }
}
