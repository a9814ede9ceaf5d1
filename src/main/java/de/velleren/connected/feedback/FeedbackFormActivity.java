/*
 * Shows a form for sending app feedback by e-mail. onCreate fills the topic and category spinners
 * from resource arrays and shows the current date and time from a shared Calendar. The date and
 * time picker dialogs later update that Calendar through listener callbacks. Choosing a topic
 * shows or hides the date/time section and the category section. Submitting copies the form into a
 * FeedbackObject, fetches the user's mail address and then the garage vehicle through an Rx chain,
 * and opens a mail-app chooser with the object's text as the body. onDestroy cancels that chain if
 * it is still running.
 */
package de.velleren.connected.feedback;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.HideKeyboardInterface;

import java.util.Calendar;

import javax.inject.Inject;

import rx.Subscription;

@HideKeyboardInterface
public class FeedbackFormActivity extends BaseActivity {

    @Inject GarageProvider garageProvider;
    @BindView(R.id.feedbackCategorySpinner) Spinner categorySpinnerView;
    @Inject AccountProvider accountProvider;
    /**
     * Holds the chain started by the latest submit, so onDestroy can cancel it.
     */
    private Subscription subscription;
    @BindView(R.id.feedbackTopicSpinner) Spinner topicSpinnerView;
    @BindView(R.id.feedbackDateTimeSubtitle) TextView dateTimeSubtitleView;
    @BindView(R.id.feedbackDate) EditText dateView;
    @BindView(R.id.feedbackTime) EditText timeView;
    @BindView(R.id.feedbackDescription) EditText descriptionView;
    /**
     * Holds the date and time chosen for the feedback. It is created in onCreate, changed by the
     * picker callbacks and read on submit. Seconds and milliseconds keep whatever
     * DateTools.getCalendar gave, because the pickers set only the date, hour and minute.
     */
    Calendar calendar;
    @BindView(R.id.feedbackDateRoot) FrameLayout feedbackDateRoot;
    @BindView(R.id.feedbackTimeRoot) FrameLayout feedbackTimeRoot;
    @BindView(R.id.feedbackCategoryLayout) LinearLayout feedbackCategoryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_form);
        // Must run after setContentView so the ids can be found, and before the spinners below are
        // used.
        ButterKnife.bind(this);

        // Both spinners use the same item and drop-down layouts and differ only in their entries.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.feedback_topics, R.layout.triplog_spinner_item);
        adapter.setDropDownViewResource(R.layout.triplog_spinner_dropdown_item);
        topicSpinnerView.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(this, R.array.feedback_categories,
                R.layout.triplog_spinner_item);
        adapter.setDropDownViewResource(R.layout.triplog_spinner_dropdown_item);
        categorySpinnerView.setAdapter(adapter);

        calendar = DateTools.getCalendar();
        dateView.setText(DateTools.mediumDateFormat.format(calendar.getTime()));
        timeView.setText(DateTools.formatTime(calendar.getTime(), this));
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_feedback_form;
    }

    @OnClick(R.id.feedbackSubmit)
    void submitClicked() {

        final FeedbackObject feedbackObject = new FeedbackObject();
        feedbackObject.topic = topicSpinnerView.getSelectedItem().toString();
        // Module is filled only while the category section is visible, and feedbackTopicSelected
        // hides it for position 2. In that case module stays null and FeedbackObject leaves out
        // the Module line.
        if (feedbackCategoryLayout.getVisibility() != View.GONE) {
            feedbackObject.module = categorySpinnerView.getSelectedItem().toString();
        }
        // The date is read from calendar even when the date/time section is hidden. So topics
        // other than position 0 still send the initial time or the last one picked.
        feedbackObject.dateMillis = calendar.getTimeInMillis();
        feedbackObject.description = descriptionView.getText().toString();

        // The mail address is stored as a side effect, and the stream then switches to the vehicle
        // lookup. The address is not passed along, so the final callback finds it only in
        // feedbackObject.
        subscription = accountProvider
            .getCurrentUser()
            .doOnNext(base -> feedbackObject.email = base.getMail())
            .flatMap(mail -> garageProvider.getGarageVehicle())
            .subscribe(vehicle -> {
                feedbackObject.rbKey = vehicle.getVehicleClassification("FAS").getT_ident().getCode();
                feedbackObject.vin = vehicle.getVin();

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail. The
                // subject is the topic and the body is the object's text.
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                String uriText = "mailto:feedback@app.example";
                emailIntent.setData(Uri.parse(uriText));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackObject.topic);
                emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackObject.toString());

                // If no app can take the intent, a short toast is shown instead of letting the
                // exception escape.
                try {
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.mail_intent_title)));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, getString(R.string.no_mail_client_available), Toast.LENGTH_SHORT).show();
                }
            }, error -> handleError(error));
    }

    @OnClick(R.id.feedbackDate)
    void dateClicked() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        // The month arrives zero-based from DatePickerDialog, which is the same numbering
        // Calendar.MONTH uses, so it is stored as is.
        datePickerFragment.dateListener = (year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateView.setText(DateTools.mediumDateFormat.format(calendar.getTime()));
        };
        datePickerFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @OnClick(R.id.feedbackTime)
    void timeClicked() {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        // Only hour and minute change here, so the date set by the other picker is kept.
        timePickerFragment.timeListener = (hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            timeView.setText(DateTools.formatTime(calendar.getTime(), this));
        };
        timePickerFragment.show(getSupportFragmentManager(), "timePicker");
    }

    @OnItemSelected
    void feedbackTopicSelected(int pos) {

        // Position 0 is the only topic that shows date and time, and position 2 is the only one
        // that hides the category. For example, position 1 hides date/time but shows the category,
        // while position 2 hides both.
        if (pos == 0) {
            dateTimeSubtitleView.setVisibility(View.VISIBLE);
            feedbackDateRoot.setVisibility(View.VISIBLE);
            feedbackTimeRoot.setVisibility(View.VISIBLE);
        } else {
            dateTimeSubtitleView.setVisibility(View.GONE);
            feedbackDateRoot.setVisibility(View.GONE);
            feedbackTimeRoot.setVisibility(View.GONE);
        }
        if (pos == 2) {
            feedbackCategoryLayout.setVisibility(View.GONE);
        } else {
            feedbackCategoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a submit chain that is still running, so its callback cannot open a chooser or a
        // toast for a destroyed activity. The null check covers the case where nothing was ever
        // submitted.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reads a fresh Calendar, so the dialog opens at the current date rather than the date
            // already in the form.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        DateUpdateListener dateListener;

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The listener is a plain field that the activity sets before show. A fragment rebuilt
            // by the framework has no listener, and this check turns its pick into a no-op.
            if (dateListener != null) {
                dateListener.onDateChanged(year, month, day);
            }
        }

        public interface DateUpdateListener {void onDateChanged(int year, int month, int day);}
    }

    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            final int minute = calendar.get(Calendar.MINUTE);
            // Whether the clock is 12- or 24-hour follows the device's own time-format setting.
            return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
        }

        TimeUpdateListener timeListener;

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Same rule as the date picker: with no listener set, the chosen time is ignored.
            if (timeListener != null) {
                timeListener.onTimeChanged(hourOfDay, minute);
            }
        }

        public interface TimeUpdateListener {void onTimeChanged(int hourOfDay, int minute);}
    }
}
