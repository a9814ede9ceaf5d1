/*
 * Listens, as a background service, to trip state changes from the SDK's trip provider and posts a
 * notification for each change, but only while no app activity is started or resumed. Every
 * notification uses one fixed id, so each one replaces the one before. A pending decision first
 * checks whether the last trip can be continued. If it cannot, or the check fails, a new trip
 * starts at once. If it can, a per-second counter either continues the trip after about 30 seconds
 * in the background or opens the start-or-continue screen once the app comes forward, and later
 * state changes stop that counter through a shared field.
 */
package de.velleren.connected;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Pair;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.trip.TripComponent;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.api.triplog.TriplogComponent;
import com.bosch.mome.cdl.sdk.dongle.ContinueTripResolver;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;

import de.velleren.connected.dashboard.DashboardActivity;
import de.velleren.connected.livedashboard.StartOrContinueTripActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class NotificationService extends Service {
    /**
     * Per-second countdown for a pending decision, null or unsubscribed when none runs; it is set
     * and cleared from the Rx callbacks and checked before a new one starts.
     */
    Subscription continueSubscription;
    /**
     * Held weakly so the service does not keep the application's activity counters alive; once it
     * is cleared, isAppInBackground reports false and every state event is ignored.
     */
    private WeakReference<ConnectedApplication.LifecycleCallbacks> appCallbacks;
    /**
     * Made in onCreate and ended in onDestroy.
     */
    private Subscription stateSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        this.appCallbacks = new WeakReference(((ConnectedApplication) getApplication()).lifecycleCallbacks);
        // Each pair carries the TripState first and the GarageVehicle second. Events that arrive
        // while any activity is started or resumed are ignored entirely. The stream's current
        // state, given at once on subscribing, is skipped: only changes are told.
        this.stateSubscription = SDK.getComponent(TripComponent.class).provide().getTripStateStream().skip(1).subscribe(pair -> {
            if (isAppInBackground()) {
                // Zero means no notification is posted; the default case leaves both at zero.
                int msgResIdTitle = 0;
                int msgResIdContent = 0;
                switch (pair.first) {
                    case STARTED:
                    case CONTINUED:
                        // A started, continued or stopped trip ends any countdown left from an
                        // earlier pending decision.
                        cancelContinueSubscription();
                        msgResIdTitle = R.string.notification_trip_title_started;
                        msgResIdContent = R.string.notification_trip_started;
                        break;
                    case STOPPED:
                        cancelContinueSubscription();
                        msgResIdTitle = R.string.notification_trip_title_stopped;
                        msgResIdContent = R.string.notification_trip_stopped;
                        break;
                    // Unlike the other cases, this one does not cancel a countdown that is already
                    // running.
                    case PENDING_DECISION:
                        msgResIdTitle = R.string.notification_trip_title_continue;
                        msgResIdContent = R.string.notification_trip_continue;
                        TripProvider tripProvider = SDK.getComponent(TripComponent.class).provide();
                        Single lastTrip = ContinueTripResolver.canContinueLastTrip(SDK.getComponent(TriplogComponent.class).provide(), pair.second);
                        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                        Scheduler scheduler = Schedulers.computation();
                        // The check's answer is handled 100 ms later on the computation scheduler;
                        // true leads to the countdown, while false or an error starts a new trip.
                        lastTrip.delay(100L, timeUnit, scheduler).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onNext(Boolean continueTrip) {
                                if (continueTrip.booleanValue()) {
                                    // A countdown already running is kept rather than restarted,
                                    // so its count goes on from where it is.
                                    if (continueSubscription == null || continueSubscription.isUnsubscribed()) {
                                        // counts the seconds since the decision became pending
                                        continueSubscription = Observable.interval(1L, TimeUnit.SECONDS).scan(Integer.valueOf(0), (count, tick) -> count + 1).subscribe(counter -> {
                                            // The seed 0 is emitted at once and each later tick
                                            // adds one, so the counter reaches 30 about 30 seconds
                                            // after subscribing; each value is checked against the
                                            // app's state at that moment.
                                            if (isAppInBackground()) {
                                                // no decision from the user in time: continue the last trip
                                                if (counter.intValue() >= 30) {
                                                    // Continues the last trip for the pending vehicle,
                                                    // then stops the countdown so the continue happens
                                                    // once.
                                                    tripProvider.continueTrip(TripMode.DIAX, pair.second);
                                                    cancelContinueSubscription();
                                                    return;
                                                }
                                                return;
                                            }
                                            ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.notification_trip_started);
                                            cancelContinueSubscription();
                                            Intent intent = new Intent(NotificationService.this, StartOrContinueTripActivity.class);
                                            // Intent.FLAG_ACTIVITY_NEW_TASK is required when starting
                                            // an activity from a service context.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("show", true);
                                            // Passes the seconds already counted, e.g. 12 if the
                                            // app came forward on the twelfth tick.
                                            intent.putExtra("counter", counter);
                                            startActivity(intent);
                                        });
                                        return;
                                    }
                                    return;
                                }
                                // The last trip cannot be continued, so a new trip is started
                                // straight away.
                                tripProvider.startTrip(TripMode.DIAX, pair.second);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failed check falls back to starting a new trip.
                                tripProvider.startTrip(TripMode.DIAX, pair.second);
                            }
                        });
                        break;
                    default:
                        cancelContinueSubscription();
                        break;
                }
                if (msgResIdTitle != 0) {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.icon_b_dlc_icon_small).setContentTitle(getString(msgResIdTitle)).setContentText(getString(msgResIdContent));
                    // Only the continue notification gets a tap action, which opens the dashboard.
                    if (msgResIdTitle == R.string.notification_trip_title_continue) {
                        // The request code is the shared notification id, and FLAG_UPDATE_CURRENT
                        // updates the extras of an earlier matching PendingIntent; auto-cancel
                        // removes the notification when it is tapped.
                        builder.setContentIntent(PendingIntent.getActivity(this, R.string.notification_trip_started, new Intent(this, DashboardActivity.class), PendingIntent.FLAG_UPDATE_CURRENT)).setAutoCancel(true);
                    }
                    ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(R.string.notification_trip_started, builder.build());
                }
            }
        });
    }

    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 is Service.START_STICKY, so the system restarts the service after killing it, passing
        // a null intent.
        return 1;
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops receiving trip state events; the guard makes a repeated call do nothing.
        if (this.stateSubscription != null && !this.stateSubscription.isUnsubscribed()) {
            this.stateSubscription.unsubscribe();
            this.stateSubscription = null;
        }
    }

    final boolean isAppInBackground() {
        // Background means the callbacks are still reachable and neither the resumed nor the
        // started count exceeds its paused or stopped count; e.g. resumed 3 and paused 2 counts as
        // foreground.
        if (!(this.appCallbacks.get() == null || this.appCallbacks.get().resumedCount > this.appCallbacks.get().pausedCount || this.appCallbacks.get().startedCount > this.appCallbacks.get().stoppedCount)) {
            return true;
        }
        return false;
    }

    final void cancelContinueSubscription() {
        // Does nothing when no countdown runs; clearing the field lets the next pending decision
        // start a fresh one.
        if (this.continueSubscription != null && !this.continueSubscription.isUnsubscribed()) {
            this.continueSubscription.unsubscribe();
            this.continueSubscription = null;
        }
    }
}
