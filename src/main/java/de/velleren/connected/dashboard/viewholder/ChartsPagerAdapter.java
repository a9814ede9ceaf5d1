/*
 * Supplies the chart pages of a ViewPager. The first three positions are fixed: summary, occasion
 * and trip profile. A fourth fuel-consumption page is added or removed by fuelObserver, depending
 * on the data it gets. Each observer fills the page whose tag equals its position, which it finds
 * through getPageAt. Summary, occasion and trip profile data are also kept in pending fields, so
 * that instantiateItem can replay them once the ViewPager creates that page. After the chart count
 * changes, getItemPosition lets the ViewPager drop pages that are past the current count.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.R;
import de.velleren.connected.dashboard.charts.DonutChartView;
import de.velleren.connected.dashboard.charts.DottedChartView;
import de.velleren.connected.dashboard.tripsdatamodel.DailyFuelConsumptionData;
import de.velleren.connected.dashboard.tripsdatamodel.SummaryData;
import de.velleren.connected.dashboard.tripsdatamodel.TripProfileData;
import de.velleren.connected.dashboard.tripsdatamodel.TripsOccasionData;
import de.velleren.connected.utils.DateTools;

import java.util.ArrayList;

public final class ChartsPagerAdapter extends PagerAdapter {
    /**
     * Each entry gives a page's layout id through getPlotColor, and its index is the page
     * position. The list size is what getCount returns.
     */
    final ArrayList<TriplogOverviewViewHolder.PlotChart> plotCharts;
    /**
     * Pages in the order they were instantiated; getPageAt finds a chart position by the page's
     * tag.
     */
    final ArrayList<ViewGroup> views = new ArrayList<>(4);
    final SubjectObserver<DailyFuelConsumptionData> fuelObserver;
    /**
     * Fills the page tagged 2 with the distance split by road type.
     */
    final SubjectObserver<TripProfileData> tripProfileObserver = new SubjectObserver<TripProfileData>("error in setTripProfileData") {
        @Override
        public void onNext(TripProfileData tripProfileData) {
            // Stays null until the ViewPager has instantiated this page; the latest data is kept
            // and applied when it is.
            pendingTripProfileData = tripProfileData;
            // If data arrives before the page exists, it is only stored here; instantiateItem
            // applies it later.
            currentPage = getPageAt(2, views);
            if (currentPage == null) {
                return;
            }
            // On empty data the chart keeps its previous values, and only the overlay covers them.
            if (tripProfileData.isEmpty) {// there is no data to show
                View.class.cast(currentPage.findViewById(R.id.noDataOverlay3)).setVisibility(View.VISIBLE);
                return;
            } else {
                View.class.cast(currentPage.findViewById(R.id.noDataOverlay3)).setVisibility(View.GONE);
            }
            DonutChartView donutChart = DonutChartView.class.cast(currentPage.findViewById(R.id.donutChart3));
            donutChart.setValues(new DonutChartView.ChartSlice(-1418741, resources.getString(R.string.dashboard_triplog_overview_chart_highway_trip), (float) tripProfileData.highwayTripsDistance),
                    new DonutChartView.ChartSlice(-14277082, resources.getString(R.string.dashboard_triplog_overview_chart_overland_trip), (float) tripProfileData.overlandTripsDistance),
                    new DonutChartView.ChartSlice(-16750913, resources.getString(R.string.dashboard_triplog_overview_chart_city_trip), (float) tripProfileData.cityTripsDistance));
            donutChart.setUnit("km");
            // The sum is formatted with three decimals in the DateTools locale. For example, 10.5
            // + 20 + 4.25 gives "34.750" in a locale that uses a dot.
            final String totalDistance = String.format(DateTools.getLocale(), "%.3f", tripProfileData.cityTripsDistance + tripProfileData.highwayTripsDistance + tripProfileData.overlandTripsDistance);
            SpannableStringBuilder totalDistanceSummary = TriplogOverviewViewHolder.formatSummary(totalDistance, "km", R.string.dashboard_triplog_overview_chart_total, R.color.text_dark, resources);
            TextView.class.cast(currentPage.findViewById(R.id.summaryTripProfile)).setText(totalDistanceSummary);
        }
    };

    /**
     * Fills the page tagged 0 with the driving and standing split.
     */
    final SubjectObserver<SummaryData> summaryObserver = new SubjectObserver<SummaryData>("error in setSummaryData") {
        @Override
        public void onNext(SummaryData data) {
            pendingSummaryData = data;
            currentPage = getPageAt(0, views);
            if (currentPage == null) {
                return;
            }
            // The page counts as empty only when both values are zero; one non-zero value is
            // enough to draw the bar.
            if (data.driving == 0D && data.standing == 0D) {// there is no data to show
                View.class.cast(currentPage.findViewById(R.id.noDataOverlay)).setVisibility(View.VISIBLE);
                return;
            } else {
                View.class.cast(currentPage.findViewById(R.id.noDataOverlay)).setVisibility(View.GONE);
            }
            final DonutChartView progressBar = DonutChartView.class.cast(currentPage.findViewById(R.id.timeProgressBar));
            // The arguments are value and colour pairs: driving first, then standing.
            progressBar.setBoxlessValues(
                    data.driving, -15615969,
                    data.standing, -16750913
            );
            TextView.class.cast(currentPage.findViewById(R.id.driveTime)).setText(TriplogOverviewViewHolder.formatSummary(data.drivingTime.value, data.drivingTime.unit, R.string.dashboard_triplog_overview_chart_driving_time, -1, resources));
            TextView.class.cast(currentPage.findViewById(R.id.standingTime)).setText(TriplogOverviewViewHolder.formatSummary(data.standingTime.value, data.standingTime.unit, R.string.dashboard_triplog_overview_chart_standing_time, -1, resources));
            TextView.class.cast(currentPage.findViewById(R.id.summaryTime)).setText(TriplogOverviewViewHolder.formatSummary(data.all.value, data.all.unit, R.string.dashboard_triplog_overview_chart_total, R.color.text_dark, resources));
        }
    };


    /**
     * Fills the page tagged 1 with trip counts by occasion.
     */
    final SubjectObserver<TripsOccasionData> occasionObserver = new SubjectObserver<TripsOccasionData>("error in setOccasionData") {
        @Override
        public void onNext(TripsOccasionData data) {
            pendingOccasionData = data;
            currentPage = getPageAt(1, views);
            if (currentPage == null) {
                return;
            }
            if (data.isEmpty) { // there is no data to show
                View.class.cast(currentPage.findViewById(R.id.noDataOverlay2)).setVisibility(View.VISIBLE);
                return;
            } else {
                View.class.cast(currentPage.findViewById(R.id.noDataOverlay2)).setVisibility(View.GONE);
            }
            DonutChartView donutChart = DonutChartView.class.cast(currentPage.findViewById(R.id.donutChart2));
            donutChart.setValues(new DonutChartView.ChartSlice(-8210138, resources.getString(R.string.dashboard_triplog_overview_chart_private), data.privateTripsCount),
                    new DonutChartView.ChartSlice(-814592, resources.getString(R.string.dashboard_triplog_overview_chart_commute), data.workTripsCount),
                    new DonutChartView.ChartSlice(-16750913, resources.getString(R.string.dashboard_triplog_overview_chart_business), data.businessTripsCount));

            TextView.class.cast(currentPage.findViewById(R.id.summaryOccasion)).setText(TriplogOverviewViewHolder.formatSummary(String.valueOf(data.total), resources.getString(R.string.dashboard_triplog_overview_chart_trips), R.string.dashboard_triplog_overview_chart_total, R.color.text_dark, resources));
        }
    };

    final Resources resources;
    private final FragmentActivity activity;

    public ChartsPagerAdapter(FragmentActivity activity) {
        this.activity = activity;
        resources = activity.getResources();

        // Adds or removes the optional fourth page, then fills it when it exists.
        fuelObserver = new SubjectObserver<DailyFuelConsumptionData>("error in fuelResponseHandler") {
            @Override
            public void onNext(DailyFuelConsumptionData dailyFuelConsumptionResponse) {
                // The page is hidden only for a non-null empty array. A null array still shows the
                // page, with the overlay. For example: null gives the page with overlay, length 0
                // gives no page, length 1 gives the overlay, and length 3 draws the graph.
                boolean showFuelConsumptionChart = !(dailyFuelConsumptionResponse.dailyFuelConsumption != null && dailyFuelConsumptionResponse.dailyFuelConsumption.length == 0);
                if (showFuelConsumptionChart) {
                    // This guard stops repeated updates from adding the fuel chart more than once.
                    if (plotCharts.size() < 4) {
                        plotCharts.add(() -> R.layout.dashboard_trips_overview_consumption_chart);
                    }
                    // Lets the ViewPager read the new count. The page may still be missing right
                    // after this, so the null check below is needed.
                    notifyDataSetChanged();
                    currentPage = getPageAt(3, views);
                    if (currentPage == null) {
                        return;
                    }
                    // Show the no-data overlay when there are fewer than two daily values.
                    boolean showNoDataOverlay = !(dailyFuelConsumptionResponse.dailyFuelConsumption != null && dailyFuelConsumptionResponse.dailyFuelConsumption.length >= 2);
                    if (showNoDataOverlay) {
                        View.class.cast(currentPage.findViewById(R.id.noDataOverlay)).setVisibility(View.VISIBLE);
                    } else {
                        View.class.cast(currentPage.findViewById(R.id.noDataOverlay)).setVisibility(View.GONE);
                        DottedChartView.class.cast(currentPage.findViewById(R.id.fuelConsumptionGraph)).setDailyConsumption(dailyFuelConsumptionResponse.maxFuelConsumption, dailyFuelConsumptionResponse.maxFuelConsumptionText, dailyFuelConsumptionResponse.dailyFuelConsumption);
                    }
                } else {
                    // Removing the entry makes getItemPosition report the page tagged 3 as
                    // POSITION_NONE, because 3 >= 3.
                    if (plotCharts.size() == 4) {
                        plotCharts.remove(3);
                    }
                    // Tells the ViewPager about the removal even when no entry was removed.
                    notifyDataSetChanged();
                }
            }
        };

        // The insertion order fixes the positions 0, 1 and 2 that the observers look up.
        plotCharts = new ArrayList<>(4);
        plotCharts.add(() -> R.layout.dashboard_trips_overview_chart_summary);
        plotCharts.add(() -> R.layout.dashboard_trips_overview_chart_occasion);
        plotCharts.add(() -> R.layout.dashboard_trips_overview_chart_trip_profile);
    }

    @Override
    public int getCount() {
        return plotCharts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching, then added explicitly, so it is added to the
        // container exactly once.
        ViewGroup page = (ViewGroup) LayoutInflater.from(activity).inflate(plotCharts.get(position).getPlotColor(), container, false);
        // The tag keeps the page's chart position, and getPageAt and getItemPosition rely on it.
        page.setTag(position);
        container.addView(page);
        views.add(page);
        // Replays data that arrived before this page existed.
        if (position == 0 && pendingSummaryData != null) {
            summaryObserver.onNext(pendingSummaryData);
        }
        if (position == 1 && pendingOccasionData != null) {
            occasionObserver.onNext(pendingOccasionData);
        }
        if (position == 2 && pendingTripProfileData != null) {
            tripProfileObserver.onNext(pendingTripProfileData);
        }
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Later pages move down one index; getPageAt finds them by tag, not by index.
        views.remove(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The tag is read only from views this adapter still tracks.
        int index = views.contains(object) ? (Integer) ((View) object).getTag() : -1;
        // A view whose chart position is at or past the current chart count belongs to a removed
        // chart, so the ViewPager destroys it. Unknown views (index -1) stay unchanged.
        if (index >= plotCharts.size()) {
            return POSITION_NONE;
        } else {
            return POSITION_UNCHANGED;
        }
    }

    /**
     * Searches linearly and returns the first page whose tag equals the position. It returns null
     * when the list is null or no page matches.
     */
    static ViewGroup getPageAt(int position, ArrayList<ViewGroup> views) {
        if (views == null) {
            return null;
        }
        for (ViewGroup page : views) {
            // The Integer is boxed so that equals compares it with the Object tag, which also
            // works when the tag is null.
            if (Integer.valueOf(position).equals(page.getTag())) {
                return page;
            }
        }
        return null;
    }

    /**
     * All observers share this field, and each reassigns it before use.
     */
    public ViewGroup currentPage = null;

    /**
     * These hold the latest data of each kind and are set even when the page is missing.
     */
    private TripProfileData pendingTripProfileData = null;
    private SummaryData pendingSummaryData = null;
    private TripsOccasionData pendingOccasionData = null;
}
