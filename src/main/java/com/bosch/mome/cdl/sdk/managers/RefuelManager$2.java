/*
 * When subscribed, writes one Refueling through the manager's database service. It emits the
 * returned value and completes, or signals an error when that value is 0.
 */
package com.bosch.mome.cdl.sdk.managers;

import com.bosch.mome.cdl.sdk.model.trip.Refueling;

import rx.Observable;
import rx.Subscriber;

public class RefuelManager$2 implements Observable.OnSubscribe<Long> {

	private Refueling refueling;
	private RefuelManager refuelManager;

	public RefuelManager$2(RefuelManager refuelManager, Refueling refueling) {
		this.refuelManager = refuelManager;
		this.refueling = refueling;
	}

	@Override
	public void call(Subscriber<? super Long> subscriber) {
		long insertedResult = refuelManager.databaseService.insertOrUpdate(refueling);

		if (insertedResult == 0) {
			// A zero result is reported as a NullPointerException, so subscribers see the failure
			// through onError rather than as a value.
			subscriber.onError(new NullPointerException());
		} else {
			subscriber.onNext(insertedResult);
			subscriber.onCompleted();
		}
	}

}
