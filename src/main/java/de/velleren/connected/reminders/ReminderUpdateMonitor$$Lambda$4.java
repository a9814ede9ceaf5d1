/*
 * Flattens a list into an Observable that emits each element in list order, one shared instance
 * for all callers.
 */
package de.velleren.connected.reminders;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class ReminderUpdateMonitor$$Lambda$4 implements Func1 {
    private static final ReminderUpdateMonitor$$Lambda$4 instance = new ReminderUpdateMonitor$$Lambda$4();

    private ReminderUpdateMonitor$$Lambda$4() {
    }

    public static ReminderUpdateMonitor$$Lambda$4 lambdaFactory$() {
        return instance;
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        // In the reminder chain, null lists are removed by Lambda$3 before they reach this step.
        return Observable.from((Iterable) ((List) obj));
    }
}
