/*
 * Holds a visibility value that starts as View.INVISIBLE, with a private state set to zero.
 */
package de.velleren.connected.dashboard.tripsdatamodel;

import android.view.View;

public class ArrowsVisibilityEvent {
    public int visibility;
    private int state;

    public ArrowsVisibilityEvent() {
        state = 0;
        visibility = View.INVISIBLE;
    }
}
