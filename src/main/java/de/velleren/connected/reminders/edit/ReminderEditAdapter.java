/*
 * Drives the reminder edit list: one row per service type of the reminder, then a final row for
 * date, note and mileage. Edits from those rows are written back to the shared Reminder.
 * rebuildServiceTypeList copies the keys of the reminder's service-type map into serviceTypeList,
 * which getItemCount, getItemViewType and the service-type binding all index, so it must be
 * rebuilt whenever that map changes. Every edit path (deleteService, the calendar result in
 * refresh, setMileage, setSaveEnabled) updates the reminder and then emits changeMarker on the
 * subject, telling subscribers the reminder changed. Each holder receives this adapter when it is
 * created.
 */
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

public class ReminderEditAdapter extends RecyclerView.Adapter implements IDeleteService, IUpdateData {
    private ReminderEditActivity activity;
    /**
     * The same object is emitted for every change; it carries no data, only the fact that
     * something changed.
     */
    Object changeMarker = new Object();
    Reminder reminder;
    /**
     * Holds the service-type keys in the map's keySet iteration order, which is also the row
     * order.
     */
    private ArrayList serviceTypeList;
    final PublishSubject<Object> subject;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseEditHolder viewReminderHolder = (BaseEditHolder) viewHolder;
        if (viewReminderHolder instanceof MainViewReminderHolder) {
            MainViewReminderHolder mainHolder = (MainViewReminderHolder) viewReminderHolder;
            Reminder reminder = this.reminder;
            mainHolder.reminderActivity = this.activity;
            mainHolder.reminder = reminder;
            // A date of zero or below counts as unset and leaves textDate as it is.
            if (mainHolder.reminder.getDate() > 0) {
                mainHolder.textDate.setText(DateTools.mediumDateFormat.format(new Date(mainHolder.reminder.getDate())));
            }
            // A null or empty note gives a clickable add-note entry with a plus icon, no note icon
            // and no vertical padding; a present note is shown as plain, non-clickable text.
            if (TextUtils.isEmpty(mainHolder.reminder.getNote())) {
                mainHolder.addNoteView.setClickable(true);
                mainHolder.addNoteView.setText(R.string.triplog_details_add_note);
                mainHolder.addNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null, mainHolder.reminderActivity.getResources().getDrawable(R.drawable.plus), null);
                // The note icon shows only when a note exists.
                mainHolder.imageNote.setVisibility(View.GONE);
                mainHolder.addNoteView.setPadding(mainHolder.addNoteView.getPaddingLeft(), 0, mainHolder.addNoteView.getPaddingRight(), 0);
            } else {
                String note = mainHolder.reminder.getNote();
                // Pixels match getDimension's result.
                mainHolder.addNoteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainHolder.reminderActivity.getResources().getDimension(R.dimen.velleren_text_14px));
                mainHolder.addNoteView.setClickable(false);
                mainHolder.addNoteView.setText(note);
                mainHolder.addNoteView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mainHolder.imageNote.setVisibility(View.VISIBLE);
                // Adds one velleren_BU of padding above and below the note text, rounded to whole
                // pixels.
                int dimension = mainHolder.reminderActivity.getResources().getDimensionPixelSize(R.dimen.velleren_BU);
                mainHolder.addNoteView.setPadding(mainHolder.addNoteView.getPaddingLeft(), dimension, mainHolder.addNoteView.getPaddingRight(), dimension);
            }
            // A mileage of zero or below leaves editMileage untouched.
            if (mainHolder.reminder.getMileage() > 0) {
                mainHolder.editMileage.setText(LiveFormatter.intToString(mainHolder.reminder.getMileage()));
            }
            // Hides delete when neither date nor mileage is set, or when the reminder cannot be
            // edited; nothing here sets it back to visible.
            if ((reminder.getDate() == 0 && reminder.getMileage() == 0) || !reminder.isEditable()) {
                mainHolder.deleteReminder.setVisibility(View.GONE);
            }
            return;
        }
        if (viewReminderHolder instanceof ServiceTypeHolder) {
            // The position indexes the key list built by rebuildServiceTypeList, so that list must
            // match the reminder's current service types.
            ServiceType type = (ServiceType) this.serviceTypeList.get(position);
            ServiceTypeHolder serviceTypeHolder = (ServiceTypeHolder) viewReminderHolder;
            // Looks up the sub-types stored under this parent in the reminder's map, which feed
            // the row's title.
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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        BaseEditHolder baseEditHolder;
        // viewType comes from getItemViewType: 0 is a service-type row and 1 the main row; any
        // other value yields null.
        switch (viewType) {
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
        // Must run before the RecyclerView first asks for the item count, which reads this list.
        rebuildServiceTypeList();
    }

    final void rebuildServiceTypeList() {
        this.serviceTypeList = new ArrayList();
        for (ServiceType type : this.reminder.getServiceTypes().keySet()) {
            this.serviceTypeList.add(type);
        }
    }

    // The last position holds the reminder's main view, all others a service type.
    @Override
    public final int getItemViewType(int position) {
        // size + 1 - 1 is just size: with 3 service types, positions 0 to 2 give type 0 and
        // position 3 gives type 1.
        return position == this.serviceTypeList.size() + 1 - 1 ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        // One more than the number of service types, so a reminder with an empty map still shows
        // the main row.
        return this.serviceTypeList.size() + 1;
    }

    @Override
    public final void deleteService(ServiceType serviceType) {
        // The list is rebuilt after the removal and before notifyDataSetChanged, so rebound
        // positions index the updated key list.
        this.reminder.getServiceTypes().remove(serviceType);
        this.reminder.updateName();
        rebuildServiceTypeList();
        notifyDataSetChanged();
        this.subject.onNext(this.changeMarker);
    }

    @Override
    public final void refresh() {
        long date = this.reminder.getDate();
        // An unset date opens the calendar on the current day.
        if (date == 0) {
            date = System.currentTimeMillis();
        }
        CalendarDialog dialog = CalendarDialog.newInstance(System.currentTimeMillis(), 4611686018427387903L, date);
        dialog.show(this.activity.getSupportFragmentManager(), "calendar_dialog");
        // The picked value is delivered on the main thread, with a buffer of RxRingBuffer.SIZE
        // items, and errors go to the SubjectObserver labelled as a calendar error.
        Observable.create(new CalendarDialogOnSubscribe(dialog)).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new SubjectObserver("show Calendar error") {
            @Override
            public void onNext(Object obj) {
                // The emitted value is a Long holding the picked date, stored in the same units
                // that refresh passed in.
                ReminderEditAdapter.this.reminder.setDate(((Long) obj).longValue());
                ReminderEditAdapter.this.notifyDataSetChanged();
                ReminderEditAdapter.this.subject.onNext(ReminderEditAdapter.this.changeMarker);
            }
        });
    }

    @Override
    public final void setMileage(int mileage) {
        // Only the reminder and subscribers are updated here; no rows are rebound.
        this.reminder.setMileage(mileage);
        this.subject.onNext(this.changeMarker);
    }

    @Override
    public final void setSaveEnabled(boolean clearDate) {
        // True resets the date to 0, which the main row treats as unset; the change marker is
        // emitted either way.
        if (clearDate) {
            this.reminder.setDate(0L);
        }
        this.subject.onNext(this.changeMarker);
    }
}
