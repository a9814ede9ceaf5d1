/*
 * Relays dongle version strings through a single shared instance and builds a firmware-version
 * stream from them. Code that receives a version calls notifyDiaXVersion, which pushes it to
 * everyone subscribed to observDiaxVersion. getFirmwareVersion watches vehicle connection events.
 * On a connected event it sets the remote-diagnosis flag, then merges the first non-empty
 * announced version with a "/vci" request that emits no value. On any other event it emits null.
 * parseVersion is a separate static helper that splits a dotted version string.
 */
package com.bosch.mome.cdl.sdk.managers;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleComponent;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.DtcException;
import com.bosch.mome.cdl.sdk.internal.TaggedRequest;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import timber.log.Timber;

public class DiaXVersionRemoteDiagnosis {

    /**
     * Created lazily by getInstance. The constructor is private, so every object of this class is
     * this instance.
     */
    private static DiaXVersionRemoteDiagnosis instance;
    /**
     * A PublishSubject does not replay, so a version sent before a subscriber arrives never
     * reaches that subscriber. The serialized wrapper lets onNext be called from several threads.
     */
    private SerializedSubject versionSubject = new SerializedSubject<>(PublishSubject.create());
    /**
     * Set to true by getFirmwareVersion on each connected event. Nothing in this class resets it.
     */
    private boolean inRemoteDiagnosis = false;
    private final LiveDongleProvider liveDongleProvider;

    private DiaXVersionRemoteDiagnosis() {
        liveDongleProvider = SDK.getComponent(LiveDongleComponent.class).provide();
    }

    public static DiaXVersionRemoteDiagnosis getInstance() {
        if (instance == null) {
            instance = new DiaXVersionRemoteDiagnosis();
        }
        return instance;
    }


    /**
     * Takes five or six dot-separated parts and returns part 0 as is, plus parts 2, 3 and 4 turned
     * into integers and joined. For example, "12.9.003.04.05" gives ["12", "3.4.5"]. Part 1 and
     * any sixth part are dropped. A null or empty string, or any other part count, gives null. A
     * non-numeric part 2, 3 or 4 makes Integer.parseInt throw NumberFormatException.
     */
    public static String[] parseVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] versionArr = version.split("\\.");
            if (versionArr.length == 5 || versionArr.length == 6) {
                String dongleVersion = versionArr[0];
                String compensationEte = versionArr[2];
                String evaCbVersion = versionArr[3];
                String calBlockVerMinor = versionArr[4];
                String[] result = new String[2];
                result[0] = dongleVersion;
                result[1] = Integer.parseInt(compensationEte) + "." + Integer.parseInt(evaCbVersion) + "." + Integer.parseInt(calBlockVerMinor);
                return result;
            } else {
                return null;
            }

        } else {
            return null;
        }
    }

    /**
     * Only current subscribers of observDiaxVersion receive this version.
     */
    public void notifyDiaXVersion(String version) {
        versionSubject.onNext(version);
    }

    public boolean isInRemoteDiagnosis() {
        return inRemoteDiagnosis;
    }

    public void setInRemoteDiagnosis(boolean inRemoteDiagnosis) {
        this.inRemoteDiagnosis = inRemoteDiagnosis;
    }

    public Observable<String> observDiaxVersion() {
        return this.versionSubject;
    }

    /**
     * The request is sent synchronously when a subscriber arrives, on that subscriber's thread.
     * The observable then only completes, or fails with the caught exception, and never emits a
     * string.
     */
    public Observable<String> getDiaXSoftwareInformation() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    DongleManager.getInstance().getDiaxController().sendRequest("/vci", null);
                    subscriber.onCompleted();
                } catch (DtcException | TaggedRequest e) {
                    Timber.e(e, "getDiaXSoftwareInformation");
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * A new merged stream starts for every connection event. Each one completes only after both of
     * its parts complete: the first non-empty version, and the one-second-delayed completion of
     * the request.
     */
    public Observable<String> getFirmwareVersion() {
        return liveDongleProvider
                .checkVehicleConnectionStatus()
                .flatMap( (VehicleConnectionEvent event) -> {
                    if (event.isConnected()) {
                        DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(true);
                        // merge subscribes to the subject before the request goes out, so a
                        // version announced while the request runs is not missed. takeFirst skips
                        // null and "" values. delay shifts only the request's completion by one
                        // second, on the computation scheduler.
                        return Observable.merge(                                // version announcements
                                observDiaxVersion()
                                        // filter out any empty event or null
                                        .takeFirst(s -> s != null && !s.equals(""))
                                        .single(),
                                // also make a client call to get system information
                                getDiaXSoftwareInformation()
                                        .delay(1, TimeUnit.SECONDS, Schedulers.computation())
                        );
                    } else
                        return Observable.just((String) null);
                });
    }
}
