/*
 * Shows a dashboard card for a running trip. The card starts collapsed at zero height and animates
 * to a fixed expanded height whenever the trip-state stream reports STARTED or CONTINUED; any
 * other state collapses it again. bind2 subscribes to that stream and to a 500 ms timer that
 * alternates the recording icon beside textRecordLive. It also wires the back-to-driving row to
 * open the live dashboard, and wires cancelTrip to a confirmation dialog that stops the trip. Each
 * bind2 adds both subscriptions to one CompositeSubscription, and they stay active until release
 * clears it.
 */
package de.velleren.connected.dashboard.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.trip.TripState;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.R;
import de.velleren.connected.livedashboard.CheckLiveScreen;
import de.velleren.connected.livedashboard.LivedashboardActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.RxRingBuffer;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public final class DrivingModeViewHolder extends BaseDashboardViewHolder {
    @BindView(R.id.backToDrivingLayout)
    LinearLayout backToDriving;

    @BindView(R.id.cancelTrip)
    TextView cancelTrip;

    @BindView(R.id.textRecordLive)
    TextView textRecordLive;

    /**
     * Package-visible so the anonymous click listener can read it through holder. It is checked on
     * every tap of the back-to-driving row.
     */
    final AccountProvider accountProvider;

    /**
     * Emits pairs of trip state and vehicle. Only the state in first decides whether the card is
     * shown.
     */
    private final Observable<Pair<TripState, GarageVehicle>> carStatus;

    /**
     * Target pixel height for the shown card. getDimension returns a float and the int cast
     * truncates it, for example 72.9 becomes 72.
     */
    private final int expandedHeight;

    /**
     * Holds the trip-state and blink subscriptions so that release can stop both with one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Decides what the next timer tick shows: true means the faded light icon, false means the
     * dark icon.
     */
    private boolean blinkOn = true;

    private Drawable liveRecIcon;

    private Drawable liveRecIconDark;

    final TripProvider tripProvider;

    public DrivingModeViewHolder(AccountProvider accountProvider, View itemView,
                                 Observable<Pair<TripState, GarageVehicle>> observable, TripProvider tripProvider) {
        super(itemView);
        // Views must be bound before animateExpansion or any listener touches them.
        ButterKnife.bind(this, itemView);

        this.expandedHeight = (int) itemView.getContext().getResources().getDimension(R.dimen.velleren_24BU);

        this.accountProvider = accountProvider;
        this.tripProvider = tripProvider;

        // Animates from the item view's current layout height to 0 over 200 ms, so the card stays
        // hidden until the stream reports an active trip.
        animateExpansion(false);

        this.carStatus = observable;

        liveRecIcon = itemView.getContext().getResources().getDrawable(R.drawable.live_rec);
        liveRecIconDark = itemView.getContext().getResources().getDrawable(R.drawable.live_rec_dark);
    }

    @Override
    public final void bind2(DashboardItem dashboardItem) {
        final DrivingModeViewHolder holder = this;

        // Results are delivered on the Android main thread, so animateExpansion changes layout
        // params on the UI thread.
        subscriptions.add(
                carStatus.observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                        .subscribe(
                                new ErrorObserver<Pair<TripState, GarageVehicle>>("trip state error") {
                                    @Override
                                    public void onNext(Pair<TripState, GarageVehicle> data) {
                                        // Every emission starts a new 200 ms animation from the
                                        // current height, even when the card is already at the
                                        // target height.
                                        animateExpansion(data.first == TripState.STARTED || data.first == TripState.CONTINUED);
                                    }
                                }
                        )
        );

        backToDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If the current user's configuration does not allow it, the tap does nothing.
                if (holder.accountProvider.getCurrentUserQuick().getLifeviewConfiguration().isAllowed()) {
                    Intent intent = new Intent(holder.itemView.getContext(), LivedashboardActivity.class);
                    holder.itemView.getContext().startActivity(intent);
                }
            }
        });

        cancelTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = view.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.stop_trip_message));
                builder.setPositiveButton(context.getString(R.string.stop_trip_button), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Stops the trip using whatever mode tripProvider reports at the moment
                        // the button is pressed, not when the dialog was opened.
                        holder.tripProvider.stopTrip(holder.tripProvider.getCurrentTripMode());
                    }
                });
                builder.setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // Cancelling only closes the dialog and leaves the trip running.
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        CheckLiveScreen.isEnabled();
        //add blinking state
        subscriptions.add(Observable.interval(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread(), RxRingBuffer.SIZE)
                .subscribe(new ErrorObserver<Long>("Problem with rec icon blink") {
                    // Ticks are produced on a new thread, dropped under backpressure, and handled
                    // on the main thread. The icon therefore changes every 500 ms, and one
                    // light-and-dark cycle takes 1 s.
                    @Override
                    public void onNext(Long integer) {
                        // If either drawable failed to load, the tick changes nothing and blinkOn
                        // keeps its value.
                        if (holder.liveRecIcon != null && holder.liveRecIconDark != null) {
                            if (blinkOn) {
                                blinkOn = false;
                                // An alpha of 100 out of 255 draws the light icon at about 39%
                                // opacity. It is set again on every light tick.
                                holder.liveRecIcon.setAlpha(100);
                                holder.textRecordLive.setCompoundDrawablesWithIntrinsicBounds(holder.liveRecIcon, null, null, null);
                            } else {
                                // The dark icon is set without an alpha change, so the two icons
                                // alternate on successive ticks.
                                blinkOn = true;
                                holder.textRecordLive.setCompoundDrawablesWithIntrinsicBounds(holder.liveRecIconDark, null, null, null);
                            }
                        }
                    }
                }));
    }

    /**
     * Animates itemView's layout height as an int from its current value to either expandedHeight
     * or 0 over 200 ms. The update listener applies each intermediate value, and the end listener
     * applies the exact target. For example, a show from 0 with an expandedHeight of 72 steps the
     * height from 0 up to 72.
     */
    private void animateExpansion(boolean show) {
        final ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // setDuration returns the same ValueAnimator, so the chained call yields the configured
        // animator.
        final ValueAnimator animator = new ValueAnimator().setDuration(200L);

        if (show) {
            animator.setIntValues(params.height, expandedHeight);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end listener writes the exact target height again, so the final height
                    // is exact even if the last update frame stopped short of it.
                    params.height = expandedHeight;
                    itemView.setLayoutParams(params);
                    itemView.invalidate();
                }
            });
        } else {
            animator.setIntValues(params.height, 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    params.height = 0;
                    itemView.setLayoutParams(params);
                    itemView.invalidate();
                }
            });
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is a boxed Integer because the animator was set up with
                // setIntValues.
                params.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                itemView.setLayoutParams(params);
                itemView.invalidate();
            }
        });
        animator.start();
    }

    @Override
    public final void release() {
        super.release();
        subscriptions.clear();
    }
}
