package com.bosch.mome.cdl.sdk.api.dongle.dongle;

import com.bosch.mome.cdl.sdk.dongle.DrivingManager;
import com.bosch.mome.cdl.sdk.model.trip.Trip;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Driving provider.
 */
public class DrivingProvider {

    /**
     * Every method forwards to this manager, and the provider keeps no state of its own.
     */
    private final DrivingManager drivingManager;

    /**
     * Instantiates a new Driving provider.
     *
     * @param drivingManager the driving manager
     */
    @Inject
    public DrivingProvider(DrivingManager drivingManager) {
        // The manager is supplied once through constructor injection and never replaced.
        this.drivingManager = drivingManager;
    }

    /**
     * Start
     */
    public void start() {
        drivingManager.start();
    }

    /**
     * Stop
     */
    public void stop() {
        drivingManager.stop();
    }

    /**
     * Restart diax
     */
    public void restartDiax() {
        // The no-argument overload leaves the choice of vin to the manager.
        drivingManager.restartDiax();
    }

    /**
     * Restart diax
     * @param vin the vin
     */
    public void restartDiax(String vin) {
        drivingManager.restartDiax(vin);
    }

    /**
     * Gets live trip subject.
     *
     * @return the live trip subject
     */
    public PublishSubject<Trip> getLiveTripSubject() {
        // The subject is handed out as the manager supplies it, so a holder can also push trips
        // into it. getLiveTripStream returns an observable instead.
        return drivingManager.getLiveTripSubject();
    }

    /**
     * Sets show dTC notification subscriber.
     *
     * @param showDTCNotificationSubscriber the show dTC notification subscriber
     */
    public void setShowDTCNotificationSubscriber(Subscriber<? super List<com.bosch.mome.cdl.sdk.model.carhealth.Error>> showDTCNotificationSubscriber) {
        drivingManager.setShowDTCNotificationSubscriber(showDTCNotificationSubscriber);
    }

    /**
     * Gets live trip stream.
     *
     * @return the live trip stream
     */
    public Observable<Trip> getLiveTripStream() {
        return drivingManager.getLiveTripStream();
    }

}
