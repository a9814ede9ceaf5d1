/*
 * Drives the trip log overview dashboard card. bind2 takes a TriplogOverviewItem, resets the text
 * boxes to zero and subscribes to the item's outputSubject once per data type. GeneralData fills
 * the drive, speed, consumption and cost boxes; chart data goes to ChartsPagerAdapter observers;
 * Strings set the date label; and ArrowsVisibilityEvent shows or hides the arrows. Input flows the
 * other way: arrow clicks and horizontal swipes call the item's move methods, and scope toggles
 * flip its monthMode and push refreshSignal. overviewItem must be set by bind2 before any click or
 * touch, since every handler dereferences it, and release clears the subscriptions bind2 added.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.DateSelectorFrameLayout;
import de.velleren.connected.dashboard.SideBoxesLinearLayout;
import de.velleren.connected.dashboard.charts.BoundedCirclePageIndicator;
import de.velleren.connected.dashboard.tripsdatamodel.ArrowsVisibilityEvent;
import de.velleren.connected.dashboard.tripsdatamodel.DailyFuelConsumptionData;
import de.velleren.connected.dashboard.tripsdatamodel.GeneralData;
import de.velleren.connected.dashboard.tripsdatamodel.SummaryData;
import de.velleren.connected.dashboard.tripsdatamodel.TripProfileData;
import de.velleren.connected.dashboard.tripsdatamodel.TripsOccasionData;
import de.velleren.connected.enums.Unit;
import de.velleren.connected.triplog.CustomSuperscriptSpan;
import de.velleren.connected.utils.LiveFormatter;
import de.velleren.connected.utils.LiveFormatterTimeResult;
import de.velleren.connected.utils.TextTools;

import java.util.Calendar;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.subscriptions.CompositeSubscription;

public final class TriplogOverviewViewHolder extends BaseDashboardViewHolder {

    /**
     * Single-method contract for a chart that reports the colour it plots with.
     */
    static interface PlotChart {

        int getPlotColor();

    }

    @BindView(R.id.tripOverviewSelectionRoot)
    DateSelectorFrameLayout tripOverviewSelectionRoot;

    @BindView(R.id.triplogOverviewSummaries)
    ViewPager triplogOverviewSummaries;

    @BindView(R.id.triplogOverviewCostsTitle)
    TextView costsSectionTitle;

    @BindView(R.id.triplogOverviewDriveInfo)
    SideBoxesLinearLayout triplogOverviewDriveInfo;

    @BindView(R.id.triplogOverviewSpeed)
    SideBoxesLinearLayout triplogOverviewSpeed;

    @BindView(R.id.triplogOverviewConsumptionTitle)
    TextView consumptionSectionTitle;

    @BindView(R.id.triplogOverviewConsumption)
    SideBoxesLinearLayout triplogOverviewConsumption;

    @BindView(R.id.triplogOverviewCost)
    SideBoxesLinearLayout triplogOverviewCost;

    @BindView(R.id.triplogOverviewPageIndicators)
    BoundedCirclePageIndicator mCirclePageIndicator;

    /**
     * Created once per holder, so each bind2 subscribes the same adapter observers again.
     */
    private final ChartsPagerAdapter chartsAdapter;

    /**
     * Null until the first bind2; each later bind2 replaces it with the new item.
     */
    private TriplogOverviewItem overviewItem;

    /**
     * Holds the subscriptions of the current binding; clear unsubscribes them but keeps the
     * composite usable for the next bind2.
     */
    private CompositeSubscription subscriptions;

    /**
     * touchDownX is written on ACTION_DOWN and read on the following ACTION_UP to measure the
     * horizontal swipe distance.
     */
    private float touchDownX, touchUpX;

    public TriplogOverviewViewHolder(View itemView) {
        super(itemView);
        // Must run first, because every line below uses the bound view fields.
        ButterKnife.bind(this, itemView);

        triplogOverviewCost.leftBox.setTextColor(Color.WHITE);
        triplogOverviewCost.rightBox.setTextColor(Color.WHITE);

        chartsAdapter = new ChartsPagerAdapter((FragmentActivity) itemView.getContext());
        triplogOverviewSummaries.setAdapter(chartsAdapter);
        // Keeps chart pages within four positions of the current one alive, so swiping through the
        // charts does not recreate their pages.
        triplogOverviewSummaries.setOffscreenPageLimit(4);
        mCirclePageIndicator.setViewPager(triplogOverviewSummaries);

        subscriptions = new CompositeSubscription();
    }

    /**
     * Builds a three-part text: the label from textRes plus a newline at 14px, the value at 24px
     * in bold, then a space and the unit at 12px, raised by CustomSuperscriptSpan. For label
     * "Distance", value "120" and unit "km", the spans cover 0–9, 9–12 and 12–15 of "Distance\n120
     * km".
     */
    static SpannableStringBuilder formatSummary(String value, String unit, int textRes, @ColorRes int valueColor,
                                                Resources resources) {
        SpannableStringBuilder textLabel = new SpannableStringBuilder(resources.getString(textRes)).append("\n");
        // SPAN_INCLUSIVE_EXCLUSIVE lets the span grow with text inserted at its start but not at
        // its end, so later appends do not inherit the label size.
        textLabel.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_14px)), 0,
                textLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = textLabel.length();
        textLabel.append(value);
        textLabel.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_24px)), start,
                textLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Bold value, optionally colored
        textLabel.setSpan(new StyleSpan(Typeface.BOLD), start, textLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Resource ids are positive, so passing 0 leaves the value in the default text colour.
        if (valueColor > 0) {
            textLabel.setSpan(new ForegroundColorSpan(resources.getColor(valueColor)), start, textLabel.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // start now points just past the value, so the unit spans cover only " " plus unit.
        start = textLabel.length();
        textLabel.append(" ").append(unit);
        textLabel.setSpan(new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.velleren_text_12px)), start,
                textLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textLabel.setSpan(new CustomSuperscriptSpan(0.84), start, textLabel.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);

        return textLabel;
    }

    @OnClick(R.id.leftArrow)
    public void onPreviousClick() {
        overviewItem.moveToPrevious();
    }

    @OnClick(R.id.rightArrow)
    public void onNextClick() {
        overviewItem.moveToNext();
    }

    @OnClick(R.id.yearlyScope)
    final void yearlyScopeClicked() {
        tripOverviewSelectionRoot.setYearlyScope();
        TriplogOverviewItem item = overviewItem;
        // Acts only on a real change: clicking the scope that is already active updates the
        // selector but sends no refresh.
        if (item.monthMode) {
            item.monthMode = false;
            item.navigationSubject.onNext(TriplogOverviewItem.refreshSignal);
            item.publishState();
        }
    }

    @OnClick(R.id.monthlyScope)
    final void monthlyScopeClicked() {
        tripOverviewSelectionRoot.setMonthlyScope();
        TriplogOverviewItem item = overviewItem;
        if (!item.monthMode) {
            item.monthMode = true;

            // Calendar.MONTH is zero-based. Example: with currentMonth 2 and a selectedMonth in
            // currentYear holding month 7, the month is set back to 2. Months in earlier years are
            // left untouched.
            if (item.selectedMonth.get(Calendar.YEAR) == item.currentYear && item.selectedMonth.get(Calendar.MONTH) > item.currentMonth) {
                // when selected year is the current year, the selected month can never be in future
                // to prevent that, we set the current month
                item.selectedMonth.set(Calendar.MONTH, item.currentMonth);
            }

            item.navigationSubject.onNext(TriplogOverviewItem.refreshSignal);
            item.publishState();
        }
    }

    @OnTouch(R.id.timeChooser)
    final boolean swipeMotionOnTouch(MotionEvent event) {
        // getAction is compared without masking, so multi-touch pointer actions match no case and
        // are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                touchUpX = event.getX();
                float deltaX = touchUpX - touchDownX;

                // Swipes of 85 units or less in x count as taps. Down at 300 and up at 150 gives
                // deltaX −150, so moveToNext runs. Down at 100 and up at 160 gives 60, which is
                // ignored.
                if (Math.abs(deltaX) > 85) {
                    if (touchUpX > touchDownX) {
                        // Left to Right swipe action
                        overviewItem.moveToPrevious();
                    } else {
                        // Right to Left swipe action
                        overviewItem.moveToNext();
                    }
                }
                break;
            }
        }
        // Returning true for every event, including ACTION_DOWN, keeps the view receiving the rest
        // of the gesture, so ACTION_UP arrives.
        return true;
    }

    /**
     * The left box shows the duration with the unit chosen by LiveFormatter, and the right box
     * shows the distance with the short distance unit.
     */
    final void setDriveInfo(LiveFormatterTimeResult duration, String distance) {
        TextTools.setStyledValueText((CharSequence) triplogOverviewDriveInfo.getResources()
                        .getString(R.string.dashboard_triplog_overview_duration),
                duration.unit, triplogOverviewDriveInfo.leftBox, duration.value);
        TextTools.setStyledValueText((CharSequence) triplogOverviewDriveInfo.getResources()
                        .getString(R.string.dashboard_triplog_overview_distance),
                Unit.DISTANCE_SHORT.toString(), triplogOverviewDriveInfo.rightBox, distance);
    }

    final void setSpeedInfo(String max, String average) {
        Resources resources = triplogOverviewSpeed.getResources();
        // The maximum uses the literal label "Max.", while the average on the next line gets only
        // a unit prefix and no label.
        TextTools.setStyledValueText((CharSequence) "Max.", Unit
                .SPEED.toString(), triplogOverviewSpeed.leftBox, max);
        TextTools.setUnitPrefixedText(Unit.SPEED.toString(), triplogOverviewSpeed.rightBox, average);
    }

    final void setConsumptionInfo(String total, String average) {
        // The label is resolved through the drive-info view's resources; any of the bound views
        // would give the same Resources.
        TextTools.setStyledValueText((CharSequence) triplogOverviewDriveInfo.getResources()
                        .getString(R.string.dashboard_triplog_overview_total),
                Unit.FUEL.toString(), triplogOverviewConsumption.leftBox, total);
        TextTools.setUnitPrefixedText(Unit.CONSUMPTION.toString(), triplogOverviewConsumption.rightBox, average);
    }

    final void setCostInfo(String total, String average) {
        TextTools.setStyledValueText((CharSequence) triplogOverviewDriveInfo.getResources()
                        .getString(R.string.dashboard_triplog_overview_total),
                Unit.COST.toString(), triplogOverviewCost.leftBox, total);
        TextTools.setUnitPrefixedText(Unit.COST_PER_AMOUNT.toString(), triplogOverviewCost.rightBox, average);
    }

    @Override
    public void bind2(DashboardItem item) {
        // Throws ClassCastException if the adapter passes any other DashboardItem.
        overviewItem = (TriplogOverviewItem) item;

        // Brings the scope selector in line with the item's state, since a recycled holder may
        // show the scope of its previous item.
        if (overviewItem.monthMode) {
            tripOverviewSelectionRoot.setMonthlyScope();
        } else {
            tripOverviewSelectionRoot.setYearlyScope();
        }

        // Drops the previous item's subscriptions, so a recycled holder stops updating from the
        // old item's outputSubject.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }

        // Placeholder zeros stay visible until the first GeneralData arrives.
        setDriveInfo(LiveFormatter.formatMillis(0L, itemView.getContext()), "0");
        setConsumptionInfo("0", "0");
        setCostInfo("0", "0");
        setSpeedInfo("0", "0");

        // Every subscription below follows the same pattern: buffer upstream overflow, switch to
        // the main thread with a buffer of RxRingBuffer.SIZE, and keep only one type from the
        // shared subject.
        Subscription subscription = overviewItem.outputSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .ofType(GeneralData.class)
                .subscribe(data -> {
                    setDriveInfo(data.duration, data.distance);
                    setSpeedInfo(data.maxSpeed, data.averageSpeed);

                    // When no fuel data is available, the consumption and cost sections are
                    // hidden, and their boxes keep their previous values.
                    if (data.fuelConsumptionAvailable) {
                        setConsumptionInfo(data.totalConsumption, data.averageConsumption);
                        setCostInfo(data.totalCosts, data.averageCosts);
                        consumptionSectionTitle.setVisibility(View.VISIBLE);
                        triplogOverviewConsumption.setVisibility(View.VISIBLE);
                        costsSectionTitle.setVisibility(View.VISIBLE);
                        triplogOverviewCost.setVisibility(View.VISIBLE);
                    } else {
                        consumptionSectionTitle.setVisibility(View.GONE);
                        triplogOverviewConsumption.setVisibility(View.GONE);
                        costsSectionTitle.setVisibility(View.GONE);
                        triplogOverviewCost.setVisibility(View.GONE);
                    }
                });
        subscriptions.add(subscription);
        subscription = overviewItem.outputSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .ofType(SummaryData.class)
                .subscribe(chartsAdapter.summaryObserver);
        subscriptions.add(subscription);
        subscription = overviewItem.outputSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .ofType(DailyFuelConsumptionData.class)
                .subscribe(chartsAdapter.fuelObserver);
        subscriptions.add(subscription);
        Subscription occasionSubscription = overviewItem.outputSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .ofType(TripsOccasionData.class)
                .subscribe(chartsAdapter.occasionObserver);
        subscriptions.add(occasionSubscription);
        Subscription tripProfileSubscription = overviewItem.outputSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .ofType(TripProfileData.class)
                .subscribe(chartsAdapter.tripProfileObserver);
        subscriptions.add(tripProfileSubscription);
        Subscription dateSubscription = overviewItem.outputSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .ofType(String.class)
                .subscribe(dayMonth -> tripOverviewSelectionRoot.setSelectedDate(dayMonth));
        subscriptions.add(dateSubscription);

        Subscription arrowsSubscription = overviewItem.outputSubject.asObservable()
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .ofType(ArrowsVisibilityEvent.class)
                .subscribe(event -> {
                    // The left arrow is always shown; only the right arrow follows the event's
                    // visibility value.
                    tripOverviewSelectionRoot.leftArrow.setVisibility(View.VISIBLE);
                    tripOverviewSelectionRoot.rightArrow.setVisibility(event.visibility);
                });
        subscriptions.add(arrowsSubscription);

        // State is published once with the current selection, then refreshSignal goes to
        // navigationSubject and the state is published again, now after the refresh request.
        overviewItem.publishState();
        final TriplogOverviewItem theItem = overviewItem;
        theItem.navigationSubject.onNext(TriplogOverviewItem.refreshSignal);
        theItem.publishState();
    }

    @Override
    public void release() {
        // Unsubscribes everything added in bind2; the holder can be bound again afterwards because
        // the composite stays usable.
        subscriptions.clear();
    }

}
