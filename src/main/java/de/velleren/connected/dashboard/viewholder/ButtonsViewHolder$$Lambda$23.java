/*
 * Stateless Action1 that casts its argument to Throwable and passes it to
 * ButtonsViewHolder.onContentUpdateFailed. ButtonsViewHolder$$Lambda$7 subscribes it as the error
 * callback next to ButtonsViewHolder$$Lambda$22.
 */
package de.velleren.connected.dashboard.viewholder;

import rx.functions.Action1;

final class ButtonsViewHolder$$Lambda$23 implements Action1 {
    private static final ButtonsViewHolder$$Lambda$23 instance;

    private ButtonsViewHolder$$Lambda$23() {
    }

    static {
        instance = new ButtonsViewHolder$$Lambda$23();
    }

    public static ButtonsViewHolder$$Lambda$23 getInstance() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ButtonsViewHolder.onContentUpdateFailed((Throwable) obj);
    }
}
