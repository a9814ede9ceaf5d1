/*
 * Stand-in for Google Play services' helper that fills a map frame with a notice when the map
 * can't be created (Play services missing).
 */
package com.google.android.gms.dynamic;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class DeferredLifecycleHelper {

    private DeferredLifecycleHelper() {
    }

    public static void showGooglePlayUnavailableMessage(FrameLayout frame) {
        TextView notice = new TextView(frame.getContext());
        notice.setText("Google Play services are not available.");
        frame.removeAllViews();
        frame.addView(notice);
    }
}
