/*
 * Action1 that keeps one View and, for each HashMap it receives, passes that View and the map to
 * ButtonsViewHolder.showAvailability. It holds no ButtonsViewHolder instance.
 */
package de.velleren.connected.dashboard.viewholder;

import android.view.View;

import java.util.HashMap;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$8 implements Action1 {
    private final View view;

    private ButtonsViewHolder$$Lambda$8(View view) {
        this.view = view;
    }

    public static ButtonsViewHolder$$Lambda$8 create(View view) {
        return new ButtonsViewHolder$$Lambda$8(view);
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder.showAvailability(this.view, (HashMap) obj);
    }
}
