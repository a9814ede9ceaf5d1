/* Stand-in for Google Play services' MapsInitializer: nothing to set up here; 0 is success. */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
