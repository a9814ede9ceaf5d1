/*
 * Accumulates a trip's driving, standing and pause time from speed and engine-speed samples, and
 * writes rounded seconds into a Trip. One shared instance holds the running totals. startNewTrip
 * or continueTrip arms it, the two update setters record the current state, and each updateEndTime
 * call books the time since the previous sample into one bucket. Two sets of totals advance side
 * by side: plain ones by the gap between speed timestamps, and live ones by the gap between sample
 * creation times. endTrip books a final interval and disarms counting.
 */
package com.bosch.mome.cdl.sdk.dongle.track;

import com.bosch.mome.cdl.sdk.model.Timestamp;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

public class TripTimeCalculation
{
    /**
     * Created lazily on the first getInstance() call and shared by every caller after that.
     */
    private static TripTimeCalculation instance;
    private long drivingTimeMillis;
    private long standingTimeMillis;
    private long pauseTimeMillis;
    /**
     * The speed timestamp of the last booked sample, used as the base for the plain totals.
     */
    private long lastRecordTime;
    /**
     * The creation time of the last sample, used as the base for the live totals.
     */
    private long lastSampleTime;
    private double engineSpeed;
    private double drivingSpeed;
    private long drivingLiveTimeMillis;
    private long standingLiveTimeMillis;
    private long pauseLiveTimeMillis;
    private boolean tripStarted = false;
    /**
     * Added unchanged to the trip's driving time by the next continueTrip, then reset to zero.
     */
    private long countdownDriveTime = 0;
    private long countdownStandingTime = 0;
    /**
     * Set to true by a positive engine speed during a trip. No time is booked while it is false.
     */
    private boolean engineRunningFlag = false;
    /**
     * updateEndTime does nothing while this is false. startNewTrip leaves it false, so a new trip
     * books nothing until setTimeCanBeCalculated(true) is called.
     */
    private boolean timeCanBeCalculated = false;

    public static TripTimeCalculation getInstance()
    {
        if (instance == null)
        {
            instance = new TripTimeCalculation();
        }
        return instance;
    }

    public void startNewTrip()
    {
        drivingTimeMillis = 0;
        standingTimeMillis = 0;
        pauseTimeMillis = 0;
        drivingLiveTimeMillis = 0;
        standingLiveTimeMillis = 0;
        pauseLiveTimeMillis = 0;
        lastRecordTime = Timestamp.now().getMilliseconds();
        lastSampleTime = lastRecordTime;
        engineSpeed = 0;
        drivingSpeed = 0;
        tripStarted = true;
        engineRunningFlag = false;
        timeCanBeCalculated = false;
    }

    public void continueTrip(Trip trip)
    {
        if (!tripStarted)
        {
            // When there are no countdown values, the gap since the end address timestamp counts
            // as pause. For example, a gap of 300000 ms adds 300 to the pause time.
            if (countdownDriveTime == 0 && countdownStandingTime == 0)
            {
                setLastAddedRecordTime(Timestamp.now().getMilliseconds());
                trip.setPauseTime(trip.getPauseTime() +
                        (lastRecordTime - trip.getEndAddress().getTimestamp().getMilliseconds()) / 1000);
            }
            else
            {
                // Countdown values take the place of the pause gap. Both are cleared so they apply
                // only once.
                setLastAddedRecordTime(Timestamp.now().getMilliseconds());
                trip.setDrivingTime(trip.getDrivingTime() + countdownDriveTime);
                countdownDriveTime = 0;
                setLastAddedRecordTime(Timestamp.now().getMilliseconds());
                trip.setStandingTime(trip.getStandingTime() + countdownStandingTime);
                countdownStandingTime = 0;
            }
            // Reloads the totals from the trip, so accumulation continues from the stored values.
            drivingTimeMillis = trip.getDrivingTimeMillis();
            standingTimeMillis = trip.getStandingTimeMillis();
            pauseTimeMillis = trip.getPauseTimeMillis();
            drivingLiveTimeMillis = trip.getDrivingTimeMillis();
            standingLiveTimeMillis = trip.getStandingTimeMillis();
            pauseLiveTimeMillis = trip.getPauseTimeMillis();
            trip.setDurationLive(Math.round((drivingLiveTimeMillis + standingLiveTimeMillis + pauseLiveTimeMillis) / 1000d));
            engineSpeed = 0;
            drivingSpeed = 0;
            tripStarted = true;
            engineRunningFlag = false;
            // Unlike startNewTrip, this enables time booking right away.
            timeCanBeCalculated = true;
        }
    }

    public void endTrip(Trip trip, Timestamp endTripTime)
    {
        Timestamp endTime = endTripTime;
        // The end time serves as both the creation time and the speed timestamp. The final
        // interval is booked before counting is disarmed.
        updateEndTime(trip, endTime, endTime.getMilliseconds());
        tripStarted = false;
        timeCanBeCalculated = false;
    }

    public void updateEngineSpeed(double engineSpeed)
    {
        this.engineSpeed = engineSpeed;
        // The engine flag only ever turns on. A later zero engine speed does not clear it; only a
        // new or continued trip does.
        if (this.engineSpeed > 0 && tripStarted)
        {
            engineRunningFlag = true;
        }
    }

    public void updateDrivingSpeed(double speed)
    {
        this.drivingSpeed = speed;
    }

    public void updateEndTime(Trip trip, Timestamp sampleCreationTime, long speedTimstamp)
    {
        if (trip != null && trip.getEndAddress() != null
                && engineRunningFlag
                && timeCanBeCalculated)
        {
            // The bucket is chosen by the current state: speed above 0.2 counts as driving,
            // otherwise a positive engine speed counts as standing, and anything else counts as
            // pause. For example, speed 0 and engine speed 800 with samples 2000 ms apart add 2000
            // ms to standing.
            if (drivingSpeed > 0.2)
            {
                // A zero speed timestamp means there is no new speed reading. Only the live totals
                // advance, and lastRecordTime stays where it is.
                if (speedTimstamp != 0)
                {
                    drivingTimeMillis += (speedTimstamp - lastRecordTime);
                }
                drivingLiveTimeMillis += (sampleCreationTime.getMilliseconds() - lastSampleTime);
            }
            else if (engineSpeed > 0)
            {
                if (speedTimstamp != 0)
                {

                    standingTimeMillis += (speedTimstamp - lastRecordTime);
                }
                standingLiveTimeMillis += (sampleCreationTime.getMilliseconds() - lastSampleTime);
            }
            else
            {
                if (speedTimstamp != 0)
                {
                    pauseTimeMillis += (speedTimstamp - lastRecordTime);
                }
                pauseLiveTimeMillis += (sampleCreationTime.getMilliseconds() - lastSampleTime);
            }
            // Rounds to whole seconds, so 1499 ms gives 1 and 1500 ms gives 2.
            trip.setDrivingTime(Math.round(drivingTimeMillis / 1000d));
            trip.setStandingTime(Math.round(standingTimeMillis / 1000d));
            trip.setPauseTime(Math.round(pauseTimeMillis / 1000d));
            trip.setDrivingLiveTime(Math.round(drivingLiveTimeMillis / 1000d));
            // The standing live time written to the trip merges standing and pause.
            trip.setFullStandingLiveTime(Math.round((standingLiveTimeMillis + pauseLiveTimeMillis) / 1000d));
            lastSampleTime = sampleCreationTime.getMilliseconds();
            if (speedTimstamp != 0)
            {
                lastRecordTime = speedTimstamp;
                trip.getEndAddress().setTimestamp(new Timestamp(speedTimstamp));
            }
            // If the live totals drift more than one second from the time elapsed since the trip
            // start, pause absorbs the difference. For example, with 60000 ms elapsed and live
            // totals of 40000 + 10000 + 5000, the drift is 5000, so pause is reset to trip time
            // minus 50000.
            if (Math.abs(sampleCreationTime.getMilliseconds() - trip.getStartAddress().getTimestamp().getMilliseconds() -
                    (drivingLiveTimeMillis + standingLiveTimeMillis + pauseLiveTimeMillis)) > 1000)
            {
                pauseLiveTimeMillis = trip.getTripTime().getMilliseconds() - (drivingLiveTimeMillis + standingLiveTimeMillis);
                trip.setFullStandingLiveTime(Math.round((standingLiveTimeMillis + pauseLiveTimeMillis) / 1000d));
            }
            // This adds two values that were already rounded, so it can differ by one from
            // rounding the combined total.
            trip.setDurationLive(trip.getDrivingLiveTime() + trip.getFullStandingLiveTime());
        }
    }

    public boolean isTimeCanBeCalculated()
    {
        return timeCanBeCalculated;
    }

    public void setTimeCanBeCalculated(boolean timeCanBeCalculated)
    {
        this.timeCanBeCalculated = timeCanBeCalculated;
    }

    /**
     * Resets both bases, so the next sample's interval is measured from this time.
     */
    public void setLastAddedRecordTime(long time)
    {
        this.lastRecordTime = time;
        this.lastSampleTime = time;
    }

    /**
     * Covers the plain totals only, in milliseconds.
     */
    public long getFullStandingTimeMillis()
    {
        return standingTimeMillis + pauseTimeMillis;
    }

    public void setCountdownDriveTime(long countdownDriveTime)
    {
        this.countdownDriveTime = countdownDriveTime;
    }

    public void setCountdownStandingTime(long countdownStandingTime)
    {
        this.countdownStandingTime = countdownStandingTime;
    }
}
