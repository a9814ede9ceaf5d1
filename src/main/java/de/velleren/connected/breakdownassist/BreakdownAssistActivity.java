/*
 * Shows the car's current position on a map, with its street address and a button that offers to
 * dial a breakdown number. When the current user allows GPS storage, onCreate requests the map and
 * enables GPS while watching whether the location provider is on. onStart starts tracking and
 * subscribes to locations. The first location, or a tap on the GPS icon, draws a marker and
 * circle, moves the camera and starts an address lookup whose result BreakdownAssistActivity$3
 * shows. The map, set in onMapReady, and currentLocation, set by the stream and cleared when the
 * provider turns off, are the state these steps share.
 */
package de.velleren.connected.breakdownassist;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;
import com.bosch.mome.cdl.sdk.dongle.track.SimpleTrackManager;
import com.bosch.mome.cdl.sdk.tools.rx.ShortObserver;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;
import de.velleren.connected.utils.DateTools;
import de.velleren.connected.utils.dialog.CustomDialogFragment;

import java.io.IOException;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BreakdownAssistActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Filled by the generated view binder. The two text views stay hidden until an address
     * resolves.
     */
    @BindView(R.id.breakdownAssistLocation) TextView carLocationView;
    @BindView(R.id.breakdownAssistLocationTitle) TextView carLocationTitleView;
    @BindView(R.id.breakdownAssistGpsTrack) ImageView gpsTrackView;
    @BindView(R.id.breakdownAssistMap) View mapView;

    @Inject SimpleTrackManager trackManager;
    @Inject AccountProvider accountProvider2;
    @Inject MapProvider mapProvider;
    /**
     * Null until onMapReady, and currentLocationClick draws nothing while it is null.
     */
    private GoogleMap map;
    private Subscription addressSubscription;

    private Subscription providerSubscription;
    /**
     * Null means no fix yet, so the next location re-centres the map. It is reset to null when the
     * provider is switched off.
     */
    Location currentLocation;
    private Subscription locationSubscription;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_breakdown_assist);
        // Map and GPS are used only with the user's consent. Otherwise the map and GPS icon are
        // hidden and no stream is subscribed.
        if (accountProvider2.getCurrentUserQuick().isGpsStorageAllowed()) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.breakdownAssistMap)).getMapAsync(this);
            trackManager.setGpsEnabled(true);
            // Provider state is subscribed on the io scheduler and handled on the main thread,
            // because the handler starts an activity.
            providerSubscription = trackManager.getProviderEnabledStream().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                    .subscribe(new Action1<Boolean>() {
                        @Override public final void call(Boolean isGpsEnabled) {
                            // Location provider is off: forget the last position and open the location settings
                            if (!isGpsEnabled.booleanValue()) {
                                BreakdownAssistActivity.this.currentLocation = null;
                                BreakdownAssistActivity.this.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                            }
                        }
                    });

        } else if (mapView != null && gpsTrackView != null) {
            mapView.setVisibility(View.GONE);
            gpsTrackView.setVisibility(View.GONE);
        }
        // Hidden on every path. BreakdownAssistActivity$3 reveals both once an address is
        // resolved.
        carLocationView.setVisibility(View.GONE);
        carLocationTitleView.setVisibility(View.GONE);
    }

    @Override protected void onDestroy() {
        // The address lookup and the provider subscription, made once in onCreate, are released
        // here; the location subscription is released in onStop.
        if (addressSubscription != null) {
            addressSubscription.unsubscribe();
        }
        if (providerSubscription != null && !providerSubscription.isUnsubscribed()) {
            providerSubscription.unsubscribe();
        }
        // A failure while closing is logged instead of thrown, so super.onDestroy() still runs.
        try {
            trackManager.close();
        } catch (RuntimeException e) {
            Timber.e(e, "BreakdownAssistActivity");
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the consent check from onCreate, so tracking only starts on screens where the
        // map was set up.
        if (accountProvider2.getCurrentUserQuick().isGpsStorageAllowed() && trackManager != null) {
            trackManager.start();
            locationSubscription = trackManager.getLocationStream().subscribe(new ShortObserver<Location>() {
                @Override public void onNext(Location location) {
                    // Center the map on the first location that arrives
                    boolean first = currentLocation == null;
                    currentLocation = location;
                    if (first) {
                        currentLocationClick();
                    }
                }

                @Override public void onError(Throwable e) {
                    Timber.e(e, "problem with get location");
                }
            });
        }
    }

    /**
     * Undoes onStart in reverse: tracking is stopped and the location subscription is dropped,
     * while the map and the address survive until onDestroy.
     */
    @Override protected void onStop() {
        if (trackManager != null) {
            trackManager.stop();
        }
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
        super.onStop();
    }

    @Override
    protected final int getTitleResId() {
        return R.string.title_activity_breakdown_assist;
    }

    /**
     * Needs both a ready map and a known location, otherwise it does nothing. If a location
     * arrived before onMapReady, it is no longer "first", so the map is drawn only on a tap.
     */
    @OnClick(R.id.breakdownAssistGpsTrack) void currentLocationClick() {
        if (map != null && currentLocation != null) {
            Location currentLocation = this.currentLocation;
            if (map != null) {
                this.currentLocation = currentLocation;
                try {
                    // Clearing first removes the previous marker and circle, so repeated taps
                    // don't stack overlays.
                    map.delegate.clear();
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
                map.addMarker(markerOptions);
                CircleOptions options = new CircleOptions();
                // The radius is in metres. A stroke width of 0 leaves only the fill visible.
                options.radius(3.0);
                options.strokeWidth = 0.0F;
                options.center(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                options.fillColor = -814592;
                map.addCircle(options);
                // Centres on the same position at zoom 15, closer than the default view set in
                // onMapReady.
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 15.0f);
                try {
                    map.delegate.moveCamera(update.move);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }

            // The lookup runs on the io scheduler, and its result is handed to
            // BreakdownAssistActivity$3 on the main thread because that observer touches views.
            addressSubscription = mapProvider.getAddress(new com.bosch.mome.cdl.sdk.model.maps.LatLng(this.currentLocation.getLatitude(), this.currentLocation.getLongitude()))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE).subscribe(new BreakdownAssistActivity$3(this));
        }
    }

    /**
     * Asks for confirmation first; dialing happens only from the dialog's positive button.
     */
    @OnClick(R.id.breakdownAssistCallButton) void callButtonClick() {

        CustomDialogFragment.create(this, R.string.breakdown_assist_dialog_title, R.string.breakdown_assist_dialog_message, R.string.breakdown_assist_dialog_call,
                R.string.dialog_cancel, new CustomDialogFragment.OnClickListener() {
                    @Override public final void onClick() {
                        // ACTION_DIAL only opens the dialer with the number filled in, so the user
                        // still places the call.
                        Intent intent = new Intent("android.intent.action.DIAL");
                        intent.setData(Uri.parse("tel:22 22 22"));
                        // Starts the dialer only if some activity can handle the intent. On a
                        // device without a dialer, the tap does nothing instead of throwing.
                        if (intent.resolveActivity(BreakdownAssistActivity.this.getPackageManager()) != null) {
                            BreakdownAssistActivity.this.startActivity(intent);
                        }
                    }
                }).show(getSupportFragmentManager(), "CallTag");
    }



    /**
     * Stores the map for currentLocationClick, then shows the default centre and zoom from
     * DateTools. The my-location layer and map toolbar are turned off, so the drawn marker is the
     * only position shown.
     */
    @Override public final void onMapReady(GoogleMap map) {
        this.map = map;

        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(DateTools.getDefaultMapCenter(), DateTools.getDefaultMapZoom());
        try {
            map.delegate.moveCamera(update.move);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            map.delegate.setMyLocationEnabled(false);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // Each remote call is wrapped the way the maps library does it, with RemoteException
        // rethrown unchecked as RuntimeRemoteException.
        UiSettings settings = map.getUiSettings();
        try {
            settings.delegate.setMapToolbarEnabled(false);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
