/*
 * Drives the main reminder row on the edit screen: note, mileage, date, an expandable info text,
 * delete and add-service actions. The constructor binds views through ButterKnife. Clicks either
 * start note or service-search activities for a result on reminderActivity, show a delete
 * confirmation, or clear the mileage or date fields. Text changes push the mileage and save state
 * to the adapter. The public reminder and reminderActivity fields are never set here and must be
 * assigned before any handler that reads them runs.
 */
package de.velleren.connected.reminders.edit.holders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;

import de.velleren.connected.R;
import de.velleren.connected.enums.Format;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.reminders.detail.MoreContentTextView;
import de.velleren.connected.reminders.edit.ReminderEditActivity;
import de.velleren.connected.reminders.edit.ReminderEditActivity$3;
import de.velleren.connected.reminders.edit.ReminderEditAdapter;
import de.velleren.connected.reminders.edit.ServiceTypesSearchActivity;
import de.velleren.connected.triplog.TripEditNoteActivity;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.StringTools;
import de.velleren.connected.utils.TransitionAnimation;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

public class MainViewReminderHolder extends BaseEditHolder {
    /**
     * Read by startNoteActivity to pre-fill the note editor; must be non-null before a note click.
     */
    public Reminder reminder;

    @BindView(R.id.addNoteView)
    public TextView addNoteView;

    @BindView(R.id.noteEdit)
    public ImageView imageNote;

    @BindView(R.id.editMileage)
    public EditText editMileage;

    @BindView(R.id.textDate)
    public TextView textDate;

    @BindView(R.id.addReminderMoreInfo)
    TextView moreInfo;

    @BindView(R.id.addReminderMoreContent)
    MoreContentTextView moreInfoContent;

    @BindView(R.id.reminderDelete)
    public TextView deleteReminder;

    @BindView(R.id.reminderEditMileageMin)
    TextView minMileage;

    /**
     * Starts collapsed; moreInfoClick flips it after updating the icon and content.
     */
    private boolean moreInfoExpanded = false;
    /**
     * Used as the launching activity, string source and provider of currentMileage.
     */
    public ReminderEditActivity reminderActivity;
    private ReminderEditAdapter adapter;

    /**
     * The adapter is stored before ButterKnife.bind so it is already in place once the listeners
     * are attached.
     */
    public MainViewReminderHolder(View itemView, ReminderEditAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    /**
     * The existing note is passed under text_content_key only when non-empty, so the editor opens
     * blank otherwise. Its result returns to reminderActivity with request code 8888.
     */
    private void startNoteActivity() {
        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(reminderActivity);
        final Intent intent = new Intent(reminderActivity, TripEditNoteActivity.class);
        if (reminder.getNote() != null && reminder.getNote().length() > 0) {
            intent.putExtra("text_content_key", reminder.getNote());
        }
        ActivityCompat.startActivityForResult(reminderActivity, intent, 8888, options.toBundle());
    }

    /**
     * Trace from the start: the flag is false, so the open icon is set, the content expands and
     * the flag becomes true; the next click reverses all three.
     */
    @OnClick(R.id.addReminderMoreInfo)
    void moreInfoClick() {
        if (moreInfoExpanded) {
            moreInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.day_closed, 0);
            moreInfoContent.collapse();
        } else {
            moreInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.day_open, 0);
            moreInfoContent.expand();
        }
        moreInfoExpanded = !moreInfoExpanded;
    }

    /**
     * Only refreshes the adapter, and does nothing when no adapter was given.
     */
    @OnClick(R.id.textDate)
    void clickDate() {
        if (adapter != null)
            adapter.refresh();
    }

    @OnClick(R.id.addNoteView)
    void clickAddNote() {
        startNoteActivity();
    }

    /**
     * Confirming marks the reminder as deleted and returns to the car's overview
     * (ReminderEditActivity$3). Cancel only closes the dialog.
     */
    @OnClick(R.id.reminderDelete)
    void removeReminderClick() {
        // The dialog is added through the activity's support fragment manager with the tag
        // DeleteReminder.
        CustomDialogFragment.create(reminderActivity, R.string.edit_reminder_delete_title,
                R.string.edit_reminder_delete_message, R.string.edit_reminder_delete_confirm,
                R.string.dialog_cancel, new ReminderEditActivity$3(reminderActivity))
                .show(reminderActivity.getSupportFragmentManager(), "DeleteReminder");
    }

    @OnClick(R.id.noteEdit)
    void clickEditNote() {
        startNoteActivity();
    }

    /**
     * The service search result returns to reminderActivity with request code 24213.
     */
    @OnClick(R.id.textAddService)
    void clickAddService() {
        ActivityOptionsCompat options = TransitionAnimation.makeSlideFromBottomOptions(reminderActivity);
        final Intent intent = new Intent(reminderActivity, ServiceTypesSearchActivity.class);
        ActivityCompat.startActivityForResult(reminderActivity, intent, 24213, options.toBundle());
    }

    @OnClick(R.id.imageDeleteMileage)
    void clickDeleteMileage() {
        // Setting empty text triggers mileageChange, which sets the adapter mileage to 0 and hides
        // the minimum hint.
        editMileage.setText("");
    }

    @OnClick(R.id.imageDeleteDate)
    void clickDeleteDate() {
        // Setting empty text triggers dateChange, which passes true to setSaveEnabled.
        textDate.setText("");
    }

    @OnTextChanged(R.id.textDate)
    void dateChange() {
        // Passes true when the date text is empty and false when it holds any text.
        adapter.setSaveEnabled(TextUtils.isEmpty(textDate.getText()));
    }

    @OnTextChanged(R.id.editMileage)
    void mileageChange() {
        // An empty field means no mileage; the adapter gets 0 and the hint is hidden.
        if (TextUtils.isEmpty(editMileage.getText())) {
            adapter.setMileage(0);
            minMileage.setVisibility(View.GONE);
        } else {
            // Integer.parseInt throws NumberFormatException for text that is not a valid int,
            // including digits beyond int range.
            int value = Integer.parseInt(editMileage.getText().toString());
            // The entry is compared in the user's display unit. If the current mileage converts to
            // 12000, then 12000 shows the hint and stores 0, while 12001 hides it.
            if (value <= LiveFormatter.toUserDistance(reminderActivity.currentMileage)) {
                minMileage.setVisibility(View.VISIBLE);
                // The message shows the current mileage converted and rounded for display.
                minMileage.setText(String.format(
                        reminderActivity.getString(R.string.mileage_input_greater),
                        StringTools.convertAndFormat(reminderActivity.currentMileage, Unit.DISTANCE, Format.ROUND)
                ));
                adapter.setMileage(0);
            } else {
                minMileage.setVisibility(View.GONE);
                // Converts the entry back from the display unit and rounds it to the nearest int
                // before passing it to the adapter.
                adapter.setMileage((int)Math.round(LiveFormatter.fromUserDistance(value)));
            }
        }
    }
}
