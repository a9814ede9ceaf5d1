/*
 * Stateless Action1 that ignores the value it receives and calls
 * ButtonsViewHolder.onContentUpdated. ButtonsViewHolder$$Lambda$7 subscribes it as the success
 * callback.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$22 implements Action1 {
    private static final ButtonsViewHolder$$Lambda$22 instance;

    private ButtonsViewHolder$$Lambda$22() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$22();
    }

    public static ButtonsViewHolder$$Lambda$22 getInstance() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder.onContentUpdated();
    }
}
