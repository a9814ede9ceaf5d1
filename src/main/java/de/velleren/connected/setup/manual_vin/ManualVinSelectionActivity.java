/*
 * Screen that shows the garage vehicles matching the persisted manual VINs. onCreate builds a
 * ManualVinAdapter from injected providers and the intent's "ident" flag. On a background thread
 * it pairs a car-limit flag derived from the garage size with the list of garage vehicles found
 * for the persisted VINs. On the main thread that pair picks one route: show the car limit dialog,
 * open ManualVinEntryActivity when no vehicles were found, or fill the adapter. Every subscription
 * goes into one CompositeSubscription that onDestroy clears. The add-car button also opens the
 * entry screen.
 */
package de.velleren.connected.setup.manual_vin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.DrivingProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.garage.CheckCarLimitInGarage;
import de.velleren.connected.toolbar.ToolbarNoBackButton;
import de.velleren.connected.utils.DividerItemDecoration;
import de.velleren.connected.utils.HideKeyboardInterface;
import de.velleren.connected.utils.TransitionAnimation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@IdentLock @ToolbarNoBackButton @HideKeyboardInterface
public class ManualVinSelectionActivity extends BaseActivity {
    @BindView(R.id.garageAddCar) ImageView addCar;
    @BindView(R.id.garageCarsRecycler) RecyclerView garageCarsRecycler;

    @Inject ManualVinStatusProvider manualVinStatusProvider;
    @Inject GarageProvider garageProvider;
    @Inject LiveDongleProvider liveDongleProvider;
    @Inject DrivingProvider drivingProvider;

    /**
     * Created in onCreate; it only receives vehicles on the last branch of the subscriber.
     */
    ManualVinAdapter adapter;
    /**
     * Shared by the outer subscription and the nested dialog subscription, so clearing it in
     * onDestroy cancels both.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_manual_vin_selection;
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_vin_selection);

        // The "ident" extra defaults to false when the starting intent does not carry it.
        adapter = new ManualVinAdapter(manualVinStatusProvider, liveDongleProvider, drivingProvider,
            getIntent().getBooleanExtra("ident", false));
        garageCarsRecycler.setLayoutManager(new LinearLayoutManager(this));
        garageCarsRecycler.setAdapter(adapter);
        garageCarsRecycler.addItemDecoration(new DividerItemDecoration(this));
        // The first stream maps the vehicle count through showCarLimitDialog with a null activity,
        // subscriptions and fragment manager, and its boolean result is used only as a flag.
        // collect emits one list after every VIN lookup completes, so zip yields at most one pair.
        // An empty VIN list still produces an empty ArrayList, which leads to the entry screen.
        // flatMap may merge lookups out of order, so the list need not follow VIN order.
        subscriptions.add(garageProvider.getGarage()
                .map(garage -> CheckCarLimitInGarage.showCarLimitDialog(garage.getVehicles().size(), null, null, null))
                .zipWith(Observable.from(manualVinStatusProvider.getPersistedVins()).flatMap(vin -> garageProvider.getGarageVehicleByVin(vin))
                        .collect(ArrayList<GarageVehicle>::new, (list, vehicle) -> list.add(vehicle)),
                Pair::new)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(pair -> {
                    // Here showCarLimitDialog gets the activity in a WeakReference, the shared
                    // subscriptions and the fragment manager. No scheduler is set on this inner
                    // stream, so it runs on whatever thread getGarage emits on.
                    if (pair.first) { //showing car limit dialog, because nr of cars in garage is too big
                        subscriptions.add(garageProvider.getGarage().subscribe(garage -> CheckCarLimitInGarage.showCarLimitDialog(garage.getVehicles().size(), new WeakReference<>(this), subscriptions, getSupportFragmentManager()),
                                error -> Timber.e(error, "ManualVinSelectionActivity")));
                    } else if (!pair.first && pair.second.size() == 0) { //user does not have manual vins registered, go to VIN manual activity
                        Intent intent = new Intent(this, ManualVinEntryActivity.class);
                        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle());
                    } else { //we have manual vins to show
                        // On this branch pair.first is false, so the add-car button is made
                        // visible before the adapter gets the list.
                        addCar.setVisibility(pair.first ? View.GONE : View.VISIBLE);
                        adapter.refreshVehicles(pair.second);
                    }
                }, throwable -> {
                    // Errors are only logged, so the recycler stays empty and no navigation
                    // happens.
                    Timber.e(throwable, "ManualVinSelectionActivity");
                }));
    }

    @Override protected void onDestroy() {
        // clear unsubscribes everything held so far but, unlike unsubscribe, leaves the composite
        // usable.
        subscriptions.clear();
        super.onDestroy();
    }

    @OnClick(R.id.garageAddCar) void addCarClick(View view) {
        // Uses the shared slide helper, while the no-VIN route in onCreate builds its slide
        // animation inline.
        ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions((Activity) this);
        Intent intent = new Intent(this, ManualVinEntryActivity.class);
        ActivityCompat.startActivity(this, intent, options.toBundle());
    }
}
