/*
 * Runnable posted by LastTripViewHolder.editMileageClick after it shows the mileage field. It
 * moves focus into that EditText and asks the InputMethodManager to show the soft keyboard for it,
 * so the user can type at once.
 */
package de.velleren.connected.dashboard.viewholder;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class LastTripViewHolder$$Lambda$1 implements Runnable {
    private final LastTripViewHolder holder;

    @Override
    public final void run() {
        LastTripViewHolder lastTripViewHolder = this.holder;
        lastTripViewHolder.lastTripMileageEditText.requestFocus();
        ((InputMethodManager) lastTripViewHolder.lastTripMileageEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(lastTripViewHolder.lastTripMileageEditText, 0);
    }

    private LastTripViewHolder$$Lambda$1(LastTripViewHolder holder) {
        this.holder = holder;
    }

    public static LastTripViewHolder$$Lambda$1 create(LastTripViewHolder holder) {
        return new LastTripViewHolder$$Lambda$1(holder);
    }
}
