/*
 * Walks the user through identifying a vehicle in six choices, one per page of a pager that cannot
 * be swiped, and then shows an overview with a confirm icon in the toolbar. Pages call back
 * through the StateChange methods. fetchCarItems supplies the list for a step as an Observable,
 * and updateCarItem records the pick, advances stepIndex and moves the header, adapter and pager
 * forward. onBackPressed undoes one step the same way, and the toolbar's back arrow routes there
 * too. stepIndex is the shared state: it is both the current page and the next carItems slot to
 * fill, and updateStepView is called with it after every change so the title and header match.
 */
package de.velleren.connected.garage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.OptionTypes;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.TransitionAnimation;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public class VehicleIdentificationActivity extends BaseActivity implements StateChange {

    @Inject
    GarageProvider garageProvider;

    @Inject
    ConnectedVehicleProvider connectedVehicleProvider;

    @BindView(R.id.addCarStepsRoot)
    VehicleIdentHeader mVehicleIdentHeader;

    @BindView(R.id.carIdentificationViewPager)
    NoSwipeViewPager viewPager;

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarOk;

    private GarageFragmentPagerAdapter pagerAdapter;

    /**
     * One slot per identification step, filled in order by updateCarItem and handed back as a
     * whole at step 6.
     */
    private CarItem[] carItems = new CarItem[6];
    /**
     * Current pager page and index of the next carItems slot; 0 is the first choice, and the
     * overview is whichever value CarIdentificationState.isOverview accepts.
     */
    private int stepIndex = 0;
    private OptionTypes optionTypes = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_ident);

        pagerAdapter = new GarageFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The confirm icon stays hidden until updateCarItem reaches the overview step.
        toolbarOk.setVisibility(View.GONE);
        // Sets the title and header visibility for step 0 before any choice is made.
        updateStepView(stepIndex);

        UIModificationsGarage.isGarageEnabled();
    }

    @Override
    protected final int getTitleResId() {
        return 0;
    }


    @Override
    public final void updateCarItem(CarItem carItem) {
        // Wraps around once all six slots are filled, so a further pick overwrites slot 0 instead
        // of indexing past the array: with stepIndex 6 the pick goes to carItems[0] and stepIndex
        // becomes 1.
        if (stepIndex == carItems.length) {
            stepIndex = 0;
        }

        carItems[stepIndex] = carItem;
        stepIndex++;
        updateStepView(stepIndex);
        mVehicleIdentHeader.updateCurrentText(carItem.text);
        pagerAdapter.showLeftPage();

        viewPager.setCurrentItem(stepIndex);
        // Once the advanced index is the overview, the confirm icon appears; setOnClickListener
        // replaces any listener set on an earlier visit, so going back and forth does not stack
        // handlers.
        if (CarIdentificationState.isOverview(stepIndex)) {
            toolbarOk.setVisibility(View.VISIBLE);
            toolbarOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A vehicle id in the launching intent means an edit: the id is passed on to
                    // EditVehicleActivity, a success toast is shown, and this activity finishes so
                    // that back does not return to the wizard.
                    if (getIntent().hasExtra("key_vehicle_id")) {
                        Intent intent = new Intent(VehicleIdentificationActivity.this, EditVehicleActivity.class);
                        intent.putExtra("key_vehicle_id", getIntent().getStringExtra("key_vehicle_id"));
                        Toast.makeText(VehicleIdentificationActivity.this, getString(R.string.edit_car_identification_success_toast), Toast.LENGTH_LONG).show();
                        String carId = getIntent().getStringExtra("key_vehicle_id");
                        if (carId != null) {
                            garageProvider.getGarageVehicle(carId).subscribe(new Observer<GarageVehicle>() {
                                GarageVehicle garageVehicle = null;

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(GarageVehicle garageVehicle) {
                                    this.garageVehicle = garageVehicle;
                                }
                            });
                        }
                        startActivity(intent);
                        finish();

                    } else {
                        // Without an id this is a new vehicle: the garage overview is opened with
                        // CLEAR_TOP, so if it already runs in this task the activities above it,
                        // this one included, are closed; the slide options supply the transition.
                        Intent intent = new Intent(VehicleIdentificationActivity.this, GarageOverviewActivity.class);
                        final ActivityOptionsCompat options = TransitionAnimation.makeSlideOptions(VehicleIdentificationActivity.this);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ActivityCompat.startActivity(VehicleIdentificationActivity.this, intent, options.toBundle());
                    }
                }
            });
        }
    }

    @Override
    protected final void applyToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().hide(); //hiding default action bar from SupportActionBar object
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon is wired to onBackPressed, so it steps back one identification page
        // the same way the system back key does.
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one step: stepIndex drops by one, and the header, adapter, title
        // and pager follow it.
        if (stepIndex > 0) {
            if (!CarIdentificationState.isOverview(stepIndex)) {
                carItems[stepIndex] = null;
            } else {
                // Leaving the overview hides the confirm icon again; its listener stays attached,
                // but the icon cannot be tapped until the overview is reached again.
                toolbarOk.setVisibility(View.GONE);
            }
            stepIndex--;
            mVehicleIdentHeader.previousState();

            pagerAdapter.goBackToPreviousPage();

            updateStepView(stepIndex);
            viewPager.setCurrentItem(stepIndex);
        } else {
            super.onBackPressed(); //leave activity if on first view
        }
    }

    private void updateStepView(int stepIndex) {
        // The title comes from CarIdentificationState for the given step, and the progress header
        // is shown on every step except the one isOverview accepts.
        toolbar.setTitle(CarIdentificationState.getTitle(stepIndex, getResources()));
        if (CarIdentificationState.isOverview(stepIndex)) {
            mVehicleIdentHeader.setVisibility(View.GONE);
        } else {
            mVehicleIdentHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param step identification step
     * @return item array of car data for a given step /state
     */
    @Override
    public final Observable<CarItem[]> fetchCarItems(int step) {
        Observable<CarItem[]> carItemObservable;
        // Steps 1 to 5 return fixed lists, step 6 returns the user's picks, and 0 or any other
        // value falls to the default brand list. Each result is an Observable that emits one array
        // and completes.
        switch (step) {
            case 1:
                carItemObservable = Observable.just(new CarItem[]{
                        new CarItem("Megane", "megane"),
                        new CarItem("Polo", "polo"),
                        new CarItem("Model", "a"),
                        new CarItem("Model 2", "opel"),
                        new CarItem("Honda", "honda"),
                        new CarItem("BMV", "b"),
                        new CarItem("Aston Martin", "am")}).map(new Func1<CarItem[], CarItem[]>() {
                    @Override
                    public CarItem[] call(CarItem[] carItems) {
                        // The Arrays.asList view is fixed-size, so its items are copied into a
                        // resizable ArrayList before CarItem.sort and CarItem.addSectionHeaders
                        // work on it, and the list is then turned back into an array.
                        final ArrayList<CarItem> extendedArray;
                        extendedArray = new ArrayList<>(Arrays.asList(carItems));
                        CarItem.sort(extendedArray);
                        CarItem.addSectionHeaders(extendedArray);
                        return extendedArray.toArray(new CarItem[extendedArray.size()]);
                    }
                });
                break;

            case 2:
                // Steps 2 to 5 emit their arrays unchanged, in the order written, with no sorting
                // or headers.
                carItemObservable = Observable.just(
                        new CarItem[]{
                                new CarItem("Type A", "a"),
                                new CarItem("Type B", "opel"),
                                new CarItem("Type C", "honda"),
                                new CarItem("Type D", "b"),
                                new CarItem("Other type", "am")});
                break;

            case 3:
                carItemObservable = Observable.just(new CarItem[]{
                        new CarItem("2006", "a"),
                        new CarItem("2007", "opel"),
                        new CarItem("2008", "honda"),
                        new CarItem("2009", "b"),
                        new CarItem("2010", "b"),
                        new CarItem("2011", "b"),
                        new CarItem("2012", "b"),
                        new CarItem("2013", "b"),
                        new CarItem("2014", "am")});
                break;

            case 4:
                carItemObservable = Observable.just(new CarItem[]{
                        new CarItem("Benzin", "a"),
                        new CarItem("Diesel", "opel"),
                        new CarItem("Autogas", "honda"),
                        new CarItem("Erdgas", "am")});
                break;

            case 5:
                carItemObservable = Observable.just(new CarItem[]{new CarItem("60 PS", "a"),
                        new CarItem("75 PS", "opel"),
                        new CarItem("100 PS", "honda"),
                        new CarItem("120 PS", "b"),
                        new CarItem("150 PS", "am")});
                break;
            case 6:
                // The field array is captured when this is called. Slots not yet chosen are null,
                // and copyOf keeps all six slots.
                carItemObservable = Observable.just(carItems).map(new Func1<CarItem[], CarItem[]>() {
                    @Override
                    public CarItem[] call(CarItem[] carItems) {

                        // The copy is made when map runs on subscription, so later changes to the
                        // field array, such as a back press clearing a slot, do not reach the
                        // emitted array.
                        return Arrays.copyOf(carItems, 6);
                    }
                });
                break;
            default:
                // Step 0 and any step not matched above, whether negative or above 6, get the
                // brand list, sorted and with section headers added as in step 1.
                carItemObservable = Observable.just(new CarItem[]{
                        new CarItem("Audi", "a"),
                        new CarItem("Opel", "opel"),
                        new CarItem("Honda", "honda"),
                        new CarItem("BMV", "b"),
                        new CarItem("Aston Martin", "am"),
                        new CarItem("Renault", "renault"),
                        new CarItem("VW", "vw")
                }).map(new Func1<CarItem[], CarItem[]>() {
                    @Override
                    public CarItem[] call(CarItem[] carItems) {
                        ArrayList<CarItem> items = new ArrayList<>(Arrays.asList(carItems));
                        CarItem.sort(items);
                        CarItem.addSectionHeaders(items);
                        return items.toArray(new CarItem[items.size()]);
                    }
                });
        }

        return carItemObservable;
    }

}
