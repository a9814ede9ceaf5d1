/*
 * An OnSubscribe that, on each subscription, reads trip points from the given asset directory and
 * file through GpsTools. It emits them as one item and then completes.
 */
package com.bosch.mome.cdl.sdk.managers.maps;

import android.content.res.AssetManager;

import com.bosch.mome.cdl.sdk.tools.GpsTools;

import rx.Observable;
import rx.Subscriber;

public class MapManager$1 implements Observable.OnSubscribe {
	private MapManager mapManager;
	private AssetManager assetManager;
	private String directory;
	private String fileName;

	public MapManager$1(MapManager mapManager, AssetManager assetManager, String directory, String fileName) {
		this.mapManager = mapManager;
		this.assetManager = assetManager;
		this.directory = directory;
		this.fileName = fileName;
	}

	@Override
	public void call(Object o) {
		Subscriber subscriber = (Subscriber) o;
		// The read runs on the subscribing thread, once per subscriber.
		subscriber.onNext(GpsTools.readTripPointsFromAssets(this.assetManager, this.directory, this.fileName));
		subscriber.onCompleted();
	}

}
