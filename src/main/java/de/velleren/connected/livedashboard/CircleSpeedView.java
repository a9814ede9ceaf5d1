/*
 * A dashboard widget that inflates a layout holding one pair of progress bars for speed and one
 * pair for engine rpm, and drives both pairs from live values. setTrip passes the trip's latest
 * values to setRpmCircle and setSpeedCircle. Each setter turns its value into a progress for the
 * main bar and a rotation for the white marker bar. The first call sets both directly, and later
 * calls animate them through ProgressBarAnimation. Before animating, the white animation gets a
 * direction flag, which is cleared again afterwards so it only affects that call. setFuelType
 * changes the rpm limit, the rpm scaling and the rpm drawable.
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

import com.bosch.mome.cdl.sdk.model.SpeedValue;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import de.velleren.connected.R;
import de.velleren.connected.utils.ProgressBarAnimation;

public class CircleSpeedView extends RelativeLayout {

    //Fallback maximum speed used when no valid global maximum speed is given
    private static final SpeedValue defaultMaxSpeed = new SpeedValue(80d, SpeedValue.Unit.KILOMETERS_PER_HOUR);

    @BindView(R.id.circleSpeed)
    ProgressBar speedCircle;
    @BindView(R.id.circleSpeedWhite)
    ProgressBar speedCircleWhite;

    @BindView(R.id.circleSpeedRpm)
    ProgressBar rpmCircle;
    @BindView(R.id.circleSpeedRpmWhite)
    ProgressBar rpmCircleWhite;

    /**
     * Each animation drives exactly one of the bound bars and is created with the value 500.
     */
    private ProgressBarAnimation speedAnimation;
    private ProgressBarAnimation speedWhiteAnimation;
    private ProgressBarAnimation rpmAnimation;
    private ProgressBarAnimation rpmWhiteAnimation;
    /**
     * Bar progress read at the start of each update, compared with the new value to choose the
     * white marker's turning direction.
     */
    private double previousSpeedProgress;
    private double previousRpmProgress;
    private boolean dieselFuel;
    /**
     * Stays false until the first value has been shown without animation; the rpm flag below works
     * the same way.
     */
    private boolean speedInitialized;
    private boolean rpmInitialized;

    public CircleSpeedView(Context context) {
        super(context);
        initialize(context);
    }

    public CircleSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CircleSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.circle_speed_layout, this, true);
        // Binding must come before the animations are built, because they take the bound bars,
        // which are still null before this call.
        ButterKnife.bind(this, root);
        speedAnimation = new ProgressBarAnimation(speedCircle, 500);
        speedWhiteAnimation = new ProgressBarAnimation(speedCircleWhite, 500);
        rpmAnimation = new ProgressBarAnimation(rpmCircle, 500);
        rpmWhiteAnimation = new ProgressBarAnimation(rpmCircleWhite, 500);
        speedInitialized = false;
        rpmInitialized = false;
        dieselFuel = false;
        previousSpeedProgress = 0;
        previousRpmProgress = 0;
    }

    public void setTrip(Trip trip, SpeedValue globalMaxSpeed) {
        setRpmCircle(trip.getLatestEngineSpeed());
        // The latest speed is taken as km/h, and the trip's own maximum is passed on as the scale
        // candidate.
        setSpeedCircle(new SpeedValue(trip.getLatestSpeed(), SpeedValue.Unit.KILOMETERS_PER_HOUR), trip.getMaxSpeed(), globalMaxSpeed);
    }

    public void setSpeedCircle(SpeedValue currentSpeed, SpeedValue maxSpeed, SpeedValue globalMaxSpeed) {
        SpeedValue increasedMaxSpeed;
        // A missing trip maximum counts as 0, so the global or default maximum then sets the
        // scale.
        if (maxSpeed != null) {
            increasedMaxSpeed = maxSpeed;
        } else {
            increasedMaxSpeed = new SpeedValue(0, SpeedValue.Unit.KILOMETERS_PER_HOUR);
        }
        previousSpeedProgress = speedCircle.getProgress();

        // Negative speeds are clamped to 0, so progress never drops below 0.
        if (currentSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) < 0) {
            currentSpeed = new SpeedValue(0, SpeedValue.Unit.KILOMETERS_PER_HOUR);
        }

        //a valid global maximum speed is preferred, otherwise the default maximum speed is used
        if (globalMaxSpeed == null || globalMaxSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) < 0) {
            // These checks can only raise the scale. For example, a trip maximum of 60 km/h with
            // no global maximum gives a scale of 80 km/h.
            if (defaultMaxSpeed.compareTo(increasedMaxSpeed) > 0) {
                increasedMaxSpeed = defaultMaxSpeed;
            }
        } else {
            if (globalMaxSpeed.compareTo(increasedMaxSpeed) > 0) {
                increasedMaxSpeed = globalMaxSpeed;
            }
        }

        // if the max speed is below the current speed the max speed is extended to the current speed in the circles
        if (currentSpeed.compareTo(increasedMaxSpeed) > 0) {
            increasedMaxSpeed = currentSpeed;
        }

        // Progress is on a 0..1000 scale. For example, 40 km/h on an 80 km/h scale gives 500.
        int progress = (int) Math.round(1000 * (currentSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR) / increasedMaxSpeed.getValue(SpeedValue.Unit.KILOMETERS_PER_HOUR)));
        // The marker sweeps 270° starting at 134.21°. Progress 500 gives 269.21°, and progress
        // 1000 gives 404.21°, which wraps to 44.21°.
        double angle = progress / 1000.0 * 270 + 134.21f;
        float rotation = (float) angle % 360;
        // An unchanged value counts as counterclockwise.
        if (progress > previousSpeedProgress) {
            speedWhiteAnimation.clockwise = true;
            if (speedWhiteAnimation.counterClockwise) {
                speedWhiteAnimation.counterClockwise = false;
            }
        } else {
            speedWhiteAnimation.counterClockwise = true;
            if (speedWhiteAnimation.clockwise) {
                speedWhiteAnimation.clockwise = false;
            }
        }

        // After the first value, the main bar animates its progress and keeps its rotation, while
        // the white bar keeps its progress and turns to the new angle.
        if (speedInitialized) {
            if (speedAnimation.progressBar != null) {
                speedAnimation.animateTo(progress, speedAnimation.progressBar.getRotation());
            }
            if (speedWhiteAnimation.progressBar != null) {
                speedWhiteAnimation.animateTo(speedWhiteAnimation.progressBar.getProgress(), rotation);
            }
        } else {
            //The first value is set without animation, so the listener is notified directly
            speedCircle.setProgress(progress);
            speedCircleWhite.setRotation(rotation);
            if (speedAnimation != null) {
                speedAnimation.notifyListener();
            }
            speedInitialized = true;
        }
        // Clearing both flags keeps this call's direction from carrying into later animations.
        speedWhiteAnimation.clockwise = false;
        speedWhiteAnimation.counterClockwise = false;
    }

    public void setRpmCircle(int rpm) {
        previousRpmProgress = rpmCircle.getProgress();

        if (rpm < 0) {
            rpm = 0;
        }
        // Diesel readings are capped at 5000 rpm.
        if (dieselFuel) {
            if (rpm > 5000) {
                rpm = 5000;
            }
        } else {
            //max gasoline rpm is 7000
            if (rpm > 7000) {
                rpm = 7000;
            }
        }
        // Both caps scale to the same range: 5000 × 7 = 35000 for diesel and 7000 × 5 = 35000 for
        // gasoline, which matches the divisor in the angle formula below.
        if (dieselFuel) {
            rpm *= 7;
        } else {
            rpm *= 5;
        }

        // For example, 3500 rpm on gasoline scales to 17500, which gives 135 + 134.325 = 269.325°.
        double angle = rpm * 270.0 / 35000 + 134.3249969f;
        float rotation = (float) angle % 360;

        // The scaled rpm is compared with the previous bar progress, which is stored in the same
        // scaled units.
        if (rpm > previousRpmProgress) {
            rpmWhiteAnimation.clockwise = true;
            if (rpmWhiteAnimation.counterClockwise) {
                rpmWhiteAnimation.counterClockwise = false;
            }
        } else {
            rpmWhiteAnimation.counterClockwise = true;
            if (rpmWhiteAnimation.clockwise) {
                rpmWhiteAnimation.clockwise = false;
            }
        }

        if (rpmInitialized) {
            if (rpmAnimation.progressBar != null) {
                rpmAnimation.animateTo(rpm, rpmAnimation.progressBar.getRotation());
            }
            if (rpmWhiteAnimation.progressBar != null) {
                rpmWhiteAnimation.animateTo(rpmWhiteAnimation.progressBar.getProgress(), rotation);
            }
        } else {
            // Unlike the speed path, the first rpm value notifies no listener.
            rpmCircle.setProgress(rpm);
            rpmCircleWhite.setRotation(rotation);
            rpmInitialized = true;
        }
        rpmWhiteAnimation.clockwise = false;
        rpmWhiteAnimation.counterClockwise = false;
    }

    public void setFuelType(boolean rpmForDiesel) {
        // The drawable is only swapped when the type actually changes. The current rpm progress is
        // not rescaled until the next setRpmCircle call.
        if (dieselFuel != rpmForDiesel) {
            dieselFuel = rpmForDiesel;
            if (rpmForDiesel) {
                rpmCircle.setProgressDrawable(getResources().getDrawable(R.drawable.circle_speed_diesel_rpm_progress));
            } else {
                rpmCircle.setProgressDrawable(getResources().getDrawable(R.drawable.circle_speed_gas_rpm_progress));
            }
        }
    }

}
