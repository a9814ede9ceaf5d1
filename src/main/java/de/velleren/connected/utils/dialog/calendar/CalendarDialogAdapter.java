/*
 * Supplies the cells of a Monday-first month grid: seven weekday headers, then blanks up to the
 * weekday of the 1st, then one cell per day. populateDays fills days from the month held in
 * calendar. onBindViewHolder reads days, firstDayOffset and lastDay to draw each cell, circling
 * the day of selectedDate and dimming days outside the fromDate–toDate range. Binding moves
 * calendar's day of month, so populateDays resets it to the 1st before measuring the month.
 */
package de.velleren.connected.utils.dialog.calendar;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.util.ArrayList;
import java.util.Calendar;

import timber.log.Timber;

public class CalendarDialogAdapter extends RecyclerView.Adapter {

    /**
     * Each value equals position - firstDayOffset - 6, so header and blank cells hold zero or
     * negative numbers and day cells hold 1 to lastDay.
     */
    private final ArrayList<Integer> days = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    Calendar today;
    Calendar fromDate;
    Calendar toDate;
    int firstDayOffset;
    int lastDay;
    private FragmentActivity activity;

    public CalendarDialogAdapter(FragmentActivity activity, Calendar selectedDate, long fromDate, long toDate) {
        this.calendar.setTimeInMillis(selectedDate.getTimeInMillis());
        this.today = Calendar.getInstance();
        this.today.setTimeInMillis(selectedDate.getTimeInMillis());
        this.activity = activity;
        this.fromDate = Calendar.getInstance();
        this.fromDate.setTimeInMillis(fromDate);
        this.toDate = Calendar.getInstance();
        this.toDate.setTimeInMillis(toDate);
        // Widens the range to whole days, from 00:00:00 on fromDate to 23:59:59 on toDate, so any
        // time on a boundary day counts as inside.
        setBoundaryTime(this.fromDate, false);
        setBoundaryTime(this.toDate, true);
        populateDays();

    }

    static void setBoundaryTime(Calendar cal, boolean maxTime) {
        cal.set(Calendar.HOUR_OF_DAY, maxTime ? 23 : 0);
        cal.set(Calendar.MINUTE, maxTime ? 59 : 0);
        cal.set(Calendar.SECOND, maxTime ? 59 : 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public final void populateDays() {
        days.clear();
        notifyDataSetChanged();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // offset of the first day of the month, counted from Monday
        this.firstDayOffset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        this.lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Timber.e("firstDay %s lastDay %s", this.firstDayOffset, this.lastDay);
        // the first seven entries form the weekday header row
        for (int i = -firstDayOffset - 6; i <= lastDay; i++) {
            days.add(i);
            notifyItemChanged(i);
        }

    }

    @Override
    public final int getItemViewType(int position) {
        if (position < 7) {
            return 1;
        }
        return 2;
    }

    @Override
    public final int getItemCount() {
        return days.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        if (dayViewHolder.viewType == 1) {
            // Header cells index the short day-name array by position, so entry 0 labels the
            // Monday column and the array needs at least seven entries.
            dayViewHolder.textDay.setText(activity.getResources().getStringArray(R.array.day_name_short)[position]);
            dayViewHolder.textDay.setTextColor(0xff999999);
            return;
        }

        String text = "";
        if (days.get(position) > 0) {
            text = days.get(position) + "";
        }
        // The same number as days.get(position): the day of month for this cell, or a blank when
        // it is 0 or less.
        int newPosition = position - firstDayOffset - 6;
        dayViewHolder.textDay.setText(text);

        // highlight today, dim the days outside the allowed range
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH) && (days.get(position) == today.get(Calendar.DAY_OF_MONTH))) {
            dayViewHolder.imageCircle.setVisibility(View.VISIBLE);
            dayViewHolder.textDay.setTextColor(0xffffffff);
        } else {
            dayViewHolder.imageCircle.setVisibility(View.INVISIBLE);
            if (newPosition > 0 && newPosition <= lastDay) {
                // Moves the shared calendar to this cell's day while keeping its year, month and
                // time of day, so it can be compared with the whole-day bounds.
                calendar.set(Calendar.DAY_OF_MONTH, newPosition);
                if (calendar.getTimeInMillis() >= fromDate.getTimeInMillis() && calendar.getTimeInMillis() <= toDate.getTimeInMillis() || (fromDate.getTimeInMillis() == 0 && toDate.getTimeInMillis() == 0)) {
                    dayViewHolder.textDay.setTextColor(0xff333333);
                } else {
                    dayViewHolder.textDay.setTextColor(0xffcccccc);
                }

            } else {
                dayViewHolder.textDay.setTextColor(0xffcccccc);
            }

        }


    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_calendar, parent, false);
        // The holder keeps the type returned by getItemViewType, so binding can tell header cells
        // from day cells.
        return new DayViewHolder(view, viewType);
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textDay)
        protected TextView textDay;

        @BindView(R.id.imageCircle)
        protected ImageView imageCircle;

        protected int viewType;

        public DayViewHolder(View v, int viewType) {

            super(v);
            ButterKnife.bind(this, v);
            this.viewType = viewType;

        }
    }

}
