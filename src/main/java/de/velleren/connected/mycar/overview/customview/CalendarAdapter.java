/*
 * Shows one month as a RecyclerView grid: seven weekday-name cells, then blank cells up to the
 * month's first weekday, then one cell per day, with days that had a vehicle health check marked
 * as checked. The constructor indexes the checks by year, month and day and records the earliest
 * and latest check dates, then calls updateCalendar. updateCalendar reads the month from the
 * shared calendar field and recomputes the values that onBindViewHolder reads, so a change to
 * calendar shows only after updateCalendar runs.
 */
package de.velleren.connected.mycar.overview.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.model.cars.VehicleHealthCheck;

import de.velleren.connected.R;
import de.velleren.connected.utils.DateTools;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {

  /**
   * Sorts by ascending timestamp, so after sorting the first entry is the earliest check and the
   * last is the latest.
   */
  private static final Comparator<VehicleHealthCheck> TIMESTAMP_COMPARATOR =
      (first, second) -> {
        if (first.getTimestampMs() < second.getTimestampMs()) {
          return -1;
        } else if (first.getTimestampMs() > second.getTimestampMs()) {
          return 1;
        }
        return 0;
      };
  private final Context context;
  public final Calendar calendar;
  private int year;
  private int month;

  private int firstDayOffset;
  private int daysInMonth;
  /**
   * Each holds {year, 1-based month, day} and stays null when the constructor got no checks.
   */
  private int[] latestCheckDate = null;
  private int[] earliestCheckDate = null;

  public boolean isLatestMonth = false;
  public boolean isEarliestMonth = false;

  private boolean monthHasChecks = false;
  private boolean dayHasCheck = false;

  /** Year -> Month -> Day */
  private SparseArray<SparseArray<SparseIntArray>> checkedDays =
      new SparseArray<>(2);

  @Override public final int getItemViewType(int position) {
    if (position < 7) return 1;
    return 2;
  }

  @Override public final int getItemCount() {
    // Example: a 30-day month that starts on a Wednesday has an offset of 2, which gives 7 + 2 +
    // 30 = 39 cells.
    return 7 + daysInMonth + firstDayOffset;
  }

  @Override public final void onBindViewHolder(DayViewHolder holder, int position) {
    if (holder.viewType == 1) {
      // The position is used as the index into the short day names, so the first seven names must
      // start with Monday to match firstDayOffset.
      holder.textDay.setText(context.getResources().getStringArray(R.array.day_name_short)[position]);
      holder.textDay.setTextColor(0xff999999);
      holder.textDay.setTypeface(null, Typeface.BOLD);
    } else {
      // Hide the dates before the first of the month
      if (position < firstDayOffset + 7) {
        holder.textDay.setType(CalendarTextView.NOT_AVAILABLE);
        return;
      }
      // The first day cell sits at position 7 + firstDayOffset, so with an offset of 2, position 9
      // maps to day 1.
      final int day = position - 6 - firstDayOffset;

      // Show unmarked dates after the latest check
      if (isLatestMonth && day > latestCheckDate[2]) {
        holder.textDay.setTypeAndText(CalendarTextView.NORMAL, String.valueOf(day));
        return;
      }

      // Show unmarked dates before the earliest check
      if (isEarliestMonth && day < earliestCheckDate[2]) {
        holder.textDay.setTypeAndText(CalendarTextView.NORMAL, String.valueOf(day));
        return;
      }

      // dayHasCheck means both the year table and the month table exist, so the chained lookups
      // cannot return null. Each stored value equals its key, so a day without a check yields -1
      // and fails the comparison.
      if (monthHasChecks
          && dayHasCheck
          && checkedDays.get(year).get(month).get(day, -1) == day) {
        holder.textDay.setTypeAndText(CalendarTextView.CHECKED_DAY, String.valueOf(day));
      } else {
        holder.textDay.setTypeAndText(CalendarTextView.NORMAL_DAY, String.valueOf(day));
      }
    }
  }

  @Override public final DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.item_day_calendar_simplified, parent, false);
    return new DayViewHolder(view, viewType);
  }

  public CalendarAdapter(Context context, List<VehicleHealthCheck> checkedDays) {
    this.context = context;
    calendar = DateTools.getCalendar();

    if (checkedDays.size() > 0) {
      // Sorts the caller's list in place, so the earliest and latest checks can be read from its
      // two ends.
      Collections.sort(checkedDays, TIMESTAMP_COMPARATOR);

      calendar.setTimeInMillis(checkedDays.get(checkedDays.size() - 1).getTimestampMs());

      Calendar temp = DateTools.getCalendar();
      temp.setTimeInMillis(checkedDays.get(checkedDays.size() - 1).getTimestampMs());
      latestCheckDate = new int[]{
          temp.get(Calendar.YEAR),
          temp.get(Calendar.MONTH) + 1,
          temp.get(Calendar.DAY_OF_MONTH)
      };

      temp.setTimeInMillis(checkedDays.get(0).getTimestampMs());
      earliestCheckDate = new int[]{
          temp.get(Calendar.YEAR),
          temp.get(Calendar.MONTH) + 1,
          temp.get(Calendar.DAY_OF_MONTH)
      };

      // Store days with checked runs in an array. The day number of a checked run
      // is used as array key so it can be easily identified.
      for (VehicleHealthCheck check : checkedDays) {
        temp.setTimeInMillis(check.getTimestampMs());
        int year = temp.get(Calendar.YEAR);
        int month = temp.get(Calendar.MONTH) + 1;
        int day = temp.get(Calendar.DAY_OF_MONTH);

        // A missing year or month table is created here and stored back by the appends and put
        // below. A second check on the same day writes the same entry again.
        SparseArray<SparseIntArray> yearArray = this.checkedDays.get(year);
        if (yearArray == null) {
          yearArray = new SparseArray<SparseIntArray>(5);
        }
        SparseIntArray monthArray = yearArray.get(month);
        if (monthArray == null) {
          monthArray = new SparseIntArray(15);
        }
        monthArray.append(day, day);

        yearArray.append(month, monthArray);

        this.checkedDays.put(year, yearArray);
      }
    }
    this.updateCalendar();
  }

  public final void updateCalendar() {

    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH) + 1;
    // Setting the day to the first of the month makes DAY_OF_WEEK below give the weekday the month
    // starts on.
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    // Maps Calendar's Sunday=1 to Saturday=7 onto Monday-first columns: Monday (2) gives 0,
    // Wednesday (4) gives 2 and Sunday (1) gives 6.
    firstDayOffset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    isLatestMonth = latestCheckDate != null && latestCheckDate[0] == year && latestCheckDate[1] == month;
    isEarliestMonth = earliestCheckDate != null && earliestCheckDate[0] == year && earliestCheckDate[1] == month;

    SparseArray<SparseIntArray> yearArray = checkedDays.get(year);

    // monthHasChecks is true when the year has any check; dayHasCheck is true when the shown month
    // has one. onBindViewHolder needs both before it looks up a day.
    monthHasChecks = yearArray != null;
    dayHasCheck = monthHasChecks && yearArray.indexOfKey(month) >= 0;

    notifyDataSetChanged();
  }

  public final String getMonthYearTitle() {

    final StringBuilder result = new StringBuilder();
    // month_name is indexed by Calendar's zero-based MONTH, so January uses entry 0.
    result.append(context.getResources()
        .getStringArray(R.array.month_name)[calendar.get(Calendar.MONTH)]).append(" ")
        .append(calendar.get(Calendar.YEAR));
    return result.toString();
  }

  public static class DayViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.calendarItem) protected CalendarTextView textDay;

    /**
     * Holds 1 for header cells and 2 for day cells, as returned by getItemViewType.
     */
    protected int viewType;

    public DayViewHolder(View itemView, int viewType) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.viewType = viewType;
    }
  }
}
