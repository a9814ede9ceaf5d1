/*
 * Drives the dashboard card that shows the current garage vehicle and can open a list of the other
 * vehicles. bind2 takes a GarageItem, gives the adapter every garage vehicle except the current
 * one together with the connection event, and fills the header's thumbnail, labels, connectivity
 * icon and arrow. A tap on the header rebuilds that list and toggles setExpanded, which animates
 * the list's height. A tap on a row comes back through selectVehicle, which redraws the header,
 * tells the GarageProvider and refreshes the item's provider. The click paths read the item that
 * bind2 stores, so bind2 must run before any tap.
 */
package de.velleren.connected.dashboard.viewholder;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.velleren.connected.R;
import de.velleren.connected.utils.CircularBitmap;
import de.velleren.connected.utils.TextTools;

import java.util.ArrayList;
import java.util.List;

public class VehicleDropdownViewHolder extends BaseDashboardViewHolder implements
        VehicleDropdownCallback {

    /**
     * The bound GarageItem. selectVehicle writes its garageVehicle, so the chosen vehicle is
     * stored in the item itself.
     */
    private GarageItem item;
    private final GarageProvider garageProvider;
    /**
     * The last list handed to the adapter, which keeps its own copy.
     */
    private ArrayList vehicles;
    private final VehicleDropdownAdapter adapter;
    /**
     * Whether the list is open; each accepted header tap flips it.
     */
    private boolean expanded = false;
    /**
     * Copied from the item in bind2 and read by updateConnectivity, including after selectVehicle.
     */
    private VehicleConnectionEvent connectionEvent;

    @BindView(R.id.innerRecyclerView)
    RecyclerView innerRecyclerView;
    @BindView(R.id.garageItemPicture)
    ImageView garageItemPicture;
    @BindView(R.id.garageBluetoothImage)
    ImageView garageItemConnectivity;
    @BindView(R.id.dropDownItemCarName)
    TextView carNameTextView;
    @BindView(R.id.dropDownItemCarBaseInfo)
    TextView carBaseInfoTextView;
    @BindView(R.id.dropDownItemLicensePlateNumber)
    TextView carLicensePlateNumTextView;
    @BindView(R.id.garageItemArrow)
    ImageView garageItemArrow;

    public VehicleDropdownViewHolder(final View itemView, GarageProvider garageProvider) {
        super(itemView);
        this.garageProvider = garageProvider;

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens only with at least two vehicles, since with one there is nothing left to
                // list. The list is rebuilt on each tap so it leaves out whichever vehicle is
                // current at that moment.
                if (item.garageVehicles != null && item.garageVehicles.size() > 1) {
                    vehicles = excludeVehicle(item.garageVehicles, item.garageVehicle);
                    adapter.setVehicles(vehicles);
                    adapter.notifyDataSetChanged();
                    VehicleDropdownViewHolder.this.setExpanded(!expanded);
                }
            }
        });

        // A LinearLayoutManager stacks the rows one per line, which the height computed in
        // setExpanded relies on.
        innerRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

        // The adapter gets this holder as its expander, so row taps reach setExpanded and
        // selectVehicle here.
        adapter = new VehicleDropdownAdapter(this);

        innerRecyclerView.setAdapter(adapter);

    }

    @Override
    public final void bind2(DashboardItem item) {
        // The cast is unchecked: only GarageItem instances may reach this holder.
        this.item = (GarageItem) item;

        connectionEvent = this.item.connectionEvent;

        // garageVehicles is null for an empty garage (the card then shows no vehicle and no
        // list). The adapter copies the result.
        vehicles = excludeVehicle(this.item.garageVehicles, this.item.garageVehicle);
        adapter.setVehicles(vehicles);
        adapter.setConnectionEvent(this.item.connectionEvent);
        // The current vehicle may be null; loadThumbnail and updateConnectivity both accept null.
        GarageVehicle vehicle = this.item.garageVehicle;
        Resources resources = itemView.getContext().getResources();

        loadThumbnail(vehicle);

        updateLabels(vehicle, resources);

        updateConnectivity(vehicle);

        // Uses the same two-or-more test as the header click, so the arrow appears only when a tap
        // would open the list. INVISIBLE keeps its space in the layout.
        if (this.item.garageVehicles != null && this.item.garageVehicles.size() > 1) {

            garageItemArrow.setVisibility(View.VISIBLE);

        } else {
            garageItemArrow.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public final void setExpanded(boolean expanded) {

        this.expanded = expanded;
        // The selected state lets the arrow's drawable show whether the list is open.
        garageItemArrow.setSelected(expanded);

        // The target height is the row count times velleren_10BU when expanded, and zero when
        // collapsed. For example, 3 other vehicles at 40px each gives 120px. The animation starts
        // from the list's current height.
        ValueAnimator anim = ValueAnimator.ofInt(innerRecyclerView.getLayoutParams().height,
                (int) (adapter.getItemCount() * itemView.getResources().getDimension(R.dimen
                .velleren_10BU) * (expanded ? 1 : 0)));

        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the height into the existing LayoutParams. requestLayout is
                // needed because changing the params alone does not start a new layout pass.
                innerRecyclerView.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                innerRecyclerView.requestLayout();
            }
        });

        anim.start();
    }

    @Override
    public final void selectVehicle(GarageVehicle vehicle) {
        GarageVehicle selected = vehicle;
        // A null choice is ignored and changes nothing.
        if (selected != null) {

            // Stored in the shared item, so a later bind2 shows this vehicle in the header and the
            // next header tap leaves it out of the list.
            item.garageVehicle = vehicle;
            Resources resources = itemView.getContext().getResources();

            loadThumbnail(selected);

            updateLabels(selected, resources);

            updateConnectivity(selected);

            // The provider receives the new current vehicle before itemsProvider.refresh is
            // called.
            this.garageProvider.setCurrentGarageVehicle(vehicle);

            this.item.itemsProvider.refresh();
        }
    }

    private void loadThumbnail(GarageVehicle vehicle) {
        // Without a connected vehicle no request is made: any pending one is cancelled and the
        // layout's default picture is shown.
        if(vehicle != null && vehicle.getConnectedVehicle() != null) {
            RequestCreator creator = Picasso.with(itemView.getContext())
                    .load(vehicle.getConnectedVehicle().getThumbnailUrl())
                    .resize((int) itemView.getContext().getResources().getDimension(R.dimen
                            .garage_item_size), (int) itemView.getContext().getResources()
                            .getDimension(R.dimen.garage_item_size))
                    .centerCrop();
            creator.placeholder(R.drawable.profil_default);
            creator.error(R.drawable.profil_default)
                    .transform(new CircularBitmap(vehicle.getConnectedVehicle()))
                    .into(garageItemPicture, null);
        } else {
            // Unlike the dropdown rows, which fall back to garage_empty, the header shows
            // profil_default. Cancelling keeps a late load for an earlier vehicle from replacing
            // it.
            Picasso.with(itemView.getContext()).cancelRequest(garageItemPicture);
            garageItemPicture.setImageResource(R.drawable.profil_default);
        }
    }

    private void updateLabels(GarageVehicle vehicle, Resources resources) {
        carNameTextView.setText(TextTools.buildVehicleNameText(vehicle, resources));
        carBaseInfoTextView.setText(TextTools.buildBaseCarInfoText(vehicle, resources));
        carLicensePlateNumTextView.setText(TextTools.buildRegistrationText(vehicle,
                resources));

        // Same rules as the dropdown rows: the registration shows whenever it is non-empty, and
        // the name whenever it is non-empty. Base info shows when the name is empty, or when the
        // registration is empty and base info is not.
        if(TextTools.buildRegistrationText(vehicle, resources).equals("")){
            if(TextTools.buildVehicleNameText(vehicle, resources).equals("")){
                carBaseInfoTextView.setVisibility(View.VISIBLE);
                carNameTextView.setVisibility(View.GONE);
                carLicensePlateNumTextView.setVisibility(View.GONE);
            } else {
                if(carBaseInfoTextView.getText().toString().equals("")){
                    carBaseInfoTextView.setVisibility(View.GONE);
                } else {
                    carBaseInfoTextView.setVisibility(View.VISIBLE);
                }
                carNameTextView.setVisibility(View.VISIBLE);
                carLicensePlateNumTextView.setVisibility(View.GONE);
            }
        } else {
            if(TextTools.buildVehicleNameText(vehicle, resources).equals("")){
                carBaseInfoTextView.setVisibility(View.VISIBLE);
                carNameTextView.setVisibility(View.GONE);
                carLicensePlateNumTextView.setVisibility(View.VISIBLE);
            } else {
                carBaseInfoTextView.setVisibility(View.GONE);
                carNameTextView.setVisibility(View.VISIBLE);
                carLicensePlateNumTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateConnectivity(GarageVehicle vehicle) {

        // The icon shows only when the vehicle exists, has a connected vehicle and an event is
        // present that reports its VIN connected. Otherwise INVISIBLE keeps the icon's space. The
        // rows use the selected state for this instead.
        if (vehicle == null || vehicle.getConnectedVehicle() == null || connectionEvent == null
                || !connectionEvent.isConnected(vehicle.getVin())) {
            garageItemConnectivity.setVisibility(View.INVISIBLE);
        } else {
            garageItemConnectivity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches by vehicle id, not by identity, so every entry carrying the current vehicle's id is
     * dropped. Ids A, B, C with current B gives A, C. A null list (empty garage) gives an empty
     * list; otherwise the vehicle and every vehicle id must be non-null.
     */
    private static ArrayList excludeVehicle(List list, GarageVehicle vehicle) {
        ArrayList garageVehicles = new ArrayList();
        for (int i = 0, size = list == null ? 0 : list.size(); i < size; i++) {
            // vehicle is only dereferenced inside the loop, so a null or empty list returns an
            // empty list even when vehicle is null.
            if (!((GarageVehicle) list.get(i)).getVehicleId().equals(vehicle.getVehicleId())) {
                garageVehicles.add(list.get(i));
            }
        }
        return garageVehicles;
    }

}
