/*
 * Renders a status card that shows how many days have passed without error and, when expanded, a
 * month calendar of health checks. bind casts the item to NoErrorsElement, writes the title, and
 * then follows the element's hasHistory flag: it either shows the calendar grid with its month
 * header or hides both. Tapping the title wrapper flips hasHistory and emits two commands on the
 * element's generalEvent stream, so the owning screen can react and redraw this position. Arrow
 * taps and horizontal flings on the grid move the adapter's calendar by one month and refresh the
 * arrows and the month label.
 */
package de.velleren.connected.mycar.overview.viewholders;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.mycar.overview.commands.CalendarChangeActivityCommand;
import de.velleren.connected.mycar.overview.commands.ItemChangedActivityCommand;
import de.velleren.connected.mycar.overview.customview.CalendarAdapter;
import de.velleren.connected.mycar.overview.elements.NoErrorsElement;
import de.velleren.connected.mycar.overview.elements.StatusElement;
import de.velleren.connected.utils.support.WrappedStaggeredGridLayoutManager;

import java.util.Calendar;

/**
 * The view fields are filled by the generated view binder while the constructor runs, and every
 * step of bind reads them.
 */
public class NoErrorsHolder extends BaseViewHolder {

    @BindView(R.id.carHealthNoErrorsRoot)
    LinearLayout noErrorsRoot;

    @BindView(R.id.carHealthNoErrorsTitle)
    TextView noErrorsTitle;

    @BindView(R.id.carHeathCalendarGrid)
    RecyclerView calendarGrid;

    @BindView(R.id.carHealthNoErrorsTitleWrapper)
    FrameLayout mCarHealthNoErrorsTitleWrapper;

    @BindView(R.id.carHealthLeftArrow)
    ImageView mCarHealthLeftArrow;

    @BindView(R.id.carHealthCalendarMonth)
    TextView mCarHealthCalendarMonth;

    @BindView(R.id.carHealthRightArrow)
    ImageView mCarHealthRightArrow;

    @BindView(R.id.carHealthOverviewHeader)
    ViewGroup carHealthOverviewHeader;

    public NoErrorsHolder(View itemView) {
        super(itemView);
        // Binding has to happen here, before any bind call, because bind dereferences each view
        // field without a null check.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(final StatusElement item, final int position) {

        // The cast assumes this holder only receives NoErrorsElement items; any other
        // StatusElement throws ClassCastException here.
        final NoErrorsElement element = (NoErrorsElement) item;

        // The listener is replaced on every bind so that it captures the current element and
        // adapter position, not those of an earlier item this recycled holder showed.
        mCarHealthNoErrorsTitleWrapper.setOnClickListener(v -> {
            element.hasHistory = !element.hasHistory;
            // The command gets the negation of the freshly flipped flag, which is the value
            // hasHistory had before the tap.
            element.generalEvent.onNext(new CalendarChangeActivityCommand(!element.hasHistory));
            element.generalEvent.onNext(new ItemChangedActivityCommand(position));
        });

        final Context context = itemView.getContext();
        final TextView noErrorsTitle = this.noErrorsTitle;
        final int days = element.daysWithoutError;
        // The plural resource is used only for more than one day, so a count of 0 and a count of 1
        // both take the singular text.
        final String unitText = context.getResources().getString(element.daysWithoutError > 1 ? R.string.car_health_days_without_error : R.string.car_health_day_without_error);
        final SpannableString titleText = new SpannableString(days + " " + unitText);

        // The span runs from 0 to the text length minus the unit length, which covers the number
        // and the space. For days 12 the prefix is "12 ", so bold and colour apply to offsets 0 to
        // 3.
        titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length() - unitText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleText.setSpan(new ForegroundColorSpan(0xFF333333), 0, titleText.length() - unitText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        noErrorsTitle.setText(titleText);

        // The layout manager and fixed size are set only on the first bind. Later binds of a
        // recycled holder keep the same manager.
        if (calendarGrid.getLayoutManager() == null) {
            calendarGrid.setHasFixedSize(true);
            calendarGrid.setLayoutManager(new WrappedStaggeredGridLayoutManager());
        }

        if (element.hasHistory) {
            noErrorsTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, R.drawable.day_open, 0);

            final CalendarAdapter adapter;
            // The adapter is built only on the first expanded bind, from that element's
            // healthChecks. Later binds reuse the existing adapter, with its list and the month it
            // currently shows.
            if (calendarGrid.getAdapter() == null) {
                adapter = new CalendarAdapter(context, element.healthChecks);
                calendarGrid.setAdapter(adapter);
            } else {
                adapter = (CalendarAdapter) calendarGrid.getAdapter();
            }

            mCarHealthCalendarMonth.setText(adapter.getMonthYearTitle());

            // Each arrow's enabled state mirrors the adapter's bound flags, so the arrow pointing
            // past the earliest or latest month is disabled.
            mCarHealthLeftArrow.setEnabled(!adapter.isEarliestMonth);

            // The steps must run in this order: move the month, call updateCalendar, and only then
            // read the bound flags and the title back from the adapter.
            mCarHealthLeftArrow.setOnClickListener(v -> {
                adapter.calendar.add(Calendar.MONTH, -1);
                adapter.updateCalendar();
                mCarHealthLeftArrow.setEnabled(!adapter.isEarliestMonth);
                mCarHealthRightArrow.setEnabled(!adapter.isLatestMonth);
                mCarHealthCalendarMonth.setText(adapter.getMonthYearTitle());
            });

            mCarHealthRightArrow.setEnabled(!adapter.isLatestMonth);

            mCarHealthRightArrow.setOnClickListener(v -> {
                adapter.calendar.add(Calendar.MONTH, 1);
                adapter.updateCalendar();
                mCarHealthLeftArrow.setEnabled(!adapter.isEarliestMonth);
                mCarHealthRightArrow.setEnabled(!adapter.isLatestMonth);
                mCarHealthCalendarMonth.setText(adapter.getMonthYearTitle());
            });

            calendarGrid.setVisibility(View.VISIBLE);
            carHealthOverviewHeader.setVisibility(View.VISIBLE);

            // A new detector and touch listener are created on each expanded bind and replace the
            // previous ones.
            final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(
                    context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDown(MotionEvent e) {
                            // Returning true from onDown lets the detector keep following the
                            // gesture; without it onFling would not be reported.
                            return true;
                        }

                        @Override
                        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                            final float diffX = e2.getX() - e1.getX();
                            final float diffY = e2.getY() - e1.getY();
                            // A fling counts only if it is mostly horizontal, longer than 150 px
                            // and faster than 100 px/s. For example, 200 px right and 40 px down
                            // at 300 px/s passes and goes to the previous month.
                            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 150 && Math.abs(velocityX) > 100) {
                                // A swipe right (diffX > 0) goes back a month and a swipe left
                                // goes forward, each only when the adapter is not already at that
                                // bound.
                                if (!adapter.isEarliestMonth && diffX > 0) {
                                    adapter.calendar.add(Calendar.MONTH, -1);
                                    adapter.updateCalendar();
                                    mCarHealthLeftArrow.setEnabled(!adapter.isEarliestMonth);
                                    mCarHealthRightArrow.setEnabled(!adapter.isLatestMonth);
                                    mCarHealthCalendarMonth.setText(adapter.getMonthYearTitle());
                                    return true;
                                } else if (!adapter.isLatestMonth && diffX < 0) {
                                    adapter.calendar.add(Calendar.MONTH, 1);
                                    adapter.updateCalendar();
                                    mCarHealthLeftArrow.setEnabled(!adapter.isEarliestMonth);
                                    mCarHealthRightArrow.setEnabled(!adapter.isLatestMonth);
                                    mCarHealthCalendarMonth.setText(adapter.getMonthYearTitle());
                                    return true;
                                }
                            }
                            // Flings that are too short, too slow, mostly vertical, or at a bound
                            // are reported as unhandled.
                            return false;
                        }
                    });

            // The listener returns the detector's result, so down events, which onDown always
            // accepts, are consumed by the grid's listener.
            calendarGrid.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));

        } else {
            // The collapsed state swaps the right-hand drawable to day_closed and removes the grid
            // and header from layout with GONE.
            noErrorsTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checked, 0, R.drawable.day_closed, 0);
            calendarGrid.setVisibility(View.GONE);
            carHealthOverviewHeader.setVisibility(View.GONE);
        }
    }
}
