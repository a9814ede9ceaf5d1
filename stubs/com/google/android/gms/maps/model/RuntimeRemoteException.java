/* Stand-in for Google Play services' RuntimeRemoteException: a RemoteException made unchecked. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
