/*
 * Connects a CalendarDialog to an Observable: each subscription hands its subscriber to the
 * dialog, whose buttons later emit to it.
 */
package de.velleren.connected.utils.dialog.calendar;

import rx.Observable;
import rx.Subscriber;

public class CalendarDialogOnSubscribe implements Observable.OnSubscribe {

    private CalendarDialog dialog;

    public CalendarDialogOnSubscribe(CalendarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        dialog.subscriber = subscriber;

    }
}
