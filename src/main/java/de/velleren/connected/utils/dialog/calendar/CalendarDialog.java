/*
 * A month calendar dialog that lets the user pick a day within a date range and emits it as epoch
 * milliseconds to a subscriber. newInstance seeds selectedDate and the bounds, and onCreateView
 * builds a seven-column grid backed by CalendarDialogAdapter, whose calendar field is the month on
 * display and whose today field is the chosen day. Day taps update today and selectedDate, the
 * arrows move only the displayed month, and the positive button emits today while the negative one
 * completes without a value. subscriber must be set, through CalendarDialogOnSubscribe, before
 * either button is pressed.
 */
package de.velleren.connected.utils.dialog.calendar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.velleren.connected.R;
import de.velleren.connected.utils.ItemClickSupport;

import java.util.Calendar;

import rx.Subscriber;

public class CalendarDialog extends DialogFragment {

    /**
     * Chosen day shown in the large labels; handed to the adapter and overwritten from
     * adapter.today after each tap.
     */
    private final Calendar selectedDate = Calendar.getInstance();
    @BindView(R.id.textCalendarMonthYearSecond)
    protected TextView textCalendarMonthYearSecond;
    @BindView(R.id.textCalendarMonthYear)
    protected TextView textCalendarMonthYear;
    @BindView(R.id.textCalendarDay)
    protected TextView textCalendarDay;
    @BindView(R.id.list)
    protected RecyclerView recyclerView;
    Subscriber subscriber;
    private long minDateMillis;
    private long maxDateMillis;
    private CalendarDialogAdapter adapter;

    /**
     * selected, minDateMillis and maxDateMillis are epoch milliseconds, stored directly on the new
     * instance's fields.
     */
    public static CalendarDialog newInstance(long minDateMillis, long maxDateMillis, long selected) {
        CalendarDialog dialog = new CalendarDialog();
        dialog.selectedDate.setTimeInMillis(selected);
        dialog.minDateMillis = minDateMillis;
        dialog.maxDateMillis = maxDateMillis;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calendar, container);
        ButterKnife.bind(CalendarDialog.this, view);
        // Seven columns, one per weekday, so each grid row is one week.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);
        // Taps on grid cells arrive as adapter positions and go to onDayClicked.
        ItemClickSupport.from(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onDayClicked(position);
            }
        };
        // The adapter must exist before updateDateLabels, which reads adapter.calendar.
        adapter = new CalendarDialogAdapter(getActivity(), selectedDate, minDateMillis, maxDateMillis);
        recyclerView.setAdapter(adapter);
        updateDateLabels();
        return view;
    }

    final void onDayClicked(int position) {
        Calendar mSelectedDate = this.selectedDate;
        // the first seven grid items are the weekday headers
        int day = position - adapter.firstDayOffset - 6;
        // Headers, leading blanks and cells past adapter.lastDay are ignored; in those cases today
        // stays the same, but the labels and grid are still refreshed below.
        if (position > 6 && day > 0 && day <= adapter.lastDay) {
            Calendar temporaryDate = Calendar.getInstance();
            // The check runs on a copy, so adapter.today changes only when the day falls in
            // range.
            temporaryDate.setTimeInMillis(adapter.today.getTimeInMillis());
            temporaryDate.set(Calendar.DAY_OF_MONTH, day);
            temporaryDate.set(Calendar.MONTH, adapter.calendar.get(Calendar.MONTH));
            temporaryDate.set(Calendar.YEAR, adapter.calendar.get(Calendar.YEAR));
            CalendarDialogAdapter.setBoundaryTime(temporaryDate, false);
            // A day is accepted when it lies between fromDate and toDate inclusive, or when both
            // bounds are zero, which leaves the range open.
            if ((temporaryDate.getTimeInMillis() >= adapter.fromDate.getTimeInMillis()
                    && temporaryDate.getTimeInMillis() <= adapter.toDate.getTimeInMillis())
                    || (adapter.fromDate.getTimeInMillis() == 0 && adapter.toDate.getTimeInMillis() == 0)) {
                // Year and month come from the displayed month, so tapping a day after paging with
                // the arrows moves the selection into that month.
                adapter.today.set(Calendar.YEAR, adapter.calendar.get(Calendar.YEAR));
                adapter.today.set(Calendar.MONTH, adapter.calendar.get(Calendar.MONTH));
                adapter.today.set(Calendar.DAY_OF_MONTH, day);
            }
        }
        mSelectedDate.setTimeInMillis(adapter.today.getTimeInMillis());
        updateDateLabels();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog builder = super.onCreateDialog(savedInstanceState);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sized to its content rather than to the full width.
        builder.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return builder;
    }


    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Set before super.onStart shows the dialog, so the first frame already uses these sizes.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(layoutParams);
        super.onStart();
    }

    private void updateDateLabels() {
        // Concatenating with an empty string turns the int into text; setText with an int would
        // treat it as a resource id.
        textCalendarDay.setText(selectedDate.get(Calendar.DAY_OF_MONTH) + "");
        textCalendarMonthYear.setText(
                getResources().getStringArray(R.array.month_name)
                        [selectedDate.get(Calendar.MONTH)] +
                        " " + selectedDate.get(Calendar.YEAR)
        );
        // The second label shows the month on display, which differs from the selected date once
        // the user pages with the arrows.
        Calendar calendar = adapter.calendar;
        textCalendarMonthYearSecond.setText(
                getResources().getStringArray(R.array.month_name)
                        [calendar.get(Calendar.MONTH)] +
                        " " + calendar.get(Calendar.YEAR)
        );
    }

    @OnClick({R.id.buttonNegative})
    public void clickNegative() {
        // Completes without emitting, so a subscriber sees a cancel as an empty stream.
        subscriber.onCompleted();
        dismiss();
    }

    @OnClick({R.id.buttonPositive})
    public void clickPositive() {
        // adapter.today is the value emitted; after any tap selectedDate holds the same time.
        subscriber.onNext(adapter.today.getTimeInMillis());
        subscriber.onCompleted();
        dismiss();
    }

    @OnClick({R.id.imageArrowLeft})
    void clickPreviousMonth(View view) {
        Calendar calendar = adapter.calendar;
        // roll on MONTH wraps within the same year, so the year is rolled first at January:
        // January 2020 becomes January 2019, then December 2019.
        if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
            calendar.roll(Calendar.YEAR, false);
        }
        calendar.roll(Calendar.MONTH, false);
        adapter.calendar.setTimeInMillis(calendar.getTimeInMillis());
        // populateDays rebuilds the grid for the new month, while selectedDate and today stay
        // unchanged.
        this.adapter.populateDays();
        textCalendarMonthYearSecond.setText(
                getResources().getStringArray(R.array.month_name)
                        [calendar.get(Calendar.MONTH)] +
                        " " + calendar.get(Calendar.YEAR)
        );
    }

    @OnClick({R.id.imageArrowRight})
    void clickNextMonth(View view) {
        Calendar calendar = adapter.calendar;
        // Same idea going forward: December 2020 rolls to December 2021, then the month wraps to
        // January 2021.
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
            calendar.roll(Calendar.YEAR, true);
        }
        calendar.roll(Calendar.MONTH, true);
        adapter.calendar.setTimeInMillis(calendar.getTimeInMillis());
        this.adapter.populateDays();
        textCalendarMonthYearSecond.setText(
                getResources().getStringArray(R.array.month_name)
                        [calendar.get(Calendar.MONTH)] +
                        " " + calendar.get(Calendar.YEAR)
        );
    }
}
