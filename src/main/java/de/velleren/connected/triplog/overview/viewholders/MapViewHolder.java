/*
 * Runs the trip log's map row: a map fragment with the car's position and address, plus filter
 * controls that push the chosen trip type into a subject passed in by the creator. The constructor
 * binds the views, fills the spinner, attaches the map and applies the given filter after a short
 * delay. The "all" view, the refuel view and the spinner then act as one selection. Each choice
 * either refreshes the map through update or hides it through hideMap. The fragment manager is
 * held weakly, and both map paths skip the fragment transaction once it has been cleared.
 */
package de.velleren.connected.triplog.overview.viewholders;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bosch.mome.cdl.sdk.api.CDMap;
import com.bosch.mome.cdl.sdk.api.CDMap$$Lambda$1;
import com.bosch.mome.cdl.sdk.api.CDMap$$Lambda$2;
import com.bosch.mome.cdl.sdk.api.IUpdateMap;
import com.bosch.mome.cdl.sdk.model.triplog.TripType;
import com.bosch.mome.cdl.sdk.model.triplog.TriplogTile;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import de.velleren.connected.R;
import de.velleren.connected.custom.view.SelfSelectableSpinner;
import de.velleren.connected.triplog.overview.TriplogOverviewAdapter;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class MapViewHolder extends BaseTriplogViewHolder implements IUpdateMap {
    /**
     * Used both as the fragment to show or hide and for its mapView and map provider.
     */
    CDMap map = null;
    /**
     * When false, update never shows the map, whatever filter is selected.
     */
    boolean gpsAllowed = true;
    WeakReference<FragmentManager> fragmentManager;

    @BindView(R.id.filterSpinner)
    SelfSelectableSpinner mFilterSpinner;

    @BindView(R.id.filterAllTextView)
    TextView filterAllTextView;

    @BindView(R.id.filterGasTextView)
    TextView filterGasTextView;

    @BindView(R.id.carLocation)
    TextView carLocationTextView;

    @BindView(R.id.mapButton)
    ImageView mapButton;

    /**
     * Receives the filter choice: null from the "all" view, TripType.REFUEL from the refuel view,
     * or one of four spinner types.
     */
    private PublishSubject<TripType> filterSubject;

    private boolean spinnerReady = false, mapEnabled = true;

    public MapViewHolder(TriplogOverviewAdapter adapter, View itemView, WeakReference fMan, TriplogOverviewAdapter iMap, PublishSubject<TripType> obs, TripType currentFilter, boolean gpsSetting) {
        super(adapter, itemView);
        this.fragmentManager = fMan;
        ButterKnife.bind(this, itemView);
        // The order of the triplog_filter entries must match the position mapping in
        // filterTypeSelected and selectFilter.
        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(itemView.getContext(), R.array.triplog_filter, R.layout.triplog_spinner_item);
        filterAdapter.setDropDownViewResource(R.layout.triplog_spinner_dropdown_item);
        mFilterSpinner.setAdapter(filterAdapter);

        this.filterSubject = obs;

        map = CDMap.attachMap(fMan, iMap);

        // Applied after 50 ms on the spinner's queue. selectFilter resets spinnerReady, so the
        // selection event it causes is not echoed into the subject.
        mFilterSpinner.postDelayed(() -> selectFilter(currentFilter), 50L);

        gpsAllowed = gpsSetting;
    }

    @Override
    public final void bindTile(TriplogTile tile) {
    }

    @OnClick(R.id.filterAllTextView)
    void filterAllClick(View view) {
        filterGasTextView.setSelected(false);
        mFilterSpinner.setSelected(false);
        filterAllTextView.setSelected(true);
        // After emitting null, update may show the map again, since the "all" view is now the
        // selected one.
        this.filterSubject.onNext(null);
        update();
    }

    @OnClick(R.id.filterGasTextView)
    void filterGasClick(View view) {
        filterAllTextView.setSelected(false);
        filterGasTextView.setSelected(true);
        mFilterSpinner.setSelected(false);
        this.filterSubject.onNext(TripType.REFUEL);
        mapEnabled = false;
        hideMap();
    }

    @OnItemSelected(R.id.filterSpinner)
    void filterTypeSelected(AdapterView<?> adapterView, View view, int position, long id) {
        filterAllTextView.setSelected(false);
        filterGasTextView.setSelected(false);

        // the first selection comes from selectFilter and is not forwarded
        if (spinnerReady) {
            // Positions 0 to 3 map to all-but-refuel, business, way to work and private. A higher
            // position emits nothing but still hides the map.
            if (position == 0) {
                this.filterSubject.onNext(TripType.ALL_BUT_REFUEL);
            } else if (position == 1) {
                this.filterSubject.onNext(TripType.BUSINESS);
            } else if (position == 2) {
                this.filterSubject.onNext(TripType.WAY_TO_WORK);
            } else if (position == 3) {
                this.filterSubject.onNext(TripType.PRIVATE);
            }

            hideMap();
        } else {
            spinnerReady = true;
        }

        mFilterSpinner.setSelected(true);
    }

    /**
     * The reverse of the mapping in filterTypeSelected; a null type selects the "all" view instead
     * and emits nothing.
     */
    public final void selectFilter(TripType type) {
        spinnerReady = false;
        mFilterSpinner.setSelected(true);
        if (type == TripType.ALL_BUT_REFUEL) {
            mFilterSpinner.setSelection(0);
        } else if (type == TripType.BUSINESS) {
            mFilterSpinner.setSelection(1);
        } else if (type == TripType.WAY_TO_WORK) {
            mFilterSpinner.setSelection(2);
        } else if (type == TripType.PRIVATE) {
            mFilterSpinner.setSelection(3);
        } else {
            mFilterSpinner.setSelected(false);
            filterAllTextView.setSelected(true);
        }
    }

    /**
     * Hides the map, its button and the address, then commits a transaction on the map fragment
     * while the weak fragment manager still holds a manager.
     */
    final void hideMap() {
        mapButton.setVisibility(View.GONE);
        map.mapView.setVisibility(View.GONE);
        carLocationTextView.setVisibility(View.GONE);

        FragmentManager manager = fragmentManager.get();
        if (manager != null) {
            FragmentTransaction fTrans = manager.beginTransaction();
            fTrans.hide(map);
            // commit schedules the transaction rather than running it at once, so the fragment is
            // hidden on a later main-thread pass.
            fTrans.commit();
        }

        itemView.invalidate();
    }

    @Override
    public void update() {
        // Does nothing once the fragment manager is gone. Otherwise the map is shown only when GPS
        // is allowed and the "all" view is selected, and hidden in every other case.
        if (fragmentManager != null && fragmentManager.get() != null) {

            if (gpsAllowed && filterAllTextView.isSelected()) {
                // The first request turns the car position into a Boolean through the map's first
                // lambda. False or an error hides the map; true shows the map and its button and
                // starts the address request.
                map.iMap.getMapProvider().getCarPosition()
                        .map(CDMap$$Lambda$1.lambdaFactory$(this.map))
                        .subscribe(o -> {
                            if (!((Boolean) o)) {
                                hideMap();
                                return;
                            }

                            mapButton.setVisibility(View.VISIBLE);
                            map.mapView.setVisibility(View.VISIBLE);

                            // The manager is checked again because the weak reference can be
                            // cleared while the first request is pending.
                            if (fragmentManager != null && fragmentManager.get() != null && gpsAllowed) {
                                map.iMap.getMapProvider().getCarPosition()
                                        .flatMap(CDMap$$Lambda$2.lambdaFactory$(map))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                                        .subscribe(new SubjectObserver("Car location not available!") {
                                            @Override
                                            public void onNext(Object o) {
                                                final String address = (String) o;
                                                if (!TextUtils.isEmpty(address)) {
                                                    carLocationTextView.setVisibility(View.VISIBLE);
                                                    carLocationTextView.setText(address);
                                                }
                                            }
                                        });
                            }

                            // The fragment is shown without waiting for the address request to
                            // finish.
                            FragmentManager manager = fragmentManager.get();
                            if (manager != null) {
                                FragmentTransaction fTrans = manager.beginTransaction();
                                fTrans.show(map);
                                fTrans.commit();
                            }

                            itemView.invalidate();
                        }, throwable -> hideMap());

            } else {
                hideMap();
            }
        }
    }
}
