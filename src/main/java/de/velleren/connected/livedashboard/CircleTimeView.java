/*
 * A dashboard widget that inflates three progress bars. One bar is a distance marker that rotates
 * once per kilometre, and the other two show driving time against standing time. The constructors
 * bind the bars and then wrap each one in a ProgressBarAnimation. setData posts its work to the
 * view's queue, so all bar updates run later on the UI thread. calculateAngle turns a progress
 * value into a rotation that centres each arc.
 */
package de.velleren.connected.livedashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;
import de.velleren.connected.utils.ProgressBarAnimation;

public class CircleTimeView extends RelativeLayout {
    @BindView(R.id.circle_distance)
    ProgressBar distanceCircle;

    @BindView(R.id.circle_green)
    ProgressBar driveTimeCircle;

    @BindView(R.id.circle_black)
    ProgressBar blackTimeCircle;
    /**
     * Package-private animations, each tied to one bar bound during initialize.
     */
    ProgressBarAnimation distanceAnimation;
    ProgressBarAnimation blackTimeAnimation;
    ProgressBarAnimation driveTimeAnimation;

    public CircleTimeView(Context context) {
        super(context);
        initialize(context);
    }

    public CircleTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CircleTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.circle_time_layout, this, true);
        ButterKnife.bind(this, root);
        distanceAnimation = new ProgressBarAnimation(distanceCircle, 1000);
        // The distance marker always turns clockwise, because nothing in this class resets these
        // flags.
        distanceAnimation.clockwise = true;
        if (distanceAnimation.counterClockwise) {
            distanceAnimation.counterClockwise = false;
        }

        driveTimeAnimation = new ProgressBarAnimation(driveTimeCircle, 1000);
        blackTimeAnimation = new ProgressBarAnimation(blackTimeCircle, 1000);

    }


    public void setData(double newDistance, long newDriveTime, long newStandTime) {
        // post defers the update to the UI thread. The parameters are captured as effectively
        // final values.
        post(() -> {
            double distance = newDistance;
            long driveTime = newDriveTime;
            long standTime = newStandTime;

            // 3.6° per 10 meters, one full turn per kilometer, offset by 248.4°
            float distanceRotation = (float) (distance % 1000 / 10 * 3.6 + 248.4f);
            // For example, 1250 m gives 250 % 1000 / 10 × 3.6 + 248.4 = 338.4°.
            if (distanceAnimation.progressBar != null) {
                distanceAnimation.animateTo(distanceAnimation.progressBar.getProgress(), distanceRotation);
            }


            // With no driving time, both bars animate down to 0 and keep their current rotation.
            if (driveTime == 0) {
                if (driveTimeAnimation.progressBar != null) {
                    driveTimeAnimation.animateTo(0, driveTimeAnimation.progressBar.getRotation());
                }
                if (blackTimeAnimation.progressBar != null) {
                    blackTimeAnimation.animateTo(0, blackTimeAnimation.progressBar.getRotation());
                }
                return;
            }
            // With no standing time, both bars are set full at angle 0 and then animated to that
            // same value.
            if (standTime == 0) {
                driveTimeCircle.setProgress(1000);
                driveTimeCircle.setRotation((float) calculateAngle(1000));
                blackTimeCircle.setProgress(1000);
                blackTimeCircle.setRotation((float) calculateAngle(1000));
                if (driveTimeAnimation.progressBar != null) {
                    driveTimeAnimation.animateTo(1000, driveTimeAnimation.progressBar.getRotation());
                }
                if (blackTimeAnimation.progressBar != null) {
                    blackTimeAnimation.animateTo(1000, blackTimeAnimation.progressBar.getRotation());
                }
                return;
            }


            long sum = driveTime + standTime;
            // For example, 30 driving and 10 standing give 1000 × 30 / 40 = 750.
            int driveProgress = (int) Math.round(1000.0 * driveTime / sum);

            // The drive arc shrinks by 3% to make room for a 30-unit black band. For example, 750
            // − 22.5 becomes 727 after truncation, and black becomes 757.
            driveProgress = (int) ((double) driveProgress - (double) driveProgress / 1000 * 30);
            int blackProgress = driveProgress + 30;

            double driveAngle = calculateAngle(driveProgress);
            double blackAngle = calculateAngle(blackProgress);

            // Using the example values, calculateAngle gives 49.14° for drive and 43.74° for
            // black.
            driveTimeAnimation.animateTo(driveProgress, (float) driveAngle);
            blackTimeAnimation.animateTo(blackProgress, (float) blackAngle);

        });
    }

    // 180° minus half of the arc covered by the progress (1000 = 360°)
    static double calculateAngle(double driveProgress) {
        // For example, progress 500 covers 180°, so the bar is rotated to 180 − 90 = 90°.
        return 180 - (driveProgress / 10 / 2 * 3.6);
    }

}
