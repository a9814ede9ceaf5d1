/*
 * Stand-in for Google Play services' MapView: an empty frame that owns a GoogleMap stand-in once
 * created, with its lifecycle delegate.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public final Lifecycle lifecycle = new Lifecycle();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public GoogleMap getMap() {
        return map;
    }

    public final class Lifecycle {
        /** The map comes to be. */
        public void onCreate(Bundle savedInstanceState) {
            if (map == null) {
                map = new GoogleMap(MapView.this);
            }
        }

        /** The created map's delegate, or null before onCreate. */
        public Object getMapDelegate() {
            return map == null ? null : map.delegate;
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onLowMemory() {
        }

        /** The map goes. */
        public void onDestroy() {
            map = null;
        }
    }
}
