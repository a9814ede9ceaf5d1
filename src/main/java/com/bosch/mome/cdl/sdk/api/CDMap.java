/*
 * Fragment that hosts a MapView, forwards lifecycle calls to it, and draws either a car marker or
 * a trip route. The constructor injects the coordinate converter through a Dagger component built
 * from the SDK's utils and garage components. attachMap finds the fragment in the layout, stores
 * the IMap callback and checks Play services availability. onInflate reads the liteMode layout
 * attribute before onCreateView creates the MapView and applies lite-mode settings. drawTrip fits
 * the camera to the trip, loads statistics and flattened GPS points off the main thread, then adds
 * a coloured tile overlay or hides the fragment when there are too few points.
 */
package com.bosch.mome.cdl.sdk.api;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.garage.GarageComponent;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.dagger.maps.LatLngConverter;
import com.bosch.mome.cdl.sdk.internal.ColoredRouteTileProvider;
import com.bosch.mome.cdl.sdk.internal.GpsTools;
import com.bosch.mome.cdl.sdk.model.flatc.FlatGpsList;
import com.bosch.mome.cdl.sdk.model.maps.LatLng;
import com.bosch.mome.cdl.sdk.model.misc.Converter;
import com.bosch.mome.cdl.sdk.model.trip.Gps;
import com.bosch.mome.cdl.sdk.tools.MapLog;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.TileOverlayOptions;

import de.velleren.connected.R;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CDMap extends Fragment implements OnMapReadyCallback {
    /**
     * Converts SDK LatLng values to Maps LatLng values, chosen by qualifier value 1. It is
     * injected in the constructor, so it is set before any drawing call.
     */
    @LatLngConverter(1)
    @Inject
    Converter converter;
    /**
     * Stays null until onCreateView runs. The lifecycle forwarders check for null, but
     * showCarPosition and drawTrip dereference it directly.
     */
    public MapView mapView;
    public boolean liteModeApplied = false;
    /**
     * Supplies the map provider and the full-map callback. attachMap sets it; while it is null,
     * drawTrip draws only the gray overlay.
     */
    public IMap iMap;

    /**
     * Carries one trip's results through drawTrip's Rx chain: speed and sampleCount come from the
     * first stage, gpsList from the second.
     */
    static class MapTemp {
        public FlatGpsList gpsList;
        public double speed;
        public int sampleCount;

        private MapTemp() {
        }
    }
    /**
     * Stays false unless the fragment is inflated from XML with the liteMode attribute set.
     */
    private boolean liteMode = false;

    /**
     * Both components must already be registered with SDK. The utils component is checked first,
     * so when both are missing the exception names utilsComponent. Injection happens only when
     * both are present.
     */
    public CDMap() {
        DaggerGoogleMapComponent.Builder builder = DaggerGoogleMapComponent.builder();
        UtilsComponent utilsComponent = SDK.getComponent(UtilsComponent.class);
        if (utilsComponent != null) {
            builder.utilsComponent = utilsComponent;
            GarageComponent garageComponent = SDK.getComponent(GarageComponent.class);
            if (garageComponent != null) {
                builder.garageComponent = garageComponent;
                builder.build().inject(this);
                return;
            }
            throw new NullPointerException("garageComponent");
        }
        throw new NullPointerException("utilsComponent");
    }

    /**
     * The fragment must already exist in the layout under R.id.cdMap. If it doesn't, map is null
     * and the next line throws NullPointerException.
     */
    public static CDMap attachMap(WeakReference<FragmentManager> fragmentManager, IMap iMap) {
        CDMap map = (CDMap) fragmentManager.get().findFragmentById(R.id.cdMap);
        map.iMap = iMap;
        boolean isGooglePlayActive = true;
        // A result of 0 means available; any other code marks Play services inactive and skips
        // MapsInitializer.
        int playErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(map.getActivity());
        // When zze returns true for this activity and code, the code becomes 18. Being non-zero,
        // it also marks Play services inactive.
        if (GooglePlayServicesUtil.zze(map.getActivity(), playErrorCode)) {
            playErrorCode = 18;
        }
        if (playErrorCode != 0) {
            // Only user-recoverable errors show a dialog, using request code 9000. Other errors
            // just skip initialization.
            if (GooglePlayServicesUtil.isUserRecoverableError(playErrorCode)) {
                GooglePlayServicesUtil.getErrorDialog(playErrorCode, map.getActivity(), 9000).show();
            }
            isGooglePlayActive = false;
        }
        if (isGooglePlayActive) {
            MapsInitializer.initialize(map.getActivity());
        }
        // The "transmap" name lets shared-element transitions match this map view.
        ViewCompat.setTransitionName(map.mapView, "transmap");
        return map;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        // The attribute is read once per inflation, and the TypedArray is recycled right after so
        // it can be reused.
        TypedArray a = activity.obtainStyledAttributes(attrs, com.bosch.mome.cdl.sdk.maps.R.styleable.MapAttrs);
        this.liteMode = a.getBoolean(com.bosch.mome.cdl.sdk.maps.R.styleable.MapAttrs_liteMode, false);
        Timber.d("lite mode: %s", Boolean.valueOf(this.liteMode));
        a.recycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Each call builds a fresh MapView, replacing the previous one, and creation is forwarded
        // to its lifecycle delegate with the saved state.
        this.mapView = new MapView(getActivity());
        // forwards the creation to the map view's lifecycle delegate
        this.mapView.lifecycle.onCreate(savedInstance);
        // With no map delegate, a Play services message is shown inside the view instead of a map.
        if (this.mapView.lifecycle.getMapDelegate() == null) {
            DeferredLifecycleHelper.showGooglePlayUnavailableMessage(this.mapView);
        }
        if (this.liteMode && this.mapView.getMap() != null) {
            GoogleMap map = this.mapView.getMap();
            UiSettings settings = map.getUiSettings();
            this.liteModeApplied = true;
            // Each UiSettings delegate call can throw RemoteException, which is rethrown unchecked
            // as RuntimeRemoteException.
            try {
                settings.delegate.setZoomControlsEnabled(false);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // liteModeApplied was just set to true, so enabled is false and the scroll and zoom
            // gestures are turned off along with the zoom controls.
            boolean enabled = !this.liteModeApplied;
            try {
                settings.delegate.setScrollGesturesEnabled(enabled);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            enabled = !this.liteModeApplied;
            try {
                settings.delegate.setZoomGesturesEnabled(enabled);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
        return this.mapView;
    }

    /**
     * Turns off what the lite mode branch of onCreateView turns off: the zoom controls and the
     * scroll and zoom gestures. Nothing happens while no map is available.
     */
    public final void disableMapControls() {
        if (this.mapView == null || this.mapView.getMap() == null) {
            return;
        }
        UiSettings settings = this.mapView.getMap().getUiSettings();
        // All three calls share one try, so a failure on the first leaves the other two settings
        // unchanged.
        try {
            settings.delegate.setZoomControlsEnabled(false);
            settings.delegate.setScrollGesturesEnabled(false);
            settings.delegate.setZoomGesturesEnabled(false);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public void onResume() {
        // mapView is null before onCreateView, so forwarding is guarded. The map view resumes
        // before the fragment's own onResume.
        if (this.mapView != null) {
            this.mapView.lifecycle.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The map view pauses before the fragment does.
        if (this.mapView != null) {
            this.mapView.lifecycle.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        if (this.mapView != null) {
            this.mapView.lifecycle.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed before the fragment's own onDestroy runs.
        if (this.mapView != null) {
            this.mapView.lifecycle.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Returns FALSE when there is no map or no position, otherwise TRUE. When the fragment is
     * detached (getActivity() is null), no marker is drawn but TRUE is still returned.
     */
    final Boolean showCarPosition(boolean center, int icon, LatLng position) {
        GoogleMap googleMap = this.mapView.getMap();
        if (googleMap == null || position == null) {
            return Boolean.FALSE;
        }

        UiSettings uiSettings = googleMap.getUiSettings();
        try {
            uiSettings.delegate.setMapToolbarEnabled(false);
            // The listener reads iMap at click time, so iMap must be set before the user taps the
            // map.
            googleMap.setOnMapClickListener(() -> iMap.fullMap(mapView));
            if (getActivity() != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.car_map_point);
                // The marker position goes through the injected converter, whose result is cast to
                // the Maps LatLng type.
                GpsTools.drawMarker(googleMap, this.mapView, bitmap, (com.google.android.gms.maps.model.LatLng) converter.convert(position));
            }
            return true;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * With no map, nothing happens; with a map but no iMap, only the gray overlay is drawn. path
     * identifies the trip in every provider call, and start and end are bitmaps handed to the tile
     * provider.
     */
    public final void drawTrip(String path, boolean fullScreen, Bitmap start, Bitmap end) {
        GoogleMap googleMap = this.mapView.getMap();
        if (googleMap != null) {
            GpsTools.drawGrayOverlay(googleMap);
            if (this.iMap != null) {
                UiSettings uiSetting = googleMap.getUiSettings();
                try {
                    uiSetting.delegate.setMapToolbarEnabled(false);
                    List<Gps> corners = this.iMap.getMapProvider().getCornersOfTrip(path, false);
                    // The camera is fitted only when corners exist. A null or empty corner list
                    // leaves the camera where it is, but route loading still runs.
                    if (corners != null && corners.size() > 0) {
                        LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
                        int i = 0;
                        int l = corners.size();
                        while (i < l) {
                            latLngBounds.include((com.google.android.gms.maps.model.LatLng) this.converter.convert(corners.get(i).getLatLng()));
                            i++;
                        }
                        LatLngBounds bounds = latLngBounds.build();
                        Timber.d("db trip right: %s, top: %s, left: %s, bottom: %s", Double.valueOf(bounds.northeast.longitude),
                                Double.valueOf(bounds.northeast.latitude),
                                Double.valueOf(bounds.southwest.longitude),
                                Double.valueOf(bounds.southwest.latitude));
                        if (fullScreen) {
                            googleMap.setOnMapClickListener(() -> iMap.fullMap(mapView));
                            // Extends the view upward by a sixth of the route's height. For
                            // latitudes 48.0 to 48.6, extra is 0.6 × 0.16666667 ≈ 0.1, so the
                            // builder also includes 48.7; moveCamera then uses the builder, not
                            // the earlier bounds.
                            double extra = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude) * 0.16666667;
                            latLngBounds.include(new com.google.android.gms.maps.model.LatLng(bounds.northeast.latitude + extra, bounds.northeast.longitude));
                        }
                        GpsTools.moveCamera(googleMap, this.mapView, latLngBounds);
                    }
                    // The sample count and the average speed are fetched one after the other
                    // through flatMap and joined into one MapTemp.
                    this.iMap.getMapProvider().getGpsListCountForTrip(path).flatMap(integer ->
                        this.iMap.getMapProvider().getAverageSpeedFromGps(path).map(speed -> {
                            MapTemp stats = new MapTemp();
                            stats.speed = speed;
                            stats.sampleCount = integer;
                            return stats;
                        }))
                            //reads all points from Trip
                            .map(stats -> {
                                MapLog.log("read all points of trip for drawing maps","start");
                                stats.gpsList = this.iMap.getMapProvider().getFlatGpsList(path);
                                MapLog.log("read all points of trip for drawing maps",String.format("size from buffer: %s size from samples %s", stats.gpsList == null? "null": stats.gpsList.gpsesLength(), stats.sampleCount));
                                // The flat list is rebuilt from the GPS samples when it is
                                // missing, when no BLOB exists for the path, or when it has fewer
                                // points than samples. For example, 120 stored points for 150
                                // samples triggers a conversion and a second read.
                                if (stats.gpsList == null
                                        || !this.iMap.getMapProvider().existsBLOB(path)||stats.gpsList.gpsesLength()<stats.sampleCount)
                                {
                                    this.iMap.getMapProvider().convertGpsSamplesToBLOB(path);
                                    stats.gpsList = this.iMap.getMapProvider().getFlatGpsList(path);
                                    MapLog.log("read all points of trip for drawing maps",String.format("size from buffer: %s size from samples %s", stats.gpsList == null? "null": stats.gpsList.gpsesLength(), stats.sampleCount));
                                }

                                MapLog.log("read all points of trip for drawing maps","end points:" +stats.gpsList.gpsesLength());
                                return stats;
                            })
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                            .subscribe(new ErrorObserver("heatMapForTrip") {
                                @Override
                                public void onNext(Object o) {
                                    MapTemp stats = (MapTemp) o;
                                    // A result can arrive after the fragment has been detached; in
                                    // that case nothing is drawn or hidden.
                                    if (!CDMap.this.isAdded()) {
                                        return;
                                    }
                                    // A route needs more than 2 samples and a non-empty point
                                    // list. With a sampleCount of 2, the fragment is hidden even
                                    // if points exist.
                                    if (stats.sampleCount > 2 && stats.gpsList != null && stats.gpsList.gpsesLength() > 0) {
                                        if (CDMap.this.mapView != null) {
                                            CDMap.this.mapView.setVisibility(View.VISIBLE);
                                        }
                                        // The tile provider colours the route from the flattened
                                        // points, the two end bitmaps and the trip's average
                                        // speed.
                                        ColoredRouteTileProvider provider = new ColoredRouteTileProvider(CDMap.this.getActivity(), stats.gpsList, start, end, stats.speed);
                                        TileOverlayOptions options = new TileOverlayOptions();
                                        options.tileProvider = provider;
                                        options.wrappedTileProvider = options.tileProvider == null ? null : new com.google.android.gms.maps.model.TileOverlayOptions$2(options, provider);
                                        googleMap.addTileOverlay(options);
                                        return;
                                    }
                                    // too few points to draw a route
                                    FragmentTransaction f = CDMap.this.getFragmentManager().beginTransaction();
                                    f.hide(CDMap.this);
                                    f.commit();
                                }
                            });
                } catch (RemoteException e) {
                    // A RemoteException from the settings calls is rethrown unchecked, as in the
                    // other map methods.
                    throw new RuntimeRemoteException(e);
                }
            }
        }
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Only logs. The drawing methods fetch the map through mapView.getMap() instead of waiting
        // for this callback.
        Timber.d("map ready!");
    }
}
