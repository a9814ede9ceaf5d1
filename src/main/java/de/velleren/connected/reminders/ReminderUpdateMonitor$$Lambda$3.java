/*
 * A predicate that passes any list that is not null, holding one shared instance because it keeps
 * no state.
 */
package de.velleren.connected.reminders;

import java.util.List;

import rx.functions.Func1;

final /* synthetic */ class ReminderUpdateMonitor$$Lambda$3 implements Func1 {
    private static final ReminderUpdateMonitor$$Lambda$3 instance = new ReminderUpdateMonitor$$Lambda$3();

    private ReminderUpdateMonitor$$Lambda$3() {
    }

    public static ReminderUpdateMonitor$$Lambda$3 lambdaFactory$() {
        return instance;
    }

    @Override // rx.functions.Func1
    public final Object call(Object obj) {
        List list = (List) obj;
        // An empty list passes this test; it simply emits no reminders once it is flattened.
        return Boolean.valueOf(list != null);
    }
}
