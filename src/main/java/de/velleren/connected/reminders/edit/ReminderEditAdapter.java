package de.velleren.connected.reminders.edit;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.mome.cdl.sdk.model.reminders.Reminder;
import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;
import com.squareup.picasso.Picasso;

import de.velleren.connected.R;
import de.velleren.connected.reminders.edit.holders.BaseEditHolder;
import de.velleren.connected.reminders.edit.holders.MainViewReminderHolder;
import de.velleren.connected.reminders.edit.holders.ServiceTypeHolder;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.ServiceTypeIconHelper;
import de.velleren.connected.utils.dialog.calendar.CalendarDialog;
import de.velleren.connected.utils.dialog.calendar.CalendarDialogOnSubscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.subjects.PublishSubject;

/**
 * Edit list for one reminder: one row per service type, plus the reminder's main view as the last
 * row. Every change to the reminder is signalled on the subject.
 */
public class ReminderEditAdapter extends RecyclerView.Adapter implements IDeleteService, IUpdateData {
    private ReminderEditActivity activity;
    /**
     * The same object is emitted for every change, so subscribers learn that something changed but
     * not what.
     */
    Object changeMarker = new Object();
    Reminder reminder;
    private ArrayList serviceTypeList;
    final PublishSubject<Object> subject;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseEditHolder viewReminderHolder = (BaseEditHolder) viewHolder;
        if (viewReminderHolder instanceof MainViewReminderHolder) {
            MainViewReminderHolder viewReminderHolder2 = (MainViewReminderHolder) viewReminderHolder;
            ReminderEditActivity reminderEditActivity = this.activity;
            Reminder reminder = this.reminder;
            viewReminderHolder2.reminderActivity = reminderEditActivity;
            viewReminderHolder2.reminder = reminder;
            // A date or mileage of 0 means unset, and the field keeps its hint.
            if (viewReminderHolder2.reminder.getDate() > 0) {
                viewReminderHolder2.textDate.setText(DateTools.mediumDateFormat.format(new Date(viewReminderHolder2.reminder.getDate())));
            }
            if (TextUtils.isEmpty(viewReminderHolder2.reminder.getNote())) {
                viewReminderHolder2.addNoteView.setClickable(true);
                viewReminderHolder2.addNoteView.setText(R.string.triplog_details_add_note);
                viewReminderHolder2.addNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null, viewReminderHolder2.reminderActivity.getResources().getDrawable(R.drawable.plus), null);
                // The note icon shows only when a note exists.
                viewReminderHolder2.imageNote.setVisibility(View.GONE);
                viewReminderHolder2.addNoteView.setPadding(viewReminderHolder2.addNoteView.getPaddingLeft(), 0, viewReminderHolder2.addNoteView.getPaddingRight(), 0);
            } else {
                String note = viewReminderHolder2.reminder.getNote();
                // Pixels match getDimension's result.
                viewReminderHolder2.addNoteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewReminderHolder2.reminderActivity.getResources().getDimension(R.dimen.velleren_text_14px));
                viewReminderHolder2.addNoteView.setClickable(false);
                viewReminderHolder2.addNoteView.setText(note);
                viewReminderHolder2.addNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewReminderHolder2.imageNote.setVisibility(View.VISIBLE);
                int dimension = viewReminderHolder2.reminderActivity.getResources().getDimensionPixelSize(R.dimen.velleren_BU);
                viewReminderHolder2.addNoteView.setPadding(viewReminderHolder2.addNoteView.getPaddingLeft(), dimension, viewReminderHolder2.addNoteView.getPaddingRight(), dimension);
            }
            if (viewReminderHolder2.reminder.getMileage() > 0) {
                viewReminderHolder2.editMileage.setText(LiveFormatter.intToString(viewReminderHolder2.reminder.getMileage()));
            }
            // Delete is hidden for a reminder with neither date nor mileage, or one marked not
            // editable.
            if ((reminder.getDate() == 0 && reminder.getMileage() == 0) || !reminder.isEditable()) {
                viewReminderHolder2.deleteReminder.setVisibility(View.GONE);
            }
            return;
        }
        if (viewReminderHolder instanceof ServiceTypeHolder) {
            // Position i indexes the key list built by rebuildServiceTypeList, so that list must
            // match the reminder's current service types.
            ServiceType type = (ServiceType) this.serviceTypeList.get(i);
            ServiceTypeHolder serviceTypeHolder = (ServiceTypeHolder) viewReminderHolder;
            // The map's value for a type holds its selected subtypes, which go into the title.
            List<ServiceType> subTypes = (List) this.reminder.getServiceTypes().get(type);
            serviceTypeHolder.serviceType = type;
            serviceTypeHolder.textName.setText(serviceTypeHolder.buildSpannableTitle(type, subTypes));
            Picasso picasso = Picasso.with(serviceTypeHolder.imageIcon.getContext());
            int iconResId = ServiceTypeIconHelper.getIconResId(type.getMediaPath());
            // load() rejects a zero resource id with an IllegalArgumentException
            picasso.load(iconResId).into(serviceTypeHolder.imageIcon, null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        BaseEditHolder baseEditHolder;
        // View types 0 and 1 are the ones getItemViewType returns.
        switch (i) {
            case 0:
                baseEditHolder = new ServiceTypeHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_service_types, recyclerView, false), this);
                break;
            case 1:
                baseEditHolder = new MainViewReminderHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_main_reminder, recyclerView, false), this);
                break;
            default:
                baseEditHolder = null;
                break;
        }
        return baseEditHolder;
    }

    public ReminderEditAdapter(ReminderEditActivity reminderEditActivity, Reminder reminder, PublishSubject<Object> publishSubject) {
        this.reminder = reminder;
        this.activity = reminderEditActivity;
        this.subject = publishSubject;
        rebuildServiceTypeList();
    }

    /**
     * Must run after every change to the reminder's service types, or positions point at stale or
     * missing entries.
     */
    final void rebuildServiceTypeList() {
        this.serviceTypeList = new ArrayList();
        for (ServiceType add : this.reminder.getServiceTypes().keySet()) {
            this.serviceTypeList.add(add);
        }
    }

    // The last position holds the reminder's main view, all others a service type.
    @Override
    public final int getItemViewType(int i) {
        // Example: with 3 service types the count is 4, and position 3 is the main view.
        return i == this.serviceTypeList.size() + 1 - 1 ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        return this.serviceTypeList.size() + 1;
    }

    @Override
    public final void deleteService(ServiceType serviceType) {
        // Order matters: update the name from the remaining types, rebuild positions, then redraw
        // and notify.
        this.reminder.getServiceTypes().remove(serviceType);
        this.reminder.updateName();
        rebuildServiceTypeList();
        notifyDataSetChanged();
        this.subject.onNext(this.changeMarker);
    }

    /**
     * Opens a date picker. The earliest date is now, and the initial selection is the reminder's
     * date, or now when none is set.
     */
    @Override
    public final void refresh() {
        long date = this.reminder.getDate();
        if (date == 0) {
            date = System.currentTimeMillis();
        }
        CalendarDialog newInstance = CalendarDialog.newInstance(System.currentTimeMillis(), 4611686018427387903L, date);
        newInstance.show(this.activity.getSupportFragmentManager(), "calendar_dialog");
        Observable.create(new CalendarDialogOnSubscribe(newInstance)).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new SubjectObserver("show Calendar error") {
            @Override
            public void onNext(Object obj) {
                // The picked date comes back as a Long in milliseconds.
                ReminderEditAdapter.this.reminder.setDate(((Long) obj).longValue());
                ReminderEditAdapter.this.notifyDataSetChanged();
                ReminderEditAdapter.this.subject.onNext(ReminderEditAdapter.this.changeMarker);
            }
        });
    }

    @Override
    public final void setMileage(int i) {
        this.reminder.setMileage(i);
        this.subject.onNext(this.changeMarker);
    }

    @Override
    public final void setSaveEnabled(boolean z) {
        // Passing true clears the date to unset. Subscribers are notified in either case.
        if (z) {
            this.reminder.setDate(0L);
        }
        this.subject.onNext(this.changeMarker);
    }
}
