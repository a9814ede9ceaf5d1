/*
 * Shows a swipeable live dashboard for the current trip and feeds it data while it is visible.
 * onCreate picks a pager adapter with or without cost pages, depending on whether fuel data can be
 * requested. It also sets the start page from the intent and, in DIAX trip mode, closes the screen
 * once the engine reports off. onStart opens streams for the live trip, fuel results, fuel type
 * and a blinking record icon; each writes into activity fields on the main thread. onStop
 * unsubscribes them, while the engine watch lasts until onDestroy.
 */
package de.velleren.connected.livedashboard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.bosch.mome.cdl.sdk.api.fuel.FuelProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dongle.EngineManager;
import com.bosch.mome.cdl.sdk.dongle.EngineState;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.fuelCalculation.FuelResults;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LivedashboardActivity extends BaseActivity {

    @BindView(R.id.liveDashboardViewPager)ViewPager liveDashboardViewPager;
    @BindView(R.id.liveDashboardPageIndicator) CirclePageIndicator liveDashboardPageIndicator;
    @Inject FuelProvider fuelProvider;
    @Inject GarageProvider garageProvider;
    @Inject TripProvider tripProvider;
    @Inject ConnectedVehicleProvider connectedVehicleProvider;
    @Inject TriplogProvider triplogProvider;
    private LiveDashboardPagerAdapter pagerAdapter;
    private Subscription liveTripSubscription;
    private Subscription engineStateSubscription;
    /**
     * Latest live trip, replaced on every emission of the live stream; it keeps its last value
     * after onStop.
     */
    Trip trip;
    private Subscription recBlinkSubscription;
    private Subscription fuelTypeSubscription;
    /**
     * Set by the fuel type stream: true only when the vehicle reports "diesel" in any letter case,
     * false for any other value or null.
     */
    boolean isDieselFuel;
    /**
     * Set when the pager enters settling and cleared after every idle, so at idle it tells whether
     * a settle came just before.
     */
    private boolean userDragging = false;

    /**
     * Last non-null fuel result; a null result from the stream leaves the previous one in place.
     */
    FuelResults fuelResults;
    private Subscription fuelResultsSubscription = null;
    private Drawable recIconDark;
    private Drawable recIcon;
    /**
     * Tracks which icon the next blink tick switches away from; it starts true, so the first tick
     * shows the bright icon.
     */
    private boolean recIconShown = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livedashboard);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (AvailableResponses.getInstance().canRequestForFuel()){
            pagerAdapter = new LiveDashboardWithCostPagerAdapter(getSupportFragmentManager());
        } else {
            pagerAdapter = new LiveDashboardPagerAdapter(getSupportFragmentManager());
        }
        final LivedashboardActivity activity = this;

        liveDashboardViewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so pages within that
        // distance keep their state instead of being recreated.
        liveDashboardViewPager.setOffscreenPageLimit(5);
        // Opens at the page given by the "position" extra, or at page 0 when the intent has none.
        liveDashboardViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        liveDashboardPageIndicator.setViewPager(liveDashboardViewPager);

        recIcon = getResources().getDrawable(R.drawable.live_rec);
        recIconDark = getResources().getDrawable(R.drawable.live_rec_dark);

        TripMode tripMode = tripProvider.getCurrentTripMode();
        // Only DIAX trips watch the engine; the subscription is created here and released in
        // onDestroy, so it covers the whole activity life, not just the visible part.
        if (tripMode == TripMode.DIAX) {
            engineStateSubscription = EngineManager.getInstance()
                    .getCachedEngineState()
                    .subscribe(new SubjectObserver("LivedashboardActivity engineStateChange") {
                        @Override
                        public void onNext(Object o) {
                            EngineState engineState = (EngineState) o;

                            // Any emitted state with the engine off closes the dashboard.
                            if (!engineState.isEngineOn()) {
                                activity.finish();
                            }
                        }
                    });
        }
    }

    @OnPageChange(R.id.liveDashboardViewPager)
    void onPageScrollStateChanged(int pageID) {
        // The indicator is realigned with the pager on every state change, not only at idle.
        liveDashboardPageIndicator.setCurrentItem(liveDashboardViewPager.getCurrentItem());
        if (pageID == ViewPager.SCROLL_STATE_SETTLING) {
            userDragging = true;
        }
        if (pageID == ViewPager.SCROLL_STATE_IDLE) {
            // wrap around between the first page and the second last one
            int currentPos = liveDashboardViewPager.getCurrentItem();
            // Example: with 6 pages lastPos is 4. Resting on page 0 with no settle before jumps to
            // page 4, and resting on page 5 jumps to page 0; both jumps happen without animation.
            int lastPos = liveDashboardViewPager.getAdapter().getCount() - 2;

           // After a settled swipe userDragging is true, so landing on page 0 that way does not
           // wrap.
           if (currentPos == 0 && !userDragging) {
                liveDashboardViewPager.setCurrentItem(lastPos, false);
                liveDashboardPageIndicator.setCurrentItem(lastPos);
           } else if (currentPos > lastPos) {
               liveDashboardViewPager.setCurrentItem(0, false);
               liveDashboardPageIndicator.setCurrentItem(0);
        }
            // Cleared after every idle, so the next gesture starts without the previous settle's
            // flag.
            userDragging = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the rec icon and removes the navigation click handler, so tapping the icon does
        // nothing.
        toolbar.setNavigationIcon(R.drawable.live_rec);
        toolbar.setNavigationOnClickListener(null);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_livedashboard_start_or_continue;
    }

    @Override
    protected void onStart() {
        super.onStart();

        final LivedashboardActivity activity = this;

        // A NullPointerException from reaching the live trip stream is logged instead of ending
        // the app; the screen then runs without live trip updates.
        try {
            /** Live data **/
            liveTripSubscription =
                    drivingProvider.getLiveTripStream()
                            .observeOn(AndroidSchedulers.mainThread(),
                                    RxRingBuffer.SIZE)
                            .subscribe(new ErrorObserver("live subs") {

                                @Override
                                public void onNext(Object o) {
                                    Trip trip = (Trip) o;
                                    activity.trip = trip;
                                }
                            });
        } catch (NullPointerException e) {
            Timber.e(e, "LivedashboardActivity dongle not connected to the car");
        }
        /** Fuel info data **/
        if (AvailableResponses.getInstance().canRequestForFuel()) {
            fuelResultsSubscription = fuelProvider.getFuelResults()
                    .observeOn(AndroidSchedulers.mainThread(),
                            RxRingBuffer.SIZE)
                    .subscribe(
                            new SubjectObserver("fuel info update error") {
                                @Override
                                public void onNext(Object o) {
                                    FuelResults fuelResults = (FuelResults) o;
                                    if (fuelResults != null) {
                                        activity.fuelResults = fuelResults;
                                    }

                                }
                            });
        }

        CheckLiveScreen.isEnabled();

        // Ticks every 500 ms on its own thread. Ticks that arrive while the main thread is behind
        // are dropped rather than queued. Each delivered tick swaps the rec icon, which gives a
        // one-second blink cycle.
        recBlinkSubscription = Observable
                .interval(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new SubjectObserver<Long>(
                        "Problem with rec icon blink") {

                    @Override
                    public void onNext(Long tick) {
                        if (recIcon != null && recIconDark != null) {
                            if (recIconShown) {
                                recIconShown = false;
                                // The bright icon is drawn at alpha 100 out of 255.
                                recIcon.setAlpha(100);
                                activity.toolbar.setNavigationIcon(recIcon);
                            } else {
                                recIconShown = true;
                                activity.toolbar.setNavigationIcon(recIconDark);
                            }
                        }
                    }
                });

        fuelTypeSubscription = tripProvider
                .getTripStateStream()
                .filter((Pair<TripState, GarageVehicle> tripStatePair) -> tripStatePair.second != null)
                .distinctUntilChanged()
                .map((Pair<TripState, GarageVehicle> tripStatePair) -> {
                    // Any failure while reading the fuel type becomes null, which the observer
                    // below treats as not diesel.
                    try {
                        return tripStatePair.second.getConnectedVehicle().getFuelType("FAS");
                    } catch (Throwable e) {
                        return null;
                    }
                }).subscribe(new SubjectObserver<String>("fuel type") {
                    @Override
                    public void onNext(String fuelType) {
                        if ("diesel".equalsIgnoreCase(fuelType)) {
                            isDieselFuel = true;
                        } else {
                            isDieselFuel = false;
                        }
                    }
                });
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Each stream is unsubscribed and its field cleared, so the next onStart creates fresh
        // subscriptions.
        if (liveTripSubscription != null && !liveTripSubscription.isUnsubscribed()) {
            liveTripSubscription.unsubscribe();
        }
        liveTripSubscription = null;

        if (fuelResultsSubscription != null) {
            fuelResultsSubscription.unsubscribe();
        }
        fuelResultsSubscription = null;

        if (recBlinkSubscription != null && !recBlinkSubscription.isUnsubscribed()) {
            recBlinkSubscription.unsubscribe();
        }
        recBlinkSubscription = null;

        if (fuelTypeSubscription != null && !fuelTypeSubscription.isUnsubscribed()) {
            fuelTypeSubscription.unsubscribe();
        }
        fuelTypeSubscription = null;
    }

    /**
     * The empty body means finishing this screen runs none of the base class's finish transition.
     */
    @Override
    protected final void applyFinishTransition() {
    }

    @OnClick(R.id.toolbarRightIcon)
    void goBack() {
        // Runs when the right toolbar icon is tapped.
        finish();
    }

    @Override
    public final void openHealthCheck() {
        // Opens the live health check screen on top of this one.
        startActivity(new Intent(this, LiveHealthCheckActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Releases the engine watch opened in onCreate; the field is null when the trip mode was
        // not DIAX.
        if (engineStateSubscription != null && !engineStateSubscription.isUnsubscribed()) {
            engineStateSubscription.unsubscribe();
        }
        engineStateSubscription = null;
        super.onDestroy();
    }
}
