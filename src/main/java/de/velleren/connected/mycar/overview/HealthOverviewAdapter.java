/*
 * Feeds a RecyclerView with status elements for the garage vehicle and groups them under sticky
 * day headers, each month labelled once. The adapter is itself the Observer of statusObservable:
 * onNext inserts elements newest first, onCompleted builds the month table in dayHeaders and
 * refreshes the list, and the header callbacks read that table. One Calendar is shared by
 * onCompleted, getHeaderId and onBindHeaderViewHolder; each call first sets it from a timestamp,
 * so nothing carries over between calls.
 */
package de.velleren.connected.mycar.overview;

import android.support.v4.util.LongSparseArray;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.mycar.overview.stickyheaders.StickyOverviewAdapter;
import de.velleren.connected.mycar.overview.viewholders.BaseViewHolder;
import de.velleren.connected.utils.DateTools;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * The adapter for the Car Health Status
 */
public final class HealthOverviewAdapter extends RecyclerView.Adapter
        implements Observer<StatusElement>, StickyOverviewAdapter<HealthOverviewAdapter.DayHeaderViewHolder> {
    /**
     * Raw list holding StatusElement objects, kept in descending timestamp order by onNext; public
     * so the activity can clear it before resubscribing.
     */
    public final ArrayList elements;
    private final ViewHoldersProvider viewProvider;
    /**
     * Maps midnight on the first of a month to midnight of the newest SERVICE or ERROR_FIXED day
     * in that month; written only in onCompleted.
     */
    private final LongSparseArray<Long> dayHeaders;
    public Subscription subscription;
    private Calendar calendar;
    public final ArrayList<Func1<StatusElement, Boolean>> filters;
    /**
     * Predicate the activity applies to statusObservable before subscribing; starts as
     * ViewHoldersProvider.getHasServiceFilter().
     */
    public Func1<StatusElement, Boolean> filter;
    public final Observable<StatusElement> statusObservable;

    @Override
    public void onNext(final StatusElement element) {
        // keeps the elements sorted by descending timestamp
        int i = 0;
        // Example: timestamps [30, 20, 10] and a new 20: the scan passes 30 and the existing 20
        // and stops at index 2, so equal timestamps keep arrival order. Nothing is notified here;
        // onCompleted refreshes the list.
        while (i < elements.size() && ((StatusElement) elements.get(i)).timestamp >= element.timestamp) {
            i++;
        }
        elements.add(i, element);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((BaseViewHolder) holder).bind((StatusElement) elements.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
            final int viewType) {
        // viewType is the element type's ordinal from getItemViewType, which the static
        // createViewHolder turns back into a holder.
        return ViewHoldersProvider.createViewHolder(viewType, (RecyclerView) parent);
    }

    HealthOverviewAdapter(final OverviewElementFactory factory, final ViewHoldersProvider provider) {
        this.dayHeaders = new LongSparseArray<>();
        this.elements = new ArrayList();
        this.calendar = DateTools.getCalendar();
        this.filters = ViewHoldersProvider.getFilters();
        this.viewProvider = provider;
        this.filter = ViewHoldersProvider.getHasServiceFilter();
        // Vehicles are filtered for null, each expanded into its status elements, produced on the
        // io scheduler and delivered on the main thread with a RxRingBuffer.SIZE buffer plus an
        // unbounded backpressure buffer. Building the chain subscribes to nothing; the activity
        // does that.
        this.statusObservable = factory.garageProvider.getGarageVehicle()
                .filter(vehicle -> vehicle != null)
                .<StatusElement>flatMap(vehicle -> factory.createStatusElements(vehicle))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .onBackpressureBuffer();
    }

    @Override
    public int getItemViewType(final int position) {
        return ((StatusElement) elements.get(position)).type.ordinal();
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    @Override
    public void onCompleted() {
        // Cleared first so a later completion rebuilds the table instead of adding to stale
        // months.
        dayHeaders.clear();

        // maps each month to its latest day, where the month header is shown
        int size = elements.size();
        // Elements are newest first, so the first entry met per month is its latest day and later
        // ones find the key taken. Example: entries on the 20th, 12th and 3rd of one month yield
        // one key, the 1st at midnight, mapped to the 20th at midnight.
        for (int i=0; i < size; i++) {
            switch (((StatusElement) elements.get(i)).type) {
                case SERVICE:
                case ERROR_FIXED:
                    calendar.setTimeInMillis(((StatusElement) elements.get(i)).timestamp);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    final long lastDay = calendar.getTimeInMillis();
                    // getActualMinimum(DAY_OF_MONTH) moves to the first of the month, which is the
                    // key.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                    if (dayHeaders.get(calendar.getTimeInMillis()) == null) {
                        dayHeaders.put(calendar.getTimeInMillis(), lastDay);
                    }
            }
        }
        // The one full refresh, after all elements have arrived.
        notifyDataSetChanged();
    }

    @Override
    public void onError(final Throwable e) {
        Timber.e(e, "overview creation error");
    }

    @Override
    public long getHeaderId(final int position) {
        // Positions past the list and element types other than SERVICE and ERROR_FIXED get -1; the
        // two header types get their day's midnight, so all entries of one day share a header id.
        if (position >= elements.size()) {
            return -1L;
        }
        switch (((StatusElement) elements.get(position)).type) {
            case SERVICE:
            case ERROR_FIXED:
                calendar.setTimeInMillis(((StatusElement) elements.get(position)).timestamp);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTimeInMillis();
        }
        return -1L;
    }

    @Override
    public DayHeaderViewHolder onCreateHeaderViewHolder(final RecyclerView parent) {
        return new DayHeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_health_day, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(final DayHeaderViewHolder holder, final int position) {
        final StatusElement child = (StatusElement) elements.get(position);
        calendar.setTimeInMillis(child.timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // For day 20 this gives "20 " followed by the long weekday name in DateTools' locale; the
        // bold span covers the first two characters.
        final SpannableString spannableSpaceDate = new SpannableString(
                new StringBuilder()
                        .append(calendar.get(Calendar.DAY_OF_MONTH))
                        .append(" ")
                        .append(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, DateTools.getLocale()))
                        .toString());
        spannableSpaceDate.setSpan(
                new StyleSpan(1),
                0,
                2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.dayView.setText(spannableSpaceDate);

        // firstDay is this header's midnight; the month line shows only when it equals the newest
        // day stored for its month, so in the newest-first list each month's label sits on its
        // topmost day header.
        final long firstDay = calendar.getTimeInMillis();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        final Long lastDay = dayHeaders.get(calendar.getTimeInMillis());
        // The table is filled only in onCompleted, so a header bound before that finds no entry;
        // the month line is then hidden and the lookup details logged.
        if (lastDay == null) {
            Timber.d("Lookup table for day headers is missing entry for following timestamp:" + calendar.getTimeInMillis()
                    + " to check whether it is required!\n"
                    + " Lookup table has size of " + dayHeaders.size() + " elements.\n"
                    + child.type + " <= type of element that tries to get header with timestamp:"
                    + child.timestamp);

            holder.monthView.setVisibility(View.GONE);
            return;
        }
        if (lastDay == firstDay) {
            final String monthName = calendar
                    .getDisplayName(Calendar.MONTH, Calendar.LONG, DateTools.getLocale()).toUpperCase(DateTools.getLocale());
            // Upper-cased month name in DateTools' locale, a space and the year; only the month
            // name is bold.
            final SpannableString spannablesSpaceCount = new SpannableString(new StringBuilder()
                    .append(monthName)
                    .append(" ")
                    .append(calendar.get(Calendar.YEAR))
                    .toString());
            spannablesSpaceCount.setSpan(
                    new StyleSpan(1),
                    0,
                    monthName.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.monthView.setText(spannablesSpaceCount);
            holder.monthView.setVisibility(View.VISIBLE);
        } else {
            holder.monthView.setVisibility(View.GONE);
        }
    }

    /**
     * Header row holder; bind is empty because onBindHeaderViewHolder fills its views.
     */
    public static class DayHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.car_health_day_header)
        TextView dayView;
        @BindView(R.id.car_health_month_header)
        TextView monthView;

        public DayHeaderViewHolder(final View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        @Override
        public void bind(final StatusElement model, final int position) {
        }
    }

}
