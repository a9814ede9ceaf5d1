/*
 * Screen that lists candidate vehicles for one missing identification option and returns the
 * user's choice. onCreate reads the candidate list from shared preferences, deletes it there,
 * reads flags from the launching intent, may append an object-missing entry, and hands the list to
 * VehicleDataAdapter. A row click either returns that row's vehicle with RESULT_OK or, for the
 * appended entry, shows a dialog that can restart identification at manual brand selection. The
 * adapter reads vin, fromManualVehicleIdent, vehicleListCategoryCode, parentLineBias and
 * subscription directly from this activity, so onCreate sets them before the list binds rows.
 */
package de.velleren.connected.setup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.ident.IdentLock;
import com.bosch.mome.cdl.sdk.model.cars.vehicle.Vehicle;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.ToolbarExtraView;
import de.velleren.connected.utils.dialog.AlertDialog;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@IdentLock
public class SelectMissingVehicleIdentOptionActivity extends BaseActivity {

    /**
     * The dialog observers read this when they start brand selection; it is null when the intent
     * has no key_vehicle_vin.
     */
    String vin;

    private String optionName;

    private String activityTitle;

    /**
     * Loaded in onCreate; the adapter receives this same list object as its items rather than a
     * copy.
     */
    private ArrayList<VehicleData> vehicleDataList;

    @BindView(R.id.activity_missing_options_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView toolbarOk;

    private LinearLayoutManager layoutManager;

    @Preferences
    @Inject
    SharedPreferences sharedPreferences;

    private VehicleIdentUtils vehicleIdentUtils;
    /**
     * Category code from the intent, -1 when the extra is absent, passed to the describe calls
     * that format each row.
     */
    private int vehicleListCategoryCode;
    /**
     * When true, no object-missing entry is added, rows show year descriptions, and a last-row
     * click returns a vehicle instead of opening the dialog.
     */
    boolean fromManualVehicleIdent = false;
    private boolean isBmw = false;
    /**
     * Subtracted from the brand name count to pick the one row that may show the parent line; 0
     * when the extra is absent.
     */
    private int parentLineBias;

    /**
     * Holds the subscription made by the last click on the object-missing row.
     */
    Subscription subscription;

    /**
     * Returns 0; the toolbar title is set from the activity_title extra in onCreate instead.
     */
    @Override
    protected final int getTitleResId() {
        return 0;
    }

    /**
     * Shows the action bar with an up arrow drawn with the back button drawable, routes navigation
     * clicks to onBackPressed, and hides the right-hand OK icon.
     */
    @Override
    protected final void applyToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);

        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationIcon(R.drawable.back_button);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        toolbarOk.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_missing_car_ident_option);

        vehicleIdentUtils = VehicleIdentUtils.getInstance();

        // These reads need the launching intent to carry extras; vin defaults to null and
        // optionName to an empty string.
        vin = getIntent().getExtras().getString("key_vehicle_vin", null);
        optionName = getIntent().getExtras().getString("option_name", "");

        // A NullPointerException anywhere in this block is caught and dropped, so any field not
        // yet set keeps its default: false for the flags and 0 for the bias and the category code.
        try {
            // The list is removed from preferences right after reading, so it is passed only once;
            // opening the screen again without storing it again gives the fallback list below.
            vehicleDataList = vehicleIdentUtils.getData(sharedPreferences, "KEY_VEHICLE_DATA");
            VehicleIdentUtils.removePref(sharedPreferences, "KEY_VEHICLE_DATA");

            vehicleListCategoryCode = getIntent().getIntExtra("vehicle_list_category_code", -1);
            fromManualVehicleIdent = getIntent()
                    .getBooleanExtra("from_manual_vehicle_ident", false);

            isBmw = getIntent().getBooleanExtra("IS_BMW", false);
            parentLineBias = getIntent().getIntExtra("PARENT_LINE_BIAS", 0);
        } catch (NullPointerException ignored) {
        }

        // A non-empty list keeps its candidates; for example, three loaded vehicles become four
        // rows in the non-manual case, the extra one last and carrying the first vehicle's model
        // year.
        if (vehicleDataList != null && vehicleDataList.size() > 0) {
            if (!fromManualVehicleIdent) {
                // The appended entry sits at the last index, the position the row click treats as
                // the object-missing option; its shown make is the
                // semi_auto_ident_my_object_missing string.
                vehicleDataList.add(vehicleDataList.size(), new VehicleData.Builder()
                                .setMake("objectMissing")
                                .setMake(getString(R.string.semi_auto_ident_my_object_missing))
                                .setModelYear(vehicleDataList.get(0).modelYear)
                                .activated(true)
                                .selected(true)
                                .verified(false)
                                .build()
                );
            }
        } else {
            // With no usable list a new one is made; in the non-manual case it holds only the
            // object-missing entry with model year 0, and in the manual case it stays empty, so
            // the screen shows no rows.
            vehicleDataList = new ArrayList<>();
            if (!fromManualVehicleIdent) {
                vehicleDataList.add(new VehicleData.Builder()
                                .setMake("objectMissing")
                                .setMake(getString(R.string.semi_auto_ident_my_object_missing))
                                .setModelYear(0)
                                .activated(true)
                                .selected(true)
                                .verified(false)
                                .build()
                );
            }
        }

        // When the activity_title extra is absent, the toolbar gets a null title.
        activityTitle = getIntent().getExtras().getString("activity_title");
        toolbar.setTitle(activityTitle);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter takes this activity as its Context and casts it back to this class, so it
        // must be built with this activity.
        RecyclerView.Adapter adapter = new VehicleDataAdapter(this, vehicleDataList, fromManualVehicleIdent);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adapter over the activity's candidate list. It uses one row layout at every position and
     * reaches back to the enclosing activity for flags, the category code and the result calls.
     */
    class VehicleDataAdapter extends RecyclerView.Adapter {
        ArrayList<VehicleData> items = new ArrayList<>();
        private boolean isManual;
        SelectMissingVehicleIdentOptionActivity activity;

        public VehicleDataAdapter(Context context, ArrayList<VehicleData> vehicleDataList, boolean isManual) {
            this.activity = (SelectMissingVehicleIdentOptionActivity) context;
            // The caller's list replaces the initial empty one and is shared, not copied.
            this.items = vehicleDataList;
            this.isManual = isManual;
        }

        /**
         * Returns the layout id as the view type, so all rows share one type and
         * onCreateViewHolder does not look at viewType.
         */
        @Override
        public final int getItemViewType(int position) {
            return R.layout.list_item_semi_auto_car_ident_no_arrow;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_semi_auto_car_ident_no_arrow, parent, false));
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder holder = (ViewHolder) viewHolder;

            // The listener keeps the position passed to this bind, so a row clicked later acts on
            // the index it was bound with.
            View.OnClickListener clickListener = v -> {
                // The last position is the object-missing entry only outside manual
                // identification; in manual mode every row, including the last, returns its
                // vehicle.
                if (!fromManualVehicleIdent && position == (items.size() - 1)) {
                    // The dialog has a reset and a cancel button; the observer below acts only
                    // when the stream completes.
                    subscription = AlertDialog.createWithButtons(
                            getString(R.string.semi_auto_ident_option_missing_title),
                            getString(R.string.semi_auto_ident_option_missing_message),
                            getString(R.string.semi_auto_ident_option_missing_reset),
                            getString(R.string.semi_auto_ident_option_missing_cancel))
                            .showForResult(getSupportFragmentManager())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer() {
                                @Override
                                public void onCompleted() {
                                    //reset vehicle ident and go back to brand selection
                                    Intent intentManualVehicleIdent =
                                            new Intent(SelectMissingVehicleIdentOptionActivity.this,
                                                    VehicleIdentManualBrandActivity.class);
                                    intentManualVehicleIdent.putExtra("key_vehicle_vin", vin);
                                    startActivity(intentManualVehicleIdent);

                                    SelectMissingVehicleIdentOptionActivity.this.finish();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {

                                }
                            });
                } else {
                    // Puts the row's vehicle under chosen_vehicle and finishes, so the calling
                    // activity receives it with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("chosen_vehicle", items.get(position).vehicle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };
            holder.textView.setOnClickListener(clickListener);

            // Shows the divider only in manual mode, on a row whose model year is 0, at one fixed
            // index; for example, with 10 brand names and a bias of 2, only position 7 can show
            // it. Every other row hides it, so a recycled view does not keep a divider from an
            // earlier row.
            if (fromManualVehicleIdent
                    && items.get(position).modelYear == 0
                    && position == VehicleIdentDataFormatter.brandNames.length - 1 - parentLineBias) {
                holder.parentLine.setVisibility(View.VISIBLE);
            } else {
                holder.parentLine.setVisibility(View.GONE);
            }

            // Binds text only when the position lies inside the list.
            if (items != null && items.size() > position) {
                final Vehicle vehicle = items.get(position).vehicle;

                // A row with no vehicle at the last position shows its make text, which covers the
                // appended object-missing entry.
                if (vehicle == null && position == items.size() - 1) {
                    holder.textView.setText(items.get(position).make);
                } else {
                    // Non-manual rows use describeField and manual rows use describeYearField,
                    // both with the activity's category code and the shared primary and secondary
                    // source keys.
                    if (!isManual) {
                        holder.textView.setText(VehicleIdentUtils.getInstance().describeField(
                                vehicleListCategoryCode,
                                vehicle, VehicleIdentUtils.getInstance().getPrimarySourceKey(),
                                VehicleIdentUtils.getInstance().getSecondarySourceKey(), activity));
                    } else {
                        holder.textView.setText(VehicleIdentUtils.getInstance().describeYearField(
                                vehicleListCategoryCode,
                                vehicle, VehicleIdentUtils.getInstance().getPrimarySourceKey(),
                                VehicleIdentUtils.getInstance().getSecondarySourceKey(), activity));
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Includes the appended object-missing entry when there is one.
            return items.size();
        }
    }

    /**
     * Row holder whose title and divider views ButterKnife fills in the constructor through the
     * matching ViewHolder binder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.list_item_missing_option_no_arrow_title)
        TextView textView;

        @BindView(R.id.list_item_missing_option_parent_line)
        public View parentLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
