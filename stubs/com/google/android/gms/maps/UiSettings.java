/*
 * Stand-in for Google Play services' UiSettings: keeps the flags its delegate is given.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class UiSettings {

    public final Delegate delegate = new Delegate();
    public boolean zoomControlsEnabled = true;
    public boolean scrollGesturesEnabled = true;
    public boolean zoomGesturesEnabled = true;
    public boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public final class Delegate {
        public void setZoomControlsEnabled(boolean enabled) throws RemoteException {
            zoomControlsEnabled = enabled;
        }

        public void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
            scrollGesturesEnabled = enabled;
        }

        public void setZoomGesturesEnabled(boolean enabled) throws RemoteException {
            zoomGesturesEnabled = enabled;
        }

        public void setMapToolbarEnabled(boolean enabled) throws RemoteException {
            mapToolbarEnabled = enabled;
        }
    }
}
