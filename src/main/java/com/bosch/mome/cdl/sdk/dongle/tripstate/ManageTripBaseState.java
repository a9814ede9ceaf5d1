/*
 * Drives a DIAX trip from the engine state combined with the vehicle status. When the engine is
 * on, a non-empty status has been set and the persisted credentials show a successful login, it
 * waits for a connected vehicle with a VIN and resolves the garage vehicle. It then reads and
 * stores DTCs, starts the trip, switches the request loop to driving requests and forwards any
 * actual errors to the DTC notification subscriber. When the combined condition turns false, it
 * cancels a pending start, restores stand-by requests and stops the trip.
 */
package com.bosch.mome.cdl.sdk.dongle.tripstate;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.api.trip.TripProvider;
import com.bosch.mome.cdl.sdk.dongle.EngineManager;
import com.bosch.mome.cdl.sdk.dongle.EngineState;
import com.bosch.mome.cdl.sdk.dongle.IConnectedVellerenBaseState;
import com.bosch.mome.cdl.sdk.dongle.dtc.CheckAndStoreDTC;
import com.bosch.mome.cdl.sdk.dongle.requests.RequestLoopManager;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.internal.ObdRequestProvider;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.trip.Trip;
import com.bosch.mome.cdl.sdk.model.trip.TripMode;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class ManageTripBaseState implements IConnectedVellerenBaseState {

	/**
	 * Holds the latest vehicle status. combineLatest emits nothing until both this subject and the
	 * engine state have each emitted at least once.
	 */
	private BehaviorSubject<String> vehicleStatusSubject;

	@Inject
	TripProvider tripProvider;

	@Inject
	GarageProvider garageProvider;

	@Inject
	ErrorProvider errorProvider;

	@Inject
	LiveDongleProvider liveDongleProvider;

	@Inject
	AccountProvider accountProvider;

	@Inject
	MileageManager mileageManager;

	RequestLoopManager requestLoopManager;

	/**
	 * Receives the list of actual errors after a trip starts, but only while it is non-null and
	 * still subscribed.
	 */
	Subscriber showDTCNotificationSubscriber;

	private PublishSubject<Trip> liveTripSubject;

	/**
	 * Pending trip-start chain, kept so that an engine-off transition can cancel it before the
	 * vehicle is resolved.
	 */
	private Subscription startTripSubscription;

	public ManageTripBaseState(RequestLoopManager requestLoopManager) {
		// Injection must happen before the subscription below, because its filter and handlers
		// read the injected providers.
		TripStateComponent.Producer.produce().inject(this);
		this.requestLoopManager = requestLoopManager;
		// The loop stays on stand-by requests until a trip actually starts.
		this.requestLoopManager.setUp(new ObdRequestProvider().getStandByRequest());
		vehicleStatusSubject = BehaviorSubject.create();
		liveTripSubject = PublishSubject.create();
		final ManageTripBaseState self = this;
		// Example: the engine is on and the status is "x", which gives true; a later engine-off
		// gives false. distinctUntilChanged drops repeats, so each transition is handled once.
		Observable.combineLatest(
				EngineManager.getInstance().getCachedEngineState(),
				vehicleStatusSubject.asObservable(), new Func2<EngineState, String, Boolean>() {
					@Override
					public Boolean call(EngineState engineState, String vehicleStatus) {
						return engineState.isEngineOn()
								&& !TextUtils.isEmpty(vehicleStatus);
					}
				}).distinctUntilChanged()
				.filter(new Func1<Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean engineRunning) {
						// A true value passes only with a successful login, while false always
						// passes, so stopping a trip never depends on login state.
						return (self.accountProvider.getPersistedCredentials() != null && self.accountProvider.getPersistedCredentials().isLoggedSuccessfully()) || !engineRunning;
					}
				})
				.subscribe(new SubjectObserver<Boolean>("Resolving trip state") {
					@Override
					public void onNext(Boolean engineRunning) {
						if (engineRunning) {
							if (self.accountProvider.getPersistedCredentials().isLoggedSuccessfully()) {
								// takeFirst waits for the first connected event that carries a
								// VIN, and single then ends the chain after that one event.
								self.startTripSubscription = self.liveDongleProvider.checkVehicleConnectionStatus()
										.takeFirst(new Func1<VehicleConnectionEvent, Boolean>() {
											@Override
											public Boolean call(VehicleConnectionEvent vehicleConnectionEvent) {
												return vehicleConnectionEvent.isConnected() && vehicleConnectionEvent.getVehicleVin() != null;
											}
										})
										.single()
										.flatMap(new Func1<VehicleConnectionEvent, Observable<GarageVehicle>>() {
											@Override
											public Observable<GarageVehicle> call(VehicleConnectionEvent vehicleConnectionEvent) {
												return self.garageProvider.getGarageVehicleByVin(vehicleConnectionEvent.getVehicleVin());
											}
										})
										.map(new Func1<GarageVehicle, GarageVehicle>() {
											@Override
											public GarageVehicle call(GarageVehicle garageVehicle) {
												return garageVehicle != null ? garageVehicle : null;
											}
										})
										.onErrorReturn(new Func1<Throwable, GarageVehicle>() {
											// A failed lookup becomes null, so the chain still
											// reaches the DTC step and the start step instead of
											// terminating with an error.
											@Override
											public GarageVehicle call(Throwable error) {
												Timber.d(error, "reading garage vehicle");
												return null;
											}
										})
										/*
										Read and store DTCs
										 */
										.flatMap(new Func1<GarageVehicle, Observable<GarageVehicle>>() {
											@Override
											public Observable<GarageVehicle> call(final GarageVehicle garageVehicle) {
												// The DTC result is discarded and the resolved
												// vehicle, which may be null, is passed on to the
												// start step.
												return CheckAndStoreDTC.checkAndStoreDTC(garageVehicle,
														self.accountProvider.getCurrentUserQuick().getUserId(),
														self.errorProvider, self.mileageManager,
														self.accountProvider).map(new Func1<Object, GarageVehicle>() {
													@Override
													public GarageVehicle call(Object o) {
														return garageVehicle;
													}
												});
											}
										})
										.subscribe(new SubjectObserver<GarageVehicle>("getting car by vin") {
											@Override
											public void onNext(GarageVehicle garageVehicle) {
												// Without a resolved vehicle no trip starts and the
												// loop stays on stand-by requests.
												if (garageVehicle != null) {
													self.tripProvider.startTrip(TripMode.DIAX, garageVehicle);
													self.requestLoopManager.setUp(new ObdRequestProvider().getDrivingRequest());

													self.errorProvider.getErrorsActualForVehicle(garageVehicle.getVehicleId())
															.subscribe(new SubjectObserver<List<com.bosch.mome.cdl.sdk.model.carhealth.Error>>("get vehicle errors") {
																@Override
																public void onNext(List<com.bosch.mome.cdl.sdk.model.carhealth.Error> listErrors) {

																	// A null or empty error list sends no notification.
																	if (listErrors != null && !listErrors.isEmpty()) {
																		if (self.showDTCNotificationSubscriber != null && !self.showDTCNotificationSubscriber.isUnsubscribed()) {
																			self.showDTCNotificationSubscriber.onNext(listErrors);
																		}
																	}
																}
															});
												}
											}
										});
							} else {
								Timber.w("Can't start trip, user is not logged in!");
							}
						} else {
							// The pending start is cancelled first, so a slow vehicle lookup
							// cannot start a trip after the engine has turned off.
							if (self.startTripSubscription != null) {
								self.startTripSubscription.unsubscribe();
							}
							self.requestLoopManager.setUp(new ObdRequestProvider().getStandByRequest());
							self.tripProvider.stopTrip(TripMode.DIAX);
						}
					}
				});

	}

	/**
	 * Recreates the subject lazily if it is null, so callers always get a non-null stream.
	 */
	public PublishSubject<Trip> getLiveTripStream() {
		if (liveTripSubject == null) {
			liveTripSubject = PublishSubject.create();
		}
		return liveTripSubject;
	}

	/**
	 * Replacing the subscriber affects only error lists delivered after the call.
	 */
	public void setShowDTCNotificationSubscriber(Subscriber showDTCNotificationSubscriber) {
		this.showDTCNotificationSubscriber = showDTCNotificationSubscriber;
	}

	/**
	 * Keys are ignored, because the trip flow reacts only to engine state and vehicle status.
	 */
	@Override
	public void handleKeyBase(String key, DiagnosticState diagnosticState) {

	}

	@Override
	public void setNextBaseState(IConnectedVellerenBaseState iConnectedVellerenBaseState) {
		//DO NOTHING
	}

	/**
	 * A null or empty status makes the combined condition false, which stops a running trip even
	 * while the engine is on.
	 */
	@Override
	public void setVehicleStatus(String vehicleStatus) {
		vehicleStatusSubject.onNext(vehicleStatus);
	}
}
