/*
 * Narrows a list of candidate vehicles, read from preferences as JSON, down to one by resolving
 * identification fields 0 to 6: fields 0 to 4 are rows of primaryData, and fields 5 and 6 are rows
 * of secondaryData at position index minus 5. onCreate builds both lists and adapters, then on an
 * io thread checks each field against every vehicle and marks each row as resolved, empty or open
 * for the user. A row click saves the current candidates to preferences and starts an option
 * screen with the field index as request code. onActivityResult stores the chosen vehicle and
 * recomputes every later field through updateCandidates and collectCandidates, and an adapter
 * observer enables confirmation once all primary rows are verified.
 */
package de.velleren.connected.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bosch.mome.cdl.sdk.model.cars.vehicle.ClassificationCriteria;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.dialog.AlertDialog;
import de.velleren.connected.utils.dialog.TransparentProgressDialog;
import de.velleren.connected.utils.rx.ErrorSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

@IdentLock
public class SemiAutomaticVehicleIdentificationActivity extends BaseActivity {

    @BindView(R.id.activity_semi_auto_car_ident_bottom_hint) TextView bottomHint;
    @BindView(R.id.activity_semi_auto_car_ident_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.activity_semi_auto_car_ident_recyclerview_adac) RecyclerView recyclerViewAdac;
    @BindView(R.id.toolbarRightIcon) ToolbarExtraView toolbarOk;

    @Inject
    GarageProvider garageProvider;
    @Inject
    LiveDongleProvider liveDongleProvider;
    @Inject
    DiaxIdentProvider diaxIdentProvider;
    @Inject
    AccountProvider accountProvider;
    @Inject
    MileageProvider mileageProvider;
    @Inject
    CostProvider costProvider;
    @Inject
    ManualVinStatusProvider manualVinStatusProvider;
    @Inject
    ConnectedVehicleProvider connectedVehicleProvider;
    @Inject
    @Preferences
    SharedPreferences preferences;

    /**
     * One field is reused for both lists. After onCreate it holds the secondary list's manager.
     */
    private LinearLayoutManager layoutManager;

    /** Primary adapter. */
    VehicleIdentAdapter adapter;

    /** Secondary adapter (from ADAC). */
    VehicleIdentAdapter adacAdapter;

    /** Transparent progress dialog. Gets released in onDestroy() */
    private TransparentProgressDialog progressDialog;
    /**
     * Holds the dialog, ident-error and item-click subscriptions, so all of them end together in
     * onDestroy.
     */
    private CompositeSubscription subscriptions;
    /**
     * Kept separately so a newer no-vehicle dialog can replace the older one inside subscriptions.
     */
    private Subscription dialogSubscription;

    private VehicleIdentStoringUtils storingUtils;
    /** Utils for this activity, used to compare and describe vehicle data. */
    VehicleIdentUtils utils;
    /** Vehicle list to be used in init of this activity. */
    private ArrayList<Vehicle> vehicles = new ArrayList<>();

    /** Reusable vehicle list, ie for suggestions or candidates. Temporary use only. */
    ArrayList<VehicleData> candidates = new ArrayList<>();

    /** Primary vehicle data list from data supplier. */
    ArrayList<VehicleData> primaryData = new ArrayList<>();

    /** Secondary vehicle data list from data supplier. */
    ArrayList<VehicleData> secondaryData = new ArrayList<>();

    /** States of vehicle data items. */
    HashMap<Integer, Boolean> selectionStates = new HashMap<>();

    /** Currently selected vehicle. */
    Vehicle selectedVehicle;

    /**
     * Both subscribers are created lazily on first use and are then reused for the life of the
     * activity.
     */
    private ErrorSubscriber identErrorSubscriber;
    private ErrorSubscriber itemClickSubscriber;

    /** Semi-automatic ident has been initialized. */
    private boolean initialized = false;

    /** Show secondary list (from ADAC data) or not, depends on content from and occurrence in vehicle list of secondary provider. */
    private boolean showList = true;

    private String primaryCriteriaKey;
    private String secondaryCriteriaKey;

    /**
     * The two keys select which classification criteria set of a Vehicle counts as primary and
     * which as secondary when collectCandidates compares fields.
     */
    public SemiAutomaticVehicleIdentificationActivity() {
        primaryCriteriaKey = VehicleIdentUtils.getInstance().getPrimarySourceKey();
        secondaryCriteriaKey = VehicleIdentUtils.getInstance().getSecondarySourceKey();
    }

    @Override
    protected int getTitleResId() {
        return R.string.semi_auto_ident_select_missing_options;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_semi_auto_car_ident);
        // Must be created before storingUtils.setDependencies and the lazy subscriber getters, because both
        // add subscribers to it.
        subscriptions = new CompositeSubscription();
        // A fresh formatter is placed on the shared utils instance each time the activity is
        // created.
        utils = VehicleIdentUtils.getInstance();
        utils.formatter = new VehicleIdentDataFormatter();
        storingUtils = VehicleIdentStoringUtils.getInstance();
        storingUtils.setDependencies(preferences, accountProvider, garageProvider, liveDongleProvider,
                mileageProvider, connectedVehicleProvider, costProvider, diaxIdentProvider,
                subscriptions, getIdentErrorSubscriber(), manualVinStatusProvider);

            /* Create layout managers for both lists and set them for the recycler views. */

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // With splitting disabled, touches are not split across child rows, so two rows cannot be
        // tapped at the same time.
        recyclerView.setMotionEventSplittingEnabled(false);
        // Both adapters get the same lazily created click subscriber. Its onNext expects the field
        // index 0 to 6 of the clicked row.
        adapter = new VehicleIdentAdapter(primaryData, getItemClickListener(), this);
        recyclerView.setAdapter(adapter);

        // A new manager is needed here because Android allows a LayoutManager to be attached to
        // only one RecyclerView at a time.
        layoutManager = new LinearLayoutManager(this);
        recyclerViewAdac.setLayoutManager(layoutManager);
        recyclerViewAdac.setHasFixedSize(true);
        recyclerViewAdac.setMotionEventSplittingEnabled(false);
        adacAdapter = new VehicleIdentAdapter(secondaryData, this, getItemClickListener());
        recyclerViewAdac.setAdapter(adacAdapter);

        // Created up front so that confirmChosenData can show it and onDestroy can dismiss it.
        progressDialog = TransparentProgressDialog.create();

        // The lists must be filled before the secondaryData.get(0) and get(1) calls below, which
        // need at least two secondary rows, and before any matching runs.
        VehicleIdentUtils.populateSemiAutomaticLists(primaryData, secondaryData, this);
        // Confirmation starts disabled and dimmed to 33 percent opacity. The observer below turns
        // it on again.
        if (toolbarOk.isEnabled()) {
            toolbarOk.setEnabled(false);
            toolbarOk.setAlpha(0.33F);
        }
        // The loop ends disabled at the first unverified primary row and ends enabled only when
        // every row is verified. With an empty primaryData the button keeps its current state.
        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The confirm button is only enabled while every primary item is verified.
                for (VehicleData vehicleData : primaryData) {
                    if (!vehicleData.isVerified()) {
                        if (toolbarOk.isEnabled()) {
                            toolbarOk.setEnabled(false);
                            toolbarOk.setAlpha(0.33F);
                        }
                        return;
                    }
                    if (!toolbarOk.isEnabled()) {
                        toolbarOk.setEnabled(true);
                        toolbarOk.setAlpha(1.0F);
                    }
                }
            }
        };

        secondaryData.get(0).setSelected(false);
        secondaryData.get(1).setSelected(false);

        // Registered on both adapters, but it checks only primaryData. Only notifyDataSetChanged
        // reaches onChanged; notifyItemChanged calls go to onItemRangeChanged, which this observer
        // does not override.
        adapter.registerAdapterDataObserver(adapterDataObserver);
        adacAdapter.registerAdapterDataObserver(adapterDataObserver);

        // The vehicle list arrives as Gson JSON under KEY_VEHICLE_LIST. With the key absent, an
        // empty list is used instead.
        if (preferences.contains("KEY_VEHICLE_LIST")) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Vehicle>>() {}.getType();
            vehicles = gson.fromJson(preferences.getString("KEY_VEHICLE_LIST", ""), type);
        } else {
            vehicles = new ArrayList<>();
        }
        // The stored list is removed once it has been read, so a later launch without a fresh list
        // takes the no-vehicle branch.
        VehicleIdentUtils.removePref(preferences, "KEY_VEHICLE_LIST");

        // A null list and an empty list both lead to the no-vehicle dialog.
        if (vehicles != null && vehicles.size() > 0) {
            // The map step runs on an io thread and changes primaryData, secondaryData, candidates
            // and selectionStates there. Only the adapter refresh in onNext runs on the main
            // thread.
            Observable.just(vehicles)
                    .filter(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object o) {
                            return !((ArrayList) o).isEmpty();
                        }
                    })
                    .map(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object lists) {
                            ArrayList<Vehicle> list = (ArrayList<Vehicle>) lists;
                            // For each field index i, every vehicle that hasConflictSemi does not
                            // reject is collected into candidates, and the count then sets the
                            // row. For example, with 3 vehicles and field 2: one survivor marks
                            // the row selected and sets selectedVehicle, none makes it activated,
                            // unselected and verified, and two make it activated with
                            // selectionStates true.
                            for (int i = 0, max = primaryData.size() + secondaryData.size(); i < max; i++) {
                                for (int k = 0, maxList = list.size(); k < maxList; k++) {
                                    if (!utils.hasConflictSemi(i, list.get(k), candidates,
                                            SemiAutomaticVehicleIdentificationActivity.this)) {
                                        VehicleData vData = new VehicleData();
                                        vData.setVehicle(list.get(k));
                                        candidates.add(vData);
                                        candidates.size();
                                    }
                                }

                                if (candidates.size() == 1) {
                                    // Indices from 5 up belong to secondaryData, so the offset
                                    // variant is used and rows are read at i - 5.
                                    if (i >= 5) {
                                        VehicleIdentUtils.markVehicleSelectedOffset(secondaryData, i, list, selectionStates);
                                    } else {
                                        VehicleIdentUtils.markVehicleSelected(primaryData, i, list, selectionStates);
                                    }
                                    // selectedVehicle ends as the single candidate of the last
                                    // field that had exactly one.
                                    selectedVehicle = candidates.get(0).getVehicle();
                                } else if (candidates.size() == 0) {
                                    if (i >= 5) {
                                        secondaryData.get(i - 5).setActivated(true);
                                        secondaryData.get(i - 5).setSelected(false);
                                        secondaryData.get(i - 5).setVerified(true);
                                        selectionStates.put(i, false);
                                    } else {
                                        primaryData.get(i).setActivated(true);
                                        primaryData.get(i).setSelected(false);
                                        primaryData.get(i).setVerified(true);
                                        selectionStates.put(i, false);
                                    }
                                } else {
                                    if (i >= 5) {
                                        secondaryData.get(i - 5).setActivated(true);
                                        selectionStates.put(i, true);
                                    } else {
                                        primaryData.get(i).setActivated(true);
                                        selectionStates.put(i, true);
                                    }
                                }
                                // Cleared for each field so that counts never carry over from the
                                // previous index.
                                candidates.clear();
                            }
                            return true;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new ShortObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The map step always returns true, so both adapters are always
                            // refreshed, and that refresh runs the confirm observer.
                            if (aBoolean) {
                                adapter.notifyDataSetChanged();
                                adacAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors thrown during matching on the io thread arrive here on the
                            // main thread.
                            handleError(e);
                        }
                    });

        } else {
            // No vehicle found: show a dialog and finish once it is closed.
            AlertDialog dialog = AlertDialog.createWithPositiveButton(
                    getString(R.string.semi_auto_ident_no_car_found_by_vin_title),
                    getString(R.string.semi_auto_ident_no_car_found_by_vin_message),
                    getString(R.string.dialog_close).toUpperCase());
            // Any earlier dialog subscription is taken out first, so subscriptions holds at most
            // one. CompositeSubscription.remove also unsubscribes what it removes.
            subscriptions.remove(dialogSubscription);
            dialogSubscription = dialog.showForResult(getSupportFragmentManager())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Void>("Error while showing dialog.") {
                        @Override
                        public void onCompleted() {
                            // The dialog's result completes when it is closed, and this screen
                            // then finishes.
                            finish();
                        }
                    });
            subscriptions.add(dialogSubscription);
        }

        /* Show or hide the bottom recycler view for additional data. */
        showList = VehicleIdentUtils.hasSecondarySourceEntries(vehicles);
        // The secondary list is shown only when hasSecondarySourceEntries reports entries in the
        // vehicle list.
        VehicleIdentUtils.setVisible(showList, recyclerViewAdac);

        // The garage is loaded last so it acts on fully built lists and adapters.
        storingUtils.loadGarageVehicles();
    }

    /** OnClick of button. */
    @OnClick(R.id.toolbarRightIcon)
    void confirmChosenData() {
        // The progress dialog is shown before saving. selectedVehicle is the last vehicle resolved or chosen and
        // can still be null.
        storingUtils.showProgressDialog(this, progressDialog);
        storingUtils.storeVehicle(selectedVehicle, null, this);
    }

    /**
     * Helper method to add the extra string with the list of options to an intent.
     *
     * @param intent     intent
     * @param i          index of current item to use in formatter.
     * @param sourceList source list to either use as primary or secondary.
     */
    private void addOptionNameExtra(Intent intent, int i, ArrayList<VehicleData> sourceList) {
        // The vehicle is taken at the row position inside sourceList; secondary rows are described
        // with their field index, row position plus 5.
        intent.putExtra("option_name", utils.describeField(sourceList == secondaryData ? i + 5 : i, sourceList.get(i).getVehicle(), primaryCriteriaKey, secondaryCriteriaKey, this));
    }

    /**
     * Request codes 0 to 6 are the field indices passed to startActivityForResult by the
     * item-click subscriber.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 61 closes this screen.
        if (requestCode == 61) {
            finish();
        }

        if (resultCode == RESULT_OK) {
            // The option screen returns the picked vehicle as the parcelable extra
            // "chosen_vehicle".
            Vehicle vehicle = data.getExtras().getParcelable("chosen_vehicle");

            int max = 7;
            ArrayList<VehicleData> currentData;

            // Every field after the one just answered that exists and is verified is passed to
            // setupVehicleData before recomputation. For example, requestCode 2 visits i = 3 to 6.
            // The size check guards the get(i) call.
            for (int i = requestCode + 1; i < max; i++) {
                currentData = VehicleIdentUtils.selectListForIndex(primaryData, secondaryData, i, false);
                if (currentData != null && (currentData.size() >= i + 1) && currentData.get(i).isVerified()) {
                    if (i < requestCode + 1) {
                        continue;
                    }
                    VehicleIdentUtils.setupVehicleData(currentData, i, this, false);
                }
            }

            if (vehicle != null) {
                // Codes 5 and 6 target secondary rows 0 and 1. Any other code is treated as a
                // primary row position.
                if (requestCode == 5 || requestCode == 6) {
                    secondaryData.get(requestCode - 5).setVehicle(vehicle);
                    secondaryData.get(requestCode - 5).setVerified(true);
                    secondaryData.get(requestCode - 5).setActivated(false);
                    secondaryData.get(requestCode - 5).setSelected(true);
                    // The answered row becomes verified, selected and no longer activated, and the
                    // choice replaces selectedVehicle.
                    selectedVehicle = vehicle;
                } else {
                    primaryData.get(requestCode).setVehicle(vehicle);
                    primaryData.get(requestCode).setVerified(true);
                    primaryData.get(requestCode).setActivated(false);
                    primaryData.get(requestCode).setSelected(true);
                    selectedVehicle = vehicle;
                }

                // Each later field is recomputed against the answers before it. With one candidate
                // the row takes that vehicle and is closed. With none it stays verified but
                // activated. With several it becomes unverified and activated.
                int maxUpdate = primaryData.size() + secondaryData.size();
                Object[] os;
                for (int i = requestCode + 1; i < maxUpdate; i++) {
                    updateCandidates(i);

                    if (candidates.size() <= 1) {
                        if (candidates.size() == 1) {
                            os = new Object[]{i, candidates.size()};
                            if (i >= 5) {
                                secondaryData.get(i - 5).setVehicle(candidates.get(0).getVehicle());
                                utils.describeField(i, candidates.get(0).getVehicle(), primaryCriteriaKey, secondaryCriteriaKey, this);
                            } else {
                                primaryData.get(i).setVehicle(candidates.get(0).getVehicle());
                                utils.describeField(i, candidates.get(0).getVehicle(), primaryCriteriaKey, secondaryCriteriaKey, this);
                            }
                            if (i >= 5) {
                                secondaryData.get(i - 5).setVerified(true);
                                secondaryData.get(i - 5).setSelected(false);
                                secondaryData.get(i - 5).setActivated(false);
                                selectionStates.put(i, false);
                                adacAdapter.notifyItemChanged(i);
                            } else {
                                primaryData.get(i).setVerified(true);
                                primaryData.get(i).setSelected(false);
                                primaryData.get(i).setActivated(false);
                                selectionStates.put(i, false);
                                adapter.notifyItemChanged(i);
                            }
                        } else {
                            os = new Object[]{i, candidates.size()};

                            if (i >= 5) {
                                secondaryData.get(i - 5).setVerified(true);
                                secondaryData.get(i - 5).setSelected(false);
                                secondaryData.get(i - 5).setActivated(true);
                                selectionStates.put(i, true);
                            } else {
                                primaryData.get(i).setVerified(true);
                                primaryData.get(i).setSelected(false);
                                primaryData.get(i).setActivated(true);
                                selectionStates.put(i, true);
                            }
                        }
                    } else {
                        os = new Object[]{i, candidates.size()};
                        if (i >= 5) {
                            secondaryData.get(i - 5).setVerified(false);
                            // A secondary row with several candidates is shown selected only once
                            // the power row, primary row 4, is verified.
                            if (primaryData.get(4).isVerified()) {
                                secondaryData.get(i - 5).setSelected(true);
                            } else {
                                secondaryData.get(i - 5).setSelected(false);
                            }
                            secondaryData.get(i - 5).setActivated(true);
                            selectionStates.put(i, true);
                        } else {
                            // A primary row with several candidates is always shown selected and
                            // activated, so the user is prompted to choose.
                            primaryData.get(i).setVerified(false);
                            primaryData.get(i).setSelected(true);
                            primaryData.get(i).setActivated(true);
                            selectionStates.put(i, true);
                        }
                    }
                }
                // A full refresh is used because only notifyDataSetChanged reaches the confirm
                // observer.
                adapter.notifyDataSetChanged();
                adacAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Helper method to recreate the candidate list, based on user input via lists. */
    private void updateCandidates(int updatePosition) {
        // Maps every field index below updatePosition either to its row, when verified, or to
        // null, so mapped.size() always equals updatePosition. For example, updatePosition 3 gives
        // keys 0, 1 and 2.
        HashMap<Integer, VehicleData> mapped = new HashMap<>();
        ArrayList<VehicleData> allData = new ArrayList<>();
        // Secondary rows follow the primary ones, so an allData position equals its field index,
        // with index 5 being secondary row 0.
        allData.addAll(primaryData);
        allData.addAll(secondaryData);
        for (int k = 0; k < updatePosition; k++) {
            if (allData.get(k).isVerified()) {
                mapped.put(k, allData.get(k));
            } else {
                mapped.put(k, null);
            }
        }

        Object[] os = {updatePosition, mapped.size()};

        // Cleared before collecting so candidates holds only the result for updatePosition.
        candidates.clear();
        collectCandidates(mapped, updatePosition, vehicles);
    }

    /** Helper method to assemble candidate list from given data and list of vehicles. */
    private void collectCandidates(HashMap<Integer, VehicleData> mappedSelectionStates, int updatePosition, ArrayList<Vehicle> listToUse) {

        // A vehicle is kept only if no earlier field rejects it and hasConflictSemi then passes
        // it. One failing field is enough, so the HashMap iteration order does not change the
        // result.
        for (int k = 0, maxList = listToUse.size(); k < maxList; k++) {
            Iterator entries = mappedSelectionStates.entrySet().iterator();
            boolean fails = false;

                    /* Compare chosen criteria values from given data and current vehicle from loop
                     * over item count (update position). */
            ClassificationCriteria dataCriteria = listToUse.get(k).getClassificationCriteria(primaryCriteriaKey);
            ClassificationCriteria dataCriteriaSecondary = listToUse.get(k).getClassificationCriteria(secondaryCriteriaKey);

            // An empty map, as with updatePosition 0, skips all field checks, and each vehicle
            // goes straight to hasConflictSemi.
            if (mappedSelectionStates.size() != 0) {
                while (!fails && entries.hasNext()) {
                    Map.Entry thisEntry = (Map.Entry) entries.next();
                    int key = (Integer) thisEntry.getKey();
                    // Only go until given position
                    if (key < updatePosition) {
                        // A non-null entry means the earlier row is verified. Its vehicle's
                        // criteria are compared with this vehicle only when isIncomplete reports
                        // the vehicle's data for that field as complete.
                        if (mappedSelectionStates.get(key) != null && !VehicleIdentUtils.isIncomplete(false, key, dataCriteria, dataCriteriaSecondary)) {
                            ClassificationCriteria valueCriteria = mappedSelectionStates.get(key).getVehicle().getClassificationCriteria(primaryCriteriaKey);
                            ClassificationCriteria valueCriteriaSecondary = mappedSelectionStates.get(key).getVehicle().getClassificationCriteria(secondaryCriteriaKey);

                            switch (key) {
                                case 0: // Brand
                                    if (VehicleIdentUtils.allHaveValues(dataCriteria.getBrandCriteria())) {
                                        // The vehicle's brand value must be present. It then
                                        // passes if the brand row is activated or if its brand
                                        // pair matches the row's vehicle.
                                        fails = !(mappedSelectionStates.get(key).isActivated() || VehicleIdentUtils.criteriaPairsMatch(dataCriteria.getBrandCriteria(), valueCriteria.getBrandCriteria()));
                                    } else {
                                        fails = true;
                                    }
                                    break;
                                case 1: // Series and build range
                                    // Series, build-from and build-to must all be present.
                                    // Internal model is compared as well when the row is activated
                                    // or this vehicle has an internal model value.
                                    if (VehicleIdentUtils.allHaveValues(dataCriteria.getSeriesCriteria(), dataCriteria.getBuildFromCriteria(), dataCriteria.getBuildToCriteria())) {
                                        if (mappedSelectionStates.get(key).isActivated() || VehicleIdentUtils.allHaveValues(dataCriteria.getInternalModelCriteria())) {
                                            fails = !VehicleIdentUtils.criteriaPairsMatch(
                                                    dataCriteria.getSeriesCriteria(), valueCriteria.getSeriesCriteria(),
                                                    dataCriteria.getBuildFromCriteria(), valueCriteria.getBuildFromCriteria(),
                                                    dataCriteria.getBuildToCriteria(), valueCriteria.getBuildToCriteria(),
                                                    dataCriteria.getInternalModelCriteria(), valueCriteria.getInternalModelCriteria()
                                            );
                                        } else {
                                            fails = !VehicleIdentUtils.criteriaPairsMatch(
                                                    dataCriteria.getSeriesCriteria(), valueCriteria.getSeriesCriteria(),
                                                    dataCriteria.getBuildFromCriteria(), valueCriteria.getBuildFromCriteria(),
                                                    dataCriteria.getBuildToCriteria(), valueCriteria.getBuildToCriteria()
                                            );
                                        }
                                    } else {
                                        fails = true;
                                    }
                                    break;
                                case 2: // Fuel
                                    if (VehicleIdentUtils.allHaveValues(dataCriteria.getFuelTypeCriteria())) {
                                        fails = !(mappedSelectionStates.get(key).isActivated() || VehicleIdentUtils.criteriaPairsMatch(dataCriteria.getFuelTypeCriteria(), valueCriteria.getFuelTypeCriteria()));
                                    } else {
                                        fails = true;
                                    }
                                    break;
                                case 3: // Type
                                    if (VehicleIdentUtils.allHaveValues(dataCriteria.getModelCriteria())) {
                                        fails = !(mappedSelectionStates.get(key).isActivated() || VehicleIdentUtils.criteriaPairsMatch(dataCriteria.getModelCriteria(), valueCriteria.getModelCriteria()));
                                    } else {
                                        fails = true;
                                    }
                                    break;
                                case 4: // Power
                                    // Power, capacity and engine id must all be present, and all
                                    // three pairs must match unless the row is activated.
                                    if (VehicleIdentUtils.allHaveValues(dataCriteria.getPowerCriteria(), dataCriteria.getCapacityCriteria(), dataCriteria.getEngineId())) {

                                        fails = !(mappedSelectionStates.get(key).isActivated() || VehicleIdentUtils.criteriaPairsMatch(
                                                dataCriteria.getPowerCriteria(), valueCriteria.getPowerCriteria(),
                                                dataCriteria.getCapacityCriteria(), valueCriteria.getCapacityCriteria(),
                                                dataCriteria.getEngineId(), valueCriteria.getEngineId()
                                        ));
                                    } else {
                                        fails = true;
                                    }
                                    break;
                                case 5: // Gear
                                    if (VehicleIdentUtils.allHaveValues(dataCriteriaSecondary.getGearCriteria()) &&
                                            !(dataCriteriaSecondary.getGearCriteria().getValue().trim()).isEmpty()) {
                                        fails = !(mappedSelectionStates.get(key).isActivated() || VehicleIdentUtils.criteriaPairsMatch(dataCriteriaSecondary.getGearCriteria(), valueCriteriaSecondary.getGearCriteria()));
                                    } else {
                                        fails = true;
                                    }
                                    break;
                                case 6: // Variant
                                    if (VehicleIdentUtils.allHaveValues(dataCriteriaSecondary.getVariantCriteria()) &&
                                            !(dataCriteriaSecondary.getVariantCriteria().getValue().trim()).isEmpty()) {
                                        fails = !(mappedSelectionStates.get(key).isActivated() || VehicleIdentUtils.criteriaPairsMatch(dataCriteriaSecondary.getVariantCriteria(), valueCriteriaSecondary.getVariantCriteria()));
                                    } else {
                                        fails = true;
                                    }
                                    break;
                                // Any other key never rejects a vehicle.
                                default:
                                    break;
                            }
                        } else {
                            // Check if we updated this one and it can count in.
                            if (key >= 5) {
                                // An earlier field that is unverified, or that has incomplete
                                // data, keeps the vehicle only while that row is activated, that
                                // is, still open for the user.
                                fails = !(secondaryData.get(key - 5).isActivated());
                            } else {
                                fails = !(primaryData.get(key).isActivated());
                            }
                        }
                    }
                }
            }

            if (!fails) {
                // Vehicles that pass every field check are still tested by hasConflictSemi against
                // updatePosition and the candidates already collected.
                if (!utils.hasConflictSemi(updatePosition, listToUse.get(k), candidates, this)) {
                    VehicleData vData = new VehicleData();
                    vData.setVehicle(listToUse.get(k));
                    candidates.add(vData);
                    Object[] os2 = new Object[]{utils.describeField(updatePosition, candidates.get(candidates.size() - 1).getVehicle(), primaryCriteriaKey, secondaryCriteriaKey, this)};
                }
            }
        }

    }

    /** Lazily creates the subscriber that passes ident errors on to the error handling. */
    private ErrorSubscriber getIdentErrorSubscriber() {
        if (identErrorSubscriber == null) {
            identErrorSubscriber = new ErrorSubscriber("Error while handling ident errors with subscriber.") {
                @Override
                public void onNext(Object o) {
                    // Items sent to this subscriber are cast to Throwable, so only Throwables may
                    // be emitted to it.
                    handleError((Throwable) o);
                }
            };
            // Added to subscriptions, so it is unsubscribed together with the rest in onDestroy.
            subscriptions.add(identErrorSubscriber);
        }
        return identErrorSubscriber;
    }

    /** Lazily creates the subscriber that opens the option list for a clicked item. */
    private ErrorSubscriber getItemClickListener() {
        if (itemClickSubscriber == null) {
            final SemiAutomaticVehicleIdentificationActivity activity = this;
            itemClickSubscriber = new ErrorSubscriber("Error while handling item click error.") {
                @Override
                public void onNext(Object o) {
                    // The index also becomes the request code in startActivityForResult, which
                    // onActivityResult uses to find the row to update.
                    int index = (Integer) o;
                    Intent intent = new Intent(activity, SelectMissingVehicleIdentOptionActivity.class);
                    // vehicles must be non-empty here, because its first entry supplies the VIN
                    // for the option screen.
                    intent.putExtra("key_vehicle_vin", vehicles.get(0).getVin());
                    intent.putExtra("vehicle_list_category_code", index);
                    intent.putExtra("from_manual_vehicle_ident", false);
                    final Object[] os = new Object[]{index};
                    switch (index) {
                        case 0:
                            String title = activity.getString(R.string.title_add_car_brand);
                            // The candidates for the clicked field are saved as JSON under
                            // KEY_VEHICLE_DATA for the option screen to read.
                            updateCandidates(0);
                            intent.putExtra("activity_title", title);
                            VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(candidates), "KEY_VEHICLE_DATA");
                            addOptionNameExtra(intent, index, primaryData);
                            break;
                        case 1:
                            title = activity.getString(R.string.title_add_car_series);
                            if (primaryData.get(0).isActivated()) {
                                updateCandidates(0);
                            }
                            updateCandidates(1);
                            intent.putExtra("activity_title", title);
                            intent.putExtra("IS_BMW", false);
                            VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(candidates), "KEY_VEHICLE_DATA");
                            addOptionNameExtra(intent, index, primaryData);
                            break;
                        case 2:
                            title = activity.getString(R.string.title_add_car_fuel);
                            if (primaryData.get(1).isActivated()) {
                                updateCandidates(1);
                            }
                            updateCandidates(2);
                            intent.putExtra("activity_title", title);
                            VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(candidates), "KEY_VEHICLE_DATA");
                            addOptionNameExtra(intent, index, primaryData);
                            break;
                        case 3:
                            title = activity.getString(R.string.title_add_car_type);
                            updateCandidates(3);
                            intent.putExtra("activity_title", title);
                            VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(candidates), "KEY_VEHICLE_DATA");
                            addOptionNameExtra(intent, index, primaryData);
                            break;
                        case 4:
                            title = activity.getString(R.string.title_add_car_power);
                            updateCandidates(4);
                            intent.putExtra("activity_title", title);
                            VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(candidates), "KEY_VEHICLE_DATA");
                            addOptionNameExtra(intent, index, primaryData);
                            break;
                        case 5:
                            title = activity.getString(R.string.title_add_car_gear);
                            updateCandidates(5);
                            intent.putExtra("activity_title", title);
                            VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(candidates), "KEY_VEHICLE_DATA");
                            // Secondary rows pass their row position, index - 5, and
                            // addOptionNameExtra adds 5 back for describeField. For example, index
                            // 6 becomes row 1 and describes field 6.
                            addOptionNameExtra(intent, index - 5, secondaryData);
                            break;
                        case 6:
                            title = activity.getString(R.string.title_add_car_variant);
                            updateCandidates(6);
                            intent.putExtra("activity_title", title);
                            VehicleIdentUtils.saveString(preferences, VehicleIdentUtils.vehicleDataToJson(candidates), "KEY_VEHICLE_DATA");
                            addOptionNameExtra(intent, index - 5, secondaryData);
                            break;
                        // Other indices still start the option screen, without a title, candidates
                        // or an option name.
                        default:
                            break;
                    }

                    // Opens the option screen with a slide-in and slide-out animation and waits
                    // for its result.
                    ActivityCompat.startActivityForResult(activity, intent, index,
                            ActivityOptionsCompat.makeCustomAnimation(activity,
                                    R.anim.slide_in, R.anim.slide_out).toBundle());
                }
            };
            subscriptions.add(itemClickSubscriber);
        }
        return itemClickSubscriber;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing the composite ends the dialog, ident-error and click subscribers together.
        // The field is then set to null.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        // Dismisses the progress dialog created in onCreate.
        TransparentProgressDialog.dismissSafely(progressDialog);

        // Hands back the dependencies that onCreate gave to the shared storing utils.
        storingUtils.release();

        super.onDestroy();
    }
}
