/*
 * Stateless Action0 that calls ButtonsViewHolder.logFlatbufStart when run. The one instance is
 * built in the static initializer and returned by every getInstance call.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.functions.Action0;

final class ButtonsViewHolder$$Lambda$21 implements Action0 {
    private static final ButtonsViewHolder$$Lambda$21 instance;

    private ButtonsViewHolder$$Lambda$21() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$21();
    }

    public static ButtonsViewHolder$$Lambda$21 getInstance() {
        return instance;
    }

    @Override
    public void call() {
        ButtonsViewHolder.logFlatbufStart();
    }
}
