/*
 * Stand-in for Google Play services' UiSettings: keeps the flags it is given. ˏ is the settings'
 * delegate, as the decompiled callers name it.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class UiSettings {

    public final Delegate ˏ = new Delegate();
    public boolean zoomControlsEnabled = true;
    public boolean scrollGesturesEnabled = true;
    public boolean zoomGesturesEnabled = true;
    public boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public final class Delegate {
        public void ˋ(boolean enabled) throws RemoteException {
            zoomControlsEnabled = enabled;
        }

        public void ˏ(boolean enabled) throws RemoteException {
            scrollGesturesEnabled = enabled;
        }

        public void ॱ(boolean enabled) throws RemoteException {
            zoomGesturesEnabled = enabled;
        }

        public void ʻ(boolean enabled) throws RemoteException {
            mapToolbarEnabled = enabled;
        }
    }
}
