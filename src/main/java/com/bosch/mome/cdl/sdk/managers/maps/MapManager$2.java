/*
 * An OnSubscribe that gives each subscriber a new empty ArrayList as its only item and then
 * completes, so the Observable yields an empty result.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class MapManager$2 implements Observable.OnSubscribe {
	private MapManager mapManager;

	public MapManager$2(MapManager mapManager) {
		this.mapManager = mapManager;
	}

	@Override
	public void call(Object o) {
		Subscriber subscriber = (Subscriber) o;
		subscriber.onNext(new ArrayList<>());
		subscriber.onCompleted();
	}

}
