/*
 * Dashboard row that asks the user to turn Bluetooth on. A click requests enabling through the
 * provider. The row animates away when Bluetooth is on and back in when it is off. The constructor
 * applies the current state once; each bind subscribes to the provider's state stream so later
 * changes rerun updateStatus, and release drops the stored subscription.
 */
package de.velleren.connected.dashboard.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bosch.mome.cdl.sdk.api.bluetooth.BluetoothProvider;

import de.velleren.connected.R;

import rx.Subscription;

public final class BluetoothViewHolder extends BaseDashboardViewHolder {

    @BindView(R.id.statusImageView) ImageView statusImageView;

    private final BluetoothProvider bluetoothProvider;

    private Subscription stateSubscription;
    /**
     * Becomes true on the first bind and is not reset here; it tells the constructor's call apart
     * from later updates.
     */
    private boolean bound = false;

    /**
     * Height the row is set to when it is shown again, read from a dimension resource in pixels.
     */
    private int collapsedHeight;

    public BluetoothViewHolder(View itemView, BluetoothProvider bluetoothProvider) {
        super(itemView);

        // Views must be bound before updateStatus runs at the end of the constructor, because that
        // method uses statusImageView.
        ButterKnife.bind(this, itemView);
        this.bluetoothProvider = bluetoothProvider;

        itemView.setOnClickListener(view -> {
            this.bluetoothProvider.callEnableBluetooth();
        });

        collapsedHeight = (int) itemView.getContext().getResources().getDimension(R.dimen.velleren_12BU);

        // Runs with bound still false, so an already enabled adapter starts the row at zero
        // height. Before layout, getWidth is typically 0, so the slide has no distance.
        updateStatus(bluetoothProvider.isBluetoothEnabled());
    }

    @Override
    public final void bind2(DashboardItem item) {

        // Each bind creates a new subscription and stores it in stateSubscription.
        bound = true;

        // Kept so release can unsubscribe.
        stateSubscription = bluetoothProvider.getBluetoothState().subscribe(state -> {
            updateStatus(state);
        });

    }

    /**
     * When enabled, the row slides left by its width over 600 ms and then shrinks its height to 0
     * over 300 ms. When disabled, it takes collapsedHeight at once and slides in from the left
     * over 600 ms.
     */
    final void updateStatus(boolean enabled) {

        // The selected state of the icon mirrors the Bluetooth state.
        statusImageView.setSelected(enabled);

        if (enabled) {

            // when enabled, the element is hidden; before the first bind it starts from zero height
            if (!bound) {
                itemView.getLayoutParams().height = 0;
            }

            // in first step, bluetooth icon is hidden
            ValueAnimator slideAnimator = ValueAnimator
                    .ofFloat(0, -itemView.getWidth())
                    .setDuration(600);
            slideAnimator.addUpdateListener(animation -> {
                float translationX = (float) animation.getAnimatedValue();
                itemView.setTranslationX(translationX);
            });
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // after sliding out, the height is animated down to zero
                    ValueAnimator va = ValueAnimator.ofInt(itemView.getHeight(), 0).setDuration(300);
                    va.addUpdateListener(anim -> {

                        int value = (int) anim.getAnimatedValue();
                        itemView.getLayoutParams().height = value;
                        // Changing the layout params alone does not resize the view; requestLayout
                        // makes each animated height take effect.
                        itemView.requestLayout();
                    });

                    va.start();
                }
            });

            slideAnimator.start();

        } else {

            // in first step, I expand height of view to default expand height
            itemView.getLayoutParams().height = collapsedHeight;

            // Needed so that the new height is laid out before the slide-in runs.
            itemView.requestLayout();

            // after expanding view, bluetooth icon is shown again by translating from left to center
            ValueAnimator slideAnimator = ValueAnimator
                    .ofFloat(-itemView.getLayoutParams().width, 0)
                    .setDuration(600);
            slideAnimator.addUpdateListener(animation -> {
                float translationX = (float) animation.getAnimatedValue();
                itemView.setTranslationX(translationX);
            });
            slideAnimator.start();
        }

    }

    @Override
    public final void release() {
        // The null check covers a release before any bind; setting the field to null makes a
        // repeated release do nothing.
        if (stateSubscription != null && !stateSubscription.isUnsubscribed()) {
            stateSubscription.unsubscribe();
            stateSubscription = null;
        }
    }
}
