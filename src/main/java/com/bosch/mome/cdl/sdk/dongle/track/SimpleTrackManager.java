/*
 * Wraps the platform LocationManager so that location fixes and provider on/off changes are
 * published as Rx streams. The constructor picks the best fine-accuracy provider and registers for
 * GNSS or GPS status events. A first-fix event leads to start() and a stopped event leads to
 * stop(). start() requests updates only after setGpsEnabled(true). Registering and removing
 * listeners is posted to a main-looper handler, so that work runs on the main thread after the
 * calling method returns. close() unregisters everything and drops the LocationManager.
 */
package com.bosch.mome.cdl.sdk.dongle.track;

import android.content.Context;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.io.Closeable;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class SimpleTrackManager implements GpsStatus.Listener, Closeable
{
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * stop() and close() complete this subject and start() replaces a completed one. Subscribers
     * from before a restart get no further fixes and must call getLocationStream() again.
     */
    PublishSubject<Location> locationSubject = PublishSubject.create();
    /**
     * Holds the latest provider-enabled state, so new subscribers receive it at once. It is seeded
     * in the constructor.
     */
    BehaviorSubject<Boolean> providerEnabledSubject = BehaviorSubject.create();
    String provider;
    private boolean started;
    /**
     * Call setGpsEnabled(true) before start(). When this is false, start() still marks the manager
     * started but requests nothing, and further start() calls do nothing until stop().
     */
    private boolean gpsEnabled;
    private Handler handler;
    // Android 11+ targets may not register GpsStatus listeners; from API 24 the GNSS status
    // callback reports the same stopped and first-fix events to onGpsStatusChanged.
    private final Object gnssStatusCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new GnssStatus.Callback() {
        @Override public void onStopped() { onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED); }
        @Override public void onFirstFix(int ttffMillis) { onGpsStatusChanged(GpsStatus.GPS_EVENT_FIRST_FIX); }
    } : null;

    @Inject
    public SimpleTrackManager(Context context)
    {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // With enabledOnly false, the chosen provider may be currently disabled. Its enabled state
        // is published separately below.
        provider = locationManager.getBestProvider(criteria, false);
        handler = new Handler(context.getMainLooper());
        // The registration is posted, so it happens after the constructor returns and its
        // callbacks arrive through the handler.
        handler.post(() -> { if (gnssStatusCallback != null) locationManager.registerGnssStatusCallback((GnssStatus.Callback) gnssStatusCallback, handler); else locationManager.addGpsStatusListener(this); });
        // This runs before the posted registration, so the subject has a value before any status
        // event can read it.
        providerEnabledSubject.onNext(locationManager.isProviderEnabled(provider));
        started = false;
    }

    public void start()
    {
        if (!started)
        {
            started = true;

            // a completed subject cannot emit again, so replace it
            if (locationSubject.hasCompleted())
            {
                locationSubject = PublishSubject.create();
            }

            if (gpsEnabled)
            {
                if (locationManager != null)
                {
                    providerEnabledSubject.onNext(locationManager.isProviderEnabled(provider));

                    // The handler runs posts in order, so this runs after any removal queued
                    // earlier by stop(). The null check prevents a second listener from being
                    // registered.
                    handler.post(() -> {
                        if (locationListener == null)
                        {
                            locationListener = new LocationListener()
                            {
                                @Override
                                public void onLocationChanged(Location location)
                                {
                                    locationSubject.onNext(location);
                                }

                                @Override
                                public void onStatusChanged(String s, int i, Bundle bundle)
                                {
                                }

                                @Override
                                public void onProviderEnabled(String s)
                                {
                                    providerEnabledSubject.onNext(true);
                                }

                                @Override
                                public void onProviderDisabled(String s)
                                {
                                    providerEnabledSubject.onNext(false);
                                }
                            };
                            // Asks for updates at most every 1000 ms, and only after the device
                            // moves at least 1.5 m.
                            locationManager.requestLocationUpdates(provider, 1000, 1.5f, locationListener);

                        }
                    });
                }
            }

        }
    }

    public void stop()
    {
        if (started)
        {
            started = false;
            handler.post(() -> {
                if (locationManager != null)
                {
                    if (locationListener != null)
                    {
                        locationManager.removeUpdates(locationListener);
                        locationListener = null;
                    }
                    locationListener = null;
                }
            });
            // The subject completes immediately while the listener removal is still queued. Fixes
            // arriving in between go to the completed subject, which drops them.
            locationSubject.onCompleted();
        }
    }

    @Override
    public void onGpsStatusChanged(int event)
    {
        switch (event)
        {
        case GpsStatus.GPS_EVENT_STOPPED:
            stop();
            break;
        case GpsStatus.GPS_EVENT_FIRST_FIX:
            // getValue() is unboxed here. It is never null because the constructor emits before
            // status callbacks are registered.
            if (providerEnabledSubject.getValue() && gpsEnabled)
            {
                start();
            }
            break;
        }
    }

    public void setGpsEnabled(boolean b)
    {
        this.gpsEnabled = b;
    }

    public boolean isStarted()
    {
        return started;
    }

    public boolean isSystemGpsOn()
    {
        // Checks the GPS provider specifically, which can differ from the provider chosen in the
        // constructor.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public Observable<Location> getLocationStream()
    {
        return locationSubject.asObservable();
    }

    public Observable<Boolean> getProviderEnabledStream()
    {
        // distinctUntilChanged suppresses repeats. For example, an onProviderEnabled call after
        // start() has already emitted true produces no second item.
        return providerEnabledSubject.asObservable().distinctUntilChanged();
    }

    @Override
    public void close()
    {
        handler.post(() -> {
            if (locationManager != null)
            {
                // Uses whichever status mechanism the constructor registered.
                if (gnssStatusCallback != null) locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) gnssStatusCallback); else locationManager.removeGpsStatusListener(this);
                if (locationListener != null)
                {
                    locationManager.removeUpdates(locationListener);
                    locationListener = null;
                }
                // Once this is null, later start() calls skip requesting updates and stop()'s
                // posted removal does nothing.
                locationManager = null;
            }
        });
        locationSubject.onCompleted();
    }
}
