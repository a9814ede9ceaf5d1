/*
 * Lets the user fill in a vehicle's identification criteria one category at a time and then
 * confirm them. onCreate hands the injected providers to the shared VehicleIdentStoringUtils and
 * fills dataList (categories 0 to 5) and adacDataList (6 and 7), either from an edited vehicle
 * passed in the intent or through populateManualLists. Tapping a row sends its position to
 * loadOptions, which queries the options for that category, stores the candidates as JSON in
 * preferences and opens SelectMissingVehicleIdentOptionActivity with the position as request code.
 * onActivityResult copies the chosen criterion into vehicleIdent and marks the row verified, and
 * an adapter observer enables the confirm icon only when every dataList row is verified. All
 * subscriptions live in one CompositeSubscription that onDestroy releases.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.cost.CostProvider;
import com.bosch.mome.cdl.sdk.api.dongle.content.DiaxIdentProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.mileage.MileageProvider;
import com.bosch.mome.cdl.sdk.api.vehicle.ConnectedVehicleProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.cars.OptionList;
import com.bosch.mome.cdl.sdk.model.cars.OptionSet;
import com.bosch.mome.cdl.sdk.model.cars.OptionTypes;
import com.bosch.mome.cdl.sdk.model.cars.Result;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Criteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.tools.Utils;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.enums.VehicleDataTypesEnum;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.rx.ErrorSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.operators.OnSubscribeRedo;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@IdentLock
public class ManualVehicleIdentActivity extends BaseActivity {

    @Inject
    DiaxIdentProvider diaxIdentProvider;

    @Inject
    LiveDongleProvider liveDongleProvider;

    @Inject
    ConnectedVehicleProvider connectedVehicleProvider;

    /**
     * A second injection of the same provider type: loadOptions queries options through this
     * field, while connectedVehicleProvider is the one handed to storingUtils.
     */
    @Inject
    ConnectedVehicleProvider vehicleIdentProvider;

    @Inject
    GarageProvider garageProvider;

    @Inject
    MileageProvider mileageProvider;

    @Inject
    ManualVinStatusProvider manualVinStatusProvider;

    @Inject
    AccountProvider accountProvider;

    @Inject
    CostProvider costProvider;

    /**
     * Receives the JSON candidate list under KEY_VEHICLE_DATA before each option picker starts,
     * and is also passed to storingUtils.
     */
    @Preferences
    @Inject
    SharedPreferences preferences;

    /**
     * The confirm icon: it is shown enabled with alpha 1 when the selection may be sent and
     * disabled with alpha 0.33 otherwise, and its click runs confirmChosenData.
     */
    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarOk;
    @BindView(R.id.activity_semi_auto_car_ident_bottom_hint)
    TextView bottomHint;

    /**
     * Reassigned to a new instance for every loadOptions request, so onDestroy dismisses only the
     * dialog that is current at that moment.
     */
    TransparentProgressDialog progressDialog;
    @BindView(R.id.activity_semi_auto_car_ident_recyclerview)
    RecyclerView recyclerView;

    /**
     * Shows the rows for categories 6 and 7; registerAdapterObservers sets it to GONE.
     */
    @BindView(R.id.activity_semi_auto_car_ident_recyclerview_adac)
    RecyclerView recyclerViewAdac;
    private VehicleIdentAdapter adapter;
    private VehicleIdentAdapter adacAdapter;
    /**
     * The vehicle being assembled: each option confirmed in the picker is copied into its
     * criteria, and confirmChosenData sends it for identification.
     */
    private Vehicle vehicleIdent;
    /**
     * Optional intent extra; when it is present, onCreate seeds vehicleIdent and both row lists
     * from it and enables confirming at once.
     */
    private Vehicle identifiedEditedVehicle;
    private int selectedIndex = 0;
    /**
     * Rows for categories 0 to 5, where a row's index equals its category code; onActivityResult
     * relies on this indexing.
     */
    private ArrayList<VehicleData> dataList = new ArrayList<>();
    /**
     * Rows for categories 6 and 7, stored at the category code minus 6.
     */
    private ArrayList<VehicleData> adacDataList = new ArrayList<>();
    /**
     * Candidate vehicles for the category now being chosen; cleared on each loadOptions call and
     * passed to hasConflictManual, so each new candidate is checked against those already
     * collected.
     */
    private ArrayList<VehicleData> missingOptionData = new ArrayList<>();
    /**
     * Set by the item-click subscriber just before loadOptions runs and passed to the picker as
     * its title extra.
     */
    private String activityTitle;
    /**
     * Owns the activity's subscriptions; it is created first in onCreate, and onDestroy
     * unsubscribes and nulls it.
     */
    private CompositeSubscription subscriptions;
    private ErrorSubscriber itemClickSubscriber;
    private ErrorSubscriber mergeErrorSubscriber;
    /**
     * Keys of the two criteria groups, read once in the constructor. The main group holds brand,
     * year, series, build range, internal model, fuel, model, power and engine; the secondary
     * group holds gear and variant.
     */
    private String mainCriteriaKey;
    private String secondaryCriteriaKey;
    private VehicleIdentUtils vehicleIdentUtils;
    private VehicleIdentStoringUtils storingUtils;
    /**
     * Recomputed from vehicleIdent's brand value when rows are built or series options arrive,
     * copied into vehicleIdentUtils.compactSeries, and sent as IS_BMW only to the picker for
     * category 2.
     */
    private boolean isBmw = false;


    /**
     * The latest confirm request; it is also added to subscriptions so that onDestroy can cancel
     * it.
     */
    private Subscription subscription;

    /**
     * The keys are read in the constructor, so both are already set when onCreate builds criteria
     * groups with them.
     */
    public ManualVehicleIdentActivity() {
        mainCriteriaKey = VehicleIdentUtils.getInstance().getPrimarySourceKey();
        secondaryCriteriaKey = VehicleIdentUtils.getInstance().getSecondarySourceKey();
    }

    @Override
    protected final int getTitleResId() {
        return R.string.semi_auto_ident_select_missing_options;
    }

    /**
     * Builds the shared helpers, reads the intent extras and fills both row lists in one of two
     * ways, then asks storingUtils to load the garage vehicles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // subscriptions must exist before storingUtils.setDependencies, because getMergeErrorSubscriber calls
        // into subscriptions and would throw NullPointerException while it is still null.
        subscriptions = new CompositeSubscription();
        setContentView(R.layout.activity_semi_auto_car_ident);
        // getInstance returns a shared instance, and each creation of this activity installs a new
        // formatter on it.
        vehicleIdentUtils = VehicleIdentUtils.getInstance();
        vehicleIdentUtils.formatter = new VehicleIdentDataFormatter();

        storingUtils = VehicleIdentStoringUtils.getInstance();
        // storingUtils is shared as well, so it receives this activity's providers, subscriptions
        // and merge-error subscriber before anything else calls it.
        storingUtils.setDependencies(
                preferences,
                accountProvider,
                garageProvider,
                liveDongleProvider,
                mileageProvider,
                connectedVehicleProvider,
                costProvider,
                diaxIdentProvider,
                subscriptions,
                getMergeErrorSubscriber(),
                manualVinStatusProvider
        );

        // Creates the adapters over the current lists; the edited-vehicle branch below replaces
        // dataList and has to call this again.
        setupRecyclerViews();

        vehicleIdent = new Vehicle();
        vehicleIdent.setClassificationCriteria(mainCriteriaKey, new ClassificationCriteria());
        vehicleIdent.setClassificationCriteria(secondaryCriteriaKey, new ClassificationCriteria());


        // The intent extra replaces the vehicle built above and is null when the extra is absent;
        // the edited-vehicle branch creates a vehicle in that case.
        vehicleIdent = getIntent().getParcelableExtra("vehicleIdent");
        // getExtras() is dereferenced without a check, so the activity must be started with an
        // extras bundle.
        identifiedEditedVehicle = getIntent().getExtras().getParcelable("identified_edited_vehicle");

        progressDialog = TransparentProgressDialog.create();
        // Editing case: vehicleIdent takes the VIN, name and registration of the edited vehicle,
        // gets fresh criteria groups, and the edited vehicle's criteria are copied into them field
        // by field.
        if (identifiedEditedVehicle != null) {
            if (vehicleIdent == null) {
                vehicleIdent = new Vehicle();
            }

            vehicleIdent.setVin(identifiedEditedVehicle.getVin());
            vehicleIdent.setClassificationCriteria(mainCriteriaKey, new ClassificationCriteria());
            vehicleIdent.setClassificationCriteria(secondaryCriteriaKey, new ClassificationCriteria());
            vehicleIdent.setName(identifiedEditedVehicle.getName());
            vehicleIdent.setRegistration(identifiedEditedVehicle.getRegistration());
            final ClassificationCriteria mainClassificationCriteria = vehicleIdent.getClassificationCriteria(mainCriteriaKey);
            final ClassificationCriteria secondaryClassificationCriteria = vehicleIdent.getClassificationCriteria(secondaryCriteriaKey);
            final ClassificationCriteria identifiedEditedMainCriteria = identifiedEditedVehicle.getClassificationCriteria(mainCriteriaKey);
            final ClassificationCriteria identifiedEditedSecondaryCriteria = identifiedEditedVehicle.getClassificationCriteria(secondaryCriteriaKey);
            // Fields are copied only when both main groups exist; if the edited vehicle has no
            // main group, the fresh empty group stays in place.
            if (mainClassificationCriteria != null && identifiedEditedMainCriteria != null) {
                mainClassificationCriteria.setBrandCriteria(identifiedEditedMainCriteria.getBrandCriteria());
                mainClassificationCriteria.setYearOfManufacturingCriteria(identifiedEditedMainCriteria.getYearOfManufacturingCriteria());
                mainClassificationCriteria.setSeriesCriteria(identifiedEditedMainCriteria.getSeriesCriteria());
                mainClassificationCriteria.setBuildFromCriteria(identifiedEditedMainCriteria.getBuildFromCriteria());
                mainClassificationCriteria.setBuildToCriteria(identifiedEditedMainCriteria.getBuildToCriteria());
                mainClassificationCriteria.setInternalModelCriteria(identifiedEditedMainCriteria.getInternalModelCriteria());
                mainClassificationCriteria.setFuelTypeCriteria(identifiedEditedMainCriteria.getFuelTypeCriteria());
                mainClassificationCriteria.setModelCriteria(identifiedEditedMainCriteria.getModelCriteria());
                mainClassificationCriteria.setPowerCriteria(identifiedEditedMainCriteria.getPowerCriteria());
                mainClassificationCriteria.setEngineId(identifiedEditedMainCriteria.getEngineId());
                vehicleIdent.setClassificationCriteria(mainCriteriaKey, mainClassificationCriteria);
            }
            // Only gear and variant live in the secondary group, so these two setters are all that
            // is needed to copy it.
            if (secondaryClassificationCriteria != null && identifiedEditedSecondaryCriteria != null) {
                secondaryClassificationCriteria.setGearCriteria(identifiedEditedSecondaryCriteria.getGearCriteria());
                secondaryClassificationCriteria.setVariantCriteria(identifiedEditedSecondaryCriteria.getVariantCriteria());
                vehicleIdent.setClassificationCriteria(secondaryCriteriaKey, secondaryClassificationCriteria);
            }
            // The row list is built from the edited vehicle, while isBmw inside it is read from
            // the vehicleIdent just filled above.
            buildVehicleDataList(identifiedEditedVehicle);
            // buildVehicleDataList assigns a new dataList object, so the adapters are created
            // again over it and the observer is registered on the new adapters.
            setupRecyclerViews();
            adapter.notifyDataSetChanged();
            adacAdapter.notifyDataSetChanged();
            // Every row here comes from an already identified vehicle, so confirming is allowed at
            // once.
            if (!toolbarOk.isEnabled()) {
                toolbarOk.setEnabled(true);
                toolbarOk.setAlpha(1f);
            }
        } else {
            // New identification: populateManualLists fills both lists from vehicleIdent, and the
            // confirm icon starts disabled until the observer finds every row verified.
            VehicleIdentUtils.populateManualLists(vehicleIdent, dataList, adacDataList, ManualVehicleIdentActivity.this);
            if (toolbarOk.isEnabled()) {
                toolbarOk.setEnabled(false);
                toolbarOk.setAlpha(0.33f);
            }
        }
        // loadGarageVehicles runs only after setDependencies and after the lists have been filled.
        storingUtils.loadGarageVehicles();

    }

    /**
     * Sends vehicleIdent for identification without a VIN on the io scheduler and delivers the
     * answer on the main thread. Success goes to storingUtils.onVehicleIdentLoaded together with
     * the edited vehicle and this activity; failure goes to onVehicleIdentError.
     */
    @OnClick(R.id.toolbarRightIcon)
    void confirmChosenData() {

        // showProgressDialog comes before the request so storingUtils holds this activity and progressDialog
        // when the answer arrives.
        storingUtils.showProgressDialog(ManualVehicleIdentActivity.this, progressDialog);
        // The fields are captured in locals, so the callbacks use the objects present at click
        // time even if the fields are reassigned before the answer arrives.
        final VehicleIdentStoringUtils utils = storingUtils;
        final Vehicle vehicle = vehicleIdent;
        final Vehicle editedVehicle = identifiedEditedVehicle;
        // retry(1L) resubscribes once after an error, so the request is made at most twice before
        // the error reaches onVehicleIdentError.
        subscription = utils.connectedVehicleProvider.getVehicleIdentWithoutVin(vehicle).retry(1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(identResult -> utils.onVehicleIdentLoaded(identResult, vehicle, editedVehicle, ManualVehicleIdentActivity.this),
                        utils::onVehicleIdentError);
        // Adding it to subscriptions lets onDestroy cancel a request that is still in flight.
        subscriptions.add(subscription);
    }

    /**
     * Gives each recycler view its own layout manager and adapter, with both adapters sharing one
     * item-click subscriber. Motion event splitting is turned off so a second finger is not sent
     * to another row at the same time.
     */
    private void setupRecyclerViews() {

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setMotionEventSplittingEnabled(false);

        adapter = new VehicleIdentAdapter(dataList, getItemClickSubscriber(), ManualVehicleIdentActivity.this);
        recyclerView.setAdapter(adapter);


        // A LinearLayoutManager can serve only one RecyclerView, so the second list needs its own
        // instance.
        llm = new LinearLayoutManager(this);
        recyclerViewAdac.setLayoutManager(llm);
        recyclerViewAdac.setMotionEventSplittingEnabled(false);

        adacAdapter = new VehicleIdentAdapter(adacDataList != null ? adacDataList : buildVehicleDataList(vehicleIdent), ManualVehicleIdentActivity.this, getItemClickSubscriber());
        recyclerViewAdac.setAdapter(adacAdapter);
        // This runs on every setupRecyclerViews call, so the observer is attached to whichever
        // adapters were created last.
        registerAdapterObservers();

    }

    /**
     * Builds one row for each category code 0 to 7 from the given vehicle. Codes 0 to 5 go into a
     * newly created dataList; 6 and 7 are appended to the existing adacDataList. Every row is
     * marked verified. A category with a non-empty describeYearField text gets a row holding the
     * vehicle that is selected but not activated. An empty one below 6 becomes an activated row
     * without a vehicle, selected unless its code is 1. Returns the new dataList.
     */
    private ArrayList<VehicleData> buildVehicleDataList(Vehicle vehicle) {
        dataList = new ArrayList<>();

        // Reads vehicleIdent rather than the argument, which must therefore already hold a main
        // group with a brand criterion. A null brand value gives false; otherwise the test is a
        // case-insensitive contains against brandNames[1].
        isBmw = vehicleIdent.getClassificationCriteria(mainCriteriaKey).getBrandCriteria().getValue() != null
            && vehicleIdent.getClassificationCriteria(mainCriteriaKey).getBrandCriteria().getValue().toUpperCase()
                      .contains(VehicleIdentDataFormatter.brandNames[1].toUpperCase());
        vehicleIdentUtils.compactSeries = isBmw;

        // count is the category code and is also stored as the row's modelYear, the field that
        // loadOptions later fills with a category code too. For example, count 6 lands at
        // adacDataList index 0 when that list started empty.
        for (int count = 0; count < 8; count++) {

            if (!vehicleIdentUtils.describeYearField(count, vehicle, mainCriteriaKey, secondaryCriteriaKey, ManualVehicleIdentActivity.this).isEmpty()) {
                if (count < 6) {
                    dataList.add(new VehicleData.Builder()
                        .make(String.valueOf(count))
                        .modelYear(count)
                        .make(VehicleIdentUtils.getFieldTitle(count, ManualVehicleIdentActivity.this, true))
                        .vehicleData(vehicle)
                        .verified(true)
                        .activated(false)
                        .selected(true)
                        .build());
                } else {
                    adacDataList.add(new VehicleData.Builder()
                        .make(String.valueOf(count))
                        .modelYear(count)
                        .make(VehicleIdentUtils.getFieldTitle(count, ManualVehicleIdentActivity.this, true))
                        .vehicleData(vehicle)
                        .verified(true)
                        .activated(false)
                        .selected(true)
                        .build());
                }
            } else {
                // Example: an empty description for code 1 gives an activated row that is not
                // selected, while code 3 gives one that is both activated and selected.
                if (count < 6) {
                    dataList.add(new VehicleData.Builder()
                        .make(String.valueOf(count))
                        .modelYear(count)
                        .make(VehicleIdentUtils.getFieldTitle(count, ManualVehicleIdentActivity.this, true))
                        .verified(true)
                        .activated(true)
                        .selected(count != 1)
                        .build());
                } else {
                    adacDataList.add(new VehicleData.Builder()
                        .make(String.valueOf(count))
                        .modelYear(count)
                        .make(VehicleIdentUtils.getFieldTitle(count, ManualVehicleIdentActivity.this, true))
                        .verified(true)
                        .activated(false)
                        .selected(true)
                        .build());
                }
            }
        }

        return dataList;
    }

    /**
     * Registers one shared observer on both adapters. On any full data change it sets the confirm
     * icon from the verified flags of dataList only; adacDataList rows play no part.
     */
    private void registerAdapterObservers() {

        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

            @Override
            public final void onChanged() {
                super.onChanged();
                // Example: rows verified, verified, unverified enable the icon at the first row,
                // then disable it at the third and return, so the icon ends disabled. An empty
                // dataList leaves the icon as it was.
                for (VehicleData vehicleData : dataList) {
                    if (!vehicleData.verified) {
                        if (toolbarOk.isEnabled()) {
                            toolbarOk.setEnabled(false);
                            toolbarOk.setAlpha(0.33f);
                        }
                        return;
                    } else {
                        if (!toolbarOk.isEnabled()) {
                            toolbarOk.setEnabled(true);
                            toolbarOk.setAlpha(1f);
                        }
                    }
                }
            }
        };


        recyclerViewAdac.setVisibility(View.GONE);
        // When adacDataList holds exactly two rows, both are marked as selected.
        if (adacDataList != null && adacDataList.size() == 2) {
            adacDataList.get(0).selected = true;
            adacDataList.get(1).selected = true;
        } else {
            recyclerViewAdac.setVisibility(View.GONE);
        }
        adapter.registerAdapterDataObserver(observer);
        adacAdapter.registerAdapterDataObserver(observer);
    }


    /**
     * Fetches the options of one category and opens the picker. classificationCriteria is the
     * prepared vehicle copy used as the query, categoryCode decides how results are grouped or
     * ordered, and position is both the row read for option_name and the request code for the
     * picker.
     */
    private void loadOptions(final OptionSet optionSet, final Vehicle classificationCriteria, final int categoryCode, final int position) {
        // Cleared before the network check, so an offline tap leaves no candidates from an earlier
        // category.
        missingOptionData.clear();

        // Without a network connection, a dialog is shown and no request is made.
        if (!Utils.isNetworkAvailable(this)) {
            showNoNetworkDialog();
            return;
        }

        // Code 2 groups results in fours and sends IS_BMW; code 5 groups them in pairs; every
        // other code is sorted and turns each result into one candidate.
        switch (categoryCode) {
            case 2:
                // doOnTerminate follows observeOn, so the dialog is dismissed on the main thread
                // whether the request succeeds or fails.
                progressDialog = new TransparentProgressDialog();
                progressDialog.show(getSupportFragmentManager(), "progressDialog");
                vehicleIdentProvider.getVehicleIdentByType(new OptionList[]{
                    new OptionList(mainCriteriaKey, optionSet),
                    new OptionList(secondaryCriteriaKey, optionSet)
                }, classificationCriteria)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> TransparentProgressDialog.dismissSafely(progressDialog))
                    .subscribe(new ErrorObserver("MANUAL") {

                        @Override
                        public void onNext(final Object optionTypes) {
                            final List<Result> results = ((OptionTypes) optionTypes).getResults();
                            // Results are grouped in fours, the number of option types the
                            // item-click subscriber requests for position 2, and the groups are
                            // sorted before each becomes one candidate.
                            ArrayList<Result[]> groupResults = (ArrayList<Result[]>) VehicleIdentUtils.groupResults(4, results);
                            Collections.sort(groupResults, new PairedOptionTypesComparator());
                            for (int i = 0, size = groupResults.size(); i < size; i++) {
                                // isBmw is refreshed from vehicleIdent before each candidate is
                                // built, so compactSeries is set before the candidate is checked;
                                // a missing group or brand criterion keeps the previous value.
                                final ClassificationCriteria criteria = vehicleIdent.getClassificationCriteria(mainCriteriaKey);
                                if (criteria != null && criteria.getBrandCriteria() != null) {
                                    isBmw = criteria.getBrandCriteria().getValue() != null
                                            && criteria.getBrandCriteria().getValue().toUpperCase()
                                                    .contains(VehicleIdentDataFormatter.brandNames[1].toUpperCase());
                                    vehicleIdentUtils.compactSeries = isBmw;
                                }
                                final Vehicle vehicle = VehicleIdentUtils.getInstance().createTemplateVehicle(categoryCode);
                                VehicleIdentUtils.applyResultOptions(categoryCode, vehicle, groupResults.get(i));
                                // A candidate is added only when hasConflictManual reports no
                                // conflict with the candidates already collected.
                                if (!vehicleIdentUtils.hasConflictManual(categoryCode, vehicle, missingOptionData, ManualVehicleIdentActivity.this)) {
                                    VehicleData data = new VehicleData();
                                    data.setVehicle(vehicle);
                                    data.setModelYear(categoryCode);
                                    missingOptionData.add(data);
                                }
                            }

                            final Intent intent = new Intent(ManualVehicleIdentActivity.this, SelectMissingVehicleIdentOptionActivity.class);
                            // The candidate list reaches the picker through preferences as JSON
                            // under KEY_VEHICLE_DATA; the intent carries only small values.
                            vehicleIdentUtils.saveString(preferences, vehicleIdentUtils.vehicleDataToJson(missingOptionData), "KEY_VEHICLE_DATA");
                            intent.putExtra("IS_BMW", isBmw);
                            intent.putExtra("activity_title", activityTitle);
                            intent.putExtra("option_name", dataList.get(position).make);
                            intent.putExtra("vehicle_list_category_code", categoryCode);
                            intent.putExtra("from_manual_vehicle_ident", true);
                            // The position becomes the request code, and onActivityResult reads it
                            // back as the category of the chosen option.
                            startActivityForResult(intent, position);
                        }
                    });
                break;
            case 5:
                progressDialog = new TransparentProgressDialog();
                progressDialog.show(getSupportFragmentManager(), "progressDialog");
                vehicleIdentProvider.getVehicleIdentByType(new OptionList[]{
                    new OptionList(mainCriteriaKey, optionSet),
                    new OptionList(secondaryCriteriaKey, optionSet)
                }, classificationCriteria)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> TransparentProgressDialog.dismissSafely(progressDialog))
                    .subscribe(new ErrorObserver("MANUAL") {

                        @Override
                        public void onNext(final Object optionTypes) {
                            final List<Result> results = ((OptionTypes) optionTypes).getResults();
                            // Grouped in pairs, matching the two option types (POWER and ENGINE)
                            // requested for position 5.
                            ArrayList<Result[]> groupResults = (ArrayList<Result[]>) VehicleIdentUtils.groupResults(2, results);
                            Collections.sort(groupResults, new PairedOptionTypesComparator());
                            for (int i = 0, f = groupResults.size(); i < f; i++) {
                                final Vehicle vehicle = VehicleIdentUtils.getInstance().createTemplateVehicle(5);
                                VehicleIdentUtils.applyResultOptions(categoryCode, vehicle, groupResults.get(i));
                                if (!vehicleIdentUtils.hasConflictManual(categoryCode, vehicle, missingOptionData, ManualVehicleIdentActivity.this)) {
                                    VehicleData data = new VehicleData();
                                    data.setVehicle(vehicle);
                                    data.setModelYear(categoryCode);
                                    missingOptionData.add(data);
                                }
                            }

                            final Intent intent = new Intent(ManualVehicleIdentActivity.this, SelectMissingVehicleIdentOptionActivity.class);
                            vehicleIdentUtils.saveString(preferences, vehicleIdentUtils.vehicleDataToJson(missingOptionData), "KEY_VEHICLE_DATA");
                            intent.putExtra("activity_title", activityTitle);
                            intent.putExtra("option_name", dataList.get(position).make);
                            intent.putExtra("vehicle_list_category_code", categoryCode);
                            intent.putExtra("from_manual_vehicle_ident", true);
                            startActivityForResult(intent, position);
                        }
                    });
                break;

            default:
                progressDialog = new TransparentProgressDialog();
                progressDialog.show(getSupportFragmentManager(), "progressDialog");
                vehicleIdentProvider.getVehicleIdentByType(new OptionList[]{
                    new OptionList(mainCriteriaKey, optionSet),
                    new OptionList(secondaryCriteriaKey, optionSet)
                }, classificationCriteria)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnTerminate(() -> TransparentProgressDialog.dismissSafely(progressDialog))
                    .subscribe(new ErrorObserver("MANUAL") {

                        @Override
                        public void onNext(final Object optionTypes) {
                            List<Result> results = ((OptionTypes) optionTypes).getResults();
                            // The results are sorted first; for brand and year, the sorted list is
                            // then rebuilt below.
                            Collections.sort(results, new OptionTypesComparator());
                            // This is the formatter's array itself, not a copy, so the marker
                            // written below changes it for every reader of
                            // VehicleIdentDataFormatter.brandNames.
                            String[] brandNames = VehicleIdentDataFormatter.brandNames;
                            ArrayList<Result> sortedResults = new ArrayList<>();
                            switch (categoryCode) {
                                case 0: {
                                    // known brands go into their fixed slots, all other brands follow from index 5
                                    VehicleIdentUtils.addDefaultResults(sortedResults, brandNames);
                                    // Example: for sorted results A, B and C, where only B
                                    // contains brandNames[2], B replaces slot 2, and A and C are
                                    // inserted at 5 and 6, keeping their sorted order.
                                    int insertIndex = 5;
                                    for (int i = 0, size = results.size(); i < size; i++) {
                                        boolean brandFound = false;
                                        for (int j = 0; j < brandNames.length; j++) {
                                            if (!results.get(i).getOptions().get(0).getValue().toUpperCase()
                                                    .contains(brandNames[j].toUpperCase())) {
                                                continue;
                                            }
                                            sortedResults.set(j, results.get(i));
                                            results.get(i).getOptions().get(0).getValue();
                                            // Once a brand slot is filled, its name is
                                            // overwritten, so a later result containing the same
                                            // brand no longer matches it and is inserted after the
                                            // fixed slots instead.
                                            brandNames[j] = "brandAlreadyAdded";
                                            brandFound = true;
                                            break;
                                        }
                                        if (!brandFound) {
                                            results.get(i).getOptions().get(0).getValue();
                                            sortedResults.add(insertIndex, results.get(i));
                                            insertIndex++;
                                        }
                                    }
                                    VehicleIdentUtils.removeDefaultResults(sortedResults);
                                    VehicleIdentUtils.resetFormatterState();
                                    results = sortedResults;
                                    break;
                                }
                                case 1: {
                                    // Keeps only years above 2001, so 2002 stays and 2001 is
                                    // dropped. A null first option or value drops the entry, and a
                                    // non-numeric value makes Integer.parseInt throw
                                    // NumberFormatException inside onNext.
                                    for (int i = 0, size = results.size(); i < size; i++) {
                                        if (results.get(i).getOptions().get(0) != null
                                            && results.get(i).getOptions().get(0).getValue() != null
                                            && Integer.parseInt(results.get(i).getOptions().get(0).getValue()) > 2001) {
                                            sortedResults.add(results.get(i));
                                        }
                                    }
                                    results = sortedResults;
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Categories 2 and 5 have their own branches above, so the inner
                            // switch never sees them. Codes without a case leave the template as
                            // createTemplateVehicle built it. Each result yields one template
                            // vehicle carrying a single criterion built from the result's first
                            // option. Setting that criterion is skipped when isIncomplete reports
                            // its criteria group as missing.
                            for (int i = 0, f = results.size(); i < f; i++) {
                                final Vehicle vehicle = VehicleIdentUtils.getInstance().createTemplateVehicle(categoryCode);

                                Criteria criteria = VehicleIdentUtils.criteriaFromOption(results.get(i).getOptions().get(0));
                                ClassificationCriteria mainCriteria = vehicle.getClassificationCriteria(VehicleIdentUtils.getPrimarySourceKey());
                                ClassificationCriteria secondaryCriteria = vehicle.getClassificationCriteria(VehicleIdentUtils.getSecondarySourceKey());
                                if (!VehicleIdentUtils.isIncomplete(true, categoryCode, mainCriteria, secondaryCriteria)) {
                                    switch (categoryCode) {
                                        case 0:
                                            mainCriteria.setBrandCriteria(criteria);
                                            break;
                                        case 1:
                                            mainCriteria.setYearOfManufacturingCriteria(criteria);
                                            break;
                                        case 3:
                                            mainCriteria.setFuelTypeCriteria(criteria);
                                            break;
                                        case 4:
                                            mainCriteria.setModelCriteria(criteria);
                                            break;
                                        case 6:
                                            secondaryCriteria.setGearCriteria(criteria);
                                            break;
                                        case 7:
                                            secondaryCriteria.setVariantCriteria(criteria);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                if (!vehicleIdentUtils.hasConflictManual(categoryCode, vehicle, missingOptionData, ManualVehicleIdentActivity.this)) {
                                    VehicleData data = new VehicleData();
                                    data.setVehicle(vehicle);
                                    data.setModelYear(categoryCode);
                                    missingOptionData.add(data);
                                }
                            }

                            final Intent intent = new Intent(ManualVehicleIdentActivity.this, SelectMissingVehicleIdentOptionActivity.class);
                            vehicleIdentUtils.saveString(preferences, vehicleIdentUtils.vehicleDataToJson(missingOptionData), "KEY_VEHICLE_DATA");
                            intent.putExtra("activity_title", activityTitle);
                            // PARENT_LINE_BIAS is sent only by this branch, always as 0.
                            intent.putExtra("PARENT_LINE_BIAS", 0);
                            intent.putExtra("option_name", dataList.get(position).make);
                            intent.putExtra("vehicle_list_category_code", categoryCode);
                            intent.putExtra("from_manual_vehicle_ident", true);
                            startActivityForResult(intent, position);
                        }
                    });
                break;
        }
    }

    /**
     * Created once and shared by both adapters. Each item is a row position, which chooses the
     * title, option set and category code for loadOptions. Because the subscriber is added to
     * subscriptions, it stops receiving once onDestroy unsubscribes them.
     */
    private ErrorSubscriber getItemClickSubscriber() {
        if (itemClickSubscriber == null) {
            itemClickSubscriber = new ErrorSubscriber("Error while handling item click.") {
                @Override
                public void onNext(final Object item) {
                    // The item must be an Integer: the cast unboxes it, throws ClassCastException
                    // for any other type and NullPointerException for null.
                    int position = (int) item;
                    OptionSet optionSet;
                    Vehicle copyVehicle;
                    // Positions map one to one onto category codes 0 to 7, and any other position
                    // is ignored. Only position 0 takes its code from
                    // VehicleDataTypesEnum.BRAND.code; the others pass the number directly.
                    switch (position) {
                        case 0:
                            activityTitle = getString(R.string.title_add_car_brand);
                            optionSet = OptionSet.get("BRAND");
                            // Each case passes the result of copyVehicle, not vehicleIdent, to
                            // blankCriteriaFrom and loadOptions.
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(0, copyVehicle);
                            loadOptions(optionSet, copyVehicle, VehicleDataTypesEnum.BRAND.code, position);
                            break;

                        case 1:
                            activityTitle = getString(R.string.title_add_car_year);
                            optionSet = OptionSet.get("YEAR");
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(1, copyVehicle);
                            loadOptions(optionSet, copyVehicle, 1, position);
                            break;

                        case 2:
                            activityTitle = getString(R.string.title_add_car_series);
                            optionSet = OptionSet.get("SERIES")
                                                .with("MR_PERIOD_FROM")
                                                .with("MR_PERIOD_TO")
                                                .with("INT_MODEL");
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(2, copyVehicle);
                            loadOptions(optionSet, copyVehicle, 2, position);
                            break;

                        case 3:
                            activityTitle = getString(R.string.title_add_car_fuel);
                            optionSet = OptionSet.get("FUEL_TYPE");
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(3, copyVehicle);
                            loadOptions(optionSet, copyVehicle, 3, position);
                            break;

                        case 4:
                            activityTitle = getString(R.string.title_add_car_type);
                            optionSet = OptionSet.get("MODEL");
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(4, copyVehicle);
                            loadOptions(optionSet, copyVehicle, 4, position);
                            break;

                        case 5:
                            activityTitle = getString(R.string.title_add_car_power);
                            optionSet = OptionSet.get("POWER")
                                                .with("ENGINE");
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(5, copyVehicle);
                            loadOptions(optionSet, copyVehicle, 5, position);
                            break;

                        case 7:
                            activityTitle = getString(R.string.title_add_car_variant);
                            optionSet = OptionSet.get("VARIANT");
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(7, copyVehicle);
                            loadOptions(optionSet, copyVehicle, 7, position);
                            break;

                        case 6:
                            activityTitle = getString(R.string.title_add_car_gear);
                            optionSet = OptionSet.get("GEAR");
                            copyVehicle = VehicleIdentUtils.copyVehicle(vehicleIdent);
                            VehicleIdentUtils.blankCriteriaFrom(6, copyVehicle);
                            loadOptions(optionSet, copyVehicle, 6, position);
                            break;

                        default:
                            // do nothing
                            break;
                    }
                }
            };
            // Adding it to subscriptions means unsubscribing them in onDestroy also ends this
            // subscriber.
            subscriptions.add(itemClickSubscriber);
        }
        return itemClickSubscriber;
    }

    private ErrorSubscriber getMergeErrorSubscriber() {
        if (mergeErrorSubscriber == null) {
            // Created once. Every item must be a Throwable and is passed to handleError; the
            // subscriber is handed to storingUtils.setDependencies in onCreate.
            mergeErrorSubscriber = new ErrorSubscriber("Error while handling merge error.") {
                @Override
                public void onNext(final Object error) {
                    handleError((Throwable) error);
                }
            };
            subscriptions.add(mergeErrorSubscriber);
        }
        return mergeErrorSubscriber;
    }

    /**
     * requestCode is the row position that loadOptions started the picker with, and thus the
     * category code of the chosen option.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish only schedules the close, so the result handling below still runs for this
        // request code.
        if (requestCode == 61) {
            finish();
        }
        if (resultCode == RESULT_OK) {
            // data and its extras are dereferenced without a null check whenever the result is
            // RESULT_OK.
            Vehicle selectedVehicle = data.getExtras().getParcelable("chosen_vehicle");
            final ArrayList<VehicleData> localDataList = dataList;
            final ArrayList<VehicleData> localAdacDataList = adacDataList;

            // The category is saved before requestCode is incremented to become the loop's start.
            int resultCategoryCode = requestCode;
            // Visits the categories after the chosen one. Example: a choice for code 3 visits 4 to
            // 7 and calls setupVehicleData for each verified row whose list has an entry at index
            // j.
            for (int j = ++requestCode; j < 8; j++) {
                final ArrayList<VehicleData> list = VehicleIdentUtils.selectListForIndex(localDataList, localAdacDataList, j, true);
                if (list != null && list.size() >= j + 1 && list.get(j).verified && j >= resultCategoryCode) {
                    VehicleIdentUtils.setupVehicleData(list, j, ManualVehicleIdentActivity.this, true);
                }
            }

            if (selectedVehicle != null) {
                // Categories 6 and 7 are held in adacDataList, addressed as the category code
                // minus 6. All other categories sit in dataList at their own code.
                if (resultCategoryCode != 6 && resultCategoryCode != 7) {
                    VehicleIdentUtils.copyCriteriaField(selectedVehicle, vehicleIdent, resultCategoryCode);
                    // The chosen row holds the chosen vehicle and becomes verified, selected and
                    // no longer activated.
                    dataList.get(resultCategoryCode).vehicle = selectedVehicle;
                    dataList.get(resultCategoryCode).verified = true;
                    dataList.get(resultCategoryCode).activated = false;
                    dataList.get(resultCategoryCode).selected = true;
                } else {
                    VehicleIdentUtils.copyCriteriaField(selectedVehicle, vehicleIdent, resultCategoryCode);
                    adacDataList.get(resultCategoryCode - 6).vehicle = selectedVehicle;
                    adacDataList.get(resultCategoryCode - 6).verified = true;
                    adacDataList.get(resultCategoryCode - 6).activated = false;
                    adacDataList.get(resultCategoryCode - 6).selected = true;
                }
                // notifyDataSetChanged fires the shared observer, which sets the confirm icon
                // again from the verified flags.
                adapter.notifyDataSetChanged();
                adacAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unsubscribes and nulls subscriptions once, which cancels pending requests and both lazy
     * subscribers. It then releases storingUtils and dismisses the current progress dialog before
     * the base onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        storingUtils.release();
        TransparentProgressDialog.dismissSafely(progressDialog);
        super.onDestroy();
    }
}
