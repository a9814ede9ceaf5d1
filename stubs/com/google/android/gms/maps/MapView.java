/*
 * Stand-in for Google Play services' MapView: an empty frame that owns a GoogleMap stand-in once
 * created. ˋ is its lifecycle delegate, as the decompiled callers name it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public final Lifecycle ˋ = new Lifecycle();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
    }

    public GoogleMap getMap() {
        return map;
    }

    public final class Lifecycle {
        /** onCreate: the map comes to be. */
        public void ˏ(Bundle savedInstanceState) {
            if (map == null) {
                map = new GoogleMap(MapView.this);
            }
        }

        /** The created map's delegate, or null before onCreate. */
        public Object ˋ() {
            return map == null ? null : map.ˋ;
        }

        /** onResume. */
        public void ˏ() {
        }

        /** onPause. */
        public void ˎ() {
        }

        /** onLowMemory. */
        public void ʼ() {
        }

        /** onDestroy: the map goes. */
        public void ॱ() {
            map = null;
        }
    }
}
