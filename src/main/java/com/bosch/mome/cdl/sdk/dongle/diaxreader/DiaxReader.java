/*
 * Turns JSON diagnostic values into car responses and publishes them on one shared stream, with a
 * single instance created lazily through getInstance. The constructor first injects its
 * dependencies, then builds the stream and a Gson with custom deserializers, and finally watches
 * the dongle's connection events. On connect it looks up the garage vehicle and attaches a
 * ConnectedCarResponseListener to the stream. On disconnect it resets mileage and closes that
 * listener.
 */
package com.bosch.mome.cdl.sdk.dongle.diaxreader;

import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dtc.ErrorProvider;
import com.bosch.mome.cdl.sdk.api.garage.GarageProvider;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.managers.mileage.MileageManager;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.tables.VehicleStatusDatabaseService;
import com.bosch.mome.cdl.sdk.model.cars.GarageVehicle;
import com.bosch.mome.cdl.sdk.model.cars.VehicleConnectionEvent;
import com.bosch.mome.cdl.sdk.model.diax.response.CarResponse;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponseBase;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.Avs;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.AvsDeserializer;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.BooleanValue;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.BooleanValueDeserializer;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.DiaxResponseArrayDeserializer;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.Ecu;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.EcuDeserializer;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.IntValue;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.IntValueDeserializer;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.Unit;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.UnitDeserializer;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.Value;
import com.bosch.mome.cdl.sdk.model.diax.response.misc.ValueDeserializer;
import com.bosch.mome.cdl.sdk.tools.rx.SubjectObserver;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;

import java.io.StringReader;

import javax.inject.Inject;

import rx.Observable;
import rx.internal.operators.OnSubscribeRefCount;
import rx.internal.operators.OperatorPublish;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class DiaxReader {

    private static DiaxReader instance;

    private final PublishSubject<CarResponse> responseSubject;
    private final Observable<CarResponse> responseStream;
    private final Gson gson;
    private final DiaxResponseArrayDeserializer responseArrayDeserializer = new DiaxResponseArrayDeserializer();

    /**
     * Replaced on each connect event and closed on disconnect. It stays null until the first
     * connected vehicle is found.
     */
    private ConnectedCarResponseListener connectedCarResponseListener;


    @Inject LiveDongleProvider liveDongleProvider;
    @Inject GarageProvider garageProvider;
    @Inject
    VehicleStatusDatabaseService vehicleStatusDatabaseService;
    @Inject
    MileageManager mileageManager;
    @Inject
    ErrorProvider errorProvider;

    // ************************************************************************************************
    // ***************************************** DiaxReader *******************************************
    // ************************************************************************************************

    private DiaxReader() {

        // Must run first, because the connection subscription at the end of the constructor uses
        // the injected providers and services.
        DiaxReaderComponent.Producer.produce().inject(this);

        responseSubject = PublishSubject.create();

        // Null responses are dropped here, before the stream is shared, so no subscriber receives
        // null.
        Observable<CarResponse> publishedResponseStream =
                responseSubject.asObservable().filter(carResponse -> carResponse != null);

        // Publish with reference counting: one upstream subscription is shared by all subscribers.
        // The first subscriber starts it and the last one to leave ends it. Because the source is
        // a PublishSubject, responses emitted while nobody is subscribed are lost.
        Observable<CarResponse> responseStreamObservable = Observable.create(new OnSubscribeRefCount(OperatorPublish.create(publishedResponseStream)));

        // Buffers responses for subscribers that request fewer than are emitted, instead of
        // failing with a backpressure error.
        responseStream = responseStreamObservable.onBackpressureBuffer();

        // The array deserializer is kept in a field because missing also uses it to build
        // placeholder responses.
        gson = new GsonBuilder()
                .registerTypeAdapter(DiaxResponseBase[].class, responseArrayDeserializer)
                .registerTypeAdapter(BooleanValue.class, new BooleanValueDeserializer())
                .registerTypeAdapter(Value.class, new ValueDeserializer())
                .registerTypeAdapter(Unit.class, new UnitDeserializer())
                .registerTypeAdapter(IntValue.class, new IntValueDeserializer())
                .registerTypeAdapter(Ecu[].class, new EcuDeserializer())
                .registerTypeAdapter(Avs.class, new AvsDeserializer())
                .create();

        liveDongleProvider.checkVehicleConnectionStatus()
                .flatMap(this::handleConnectionEvent)
                .subscribe(new SubjectObserver<GarageVehicle>("diax Reader car connection status") {
                           @Override
                           public void onNext(GarageVehicle garageVehicle) {
                              if (garageVehicle != null) {
                                  connectedCarResponseListener = new ConnectedCarResponseListener(getResponseStream(), garageVehicle.getVehicleId(), vehicleStatusDatabaseService, errorProvider, mileageManager );
                              }
                           }
        });
    }

    /**
     * A connected event turns into a garage vehicle lookup by VIN, and a NullPointerException
     * during that lookup is logged and returns null. A disconnected event resets the mileage
     * manager, closes the current listener and returns null.
     */
    Observable handleConnectionEvent(VehicleConnectionEvent event){
        if (event.isConnected()) {
            try {
                return garageProvider.getGarageVehicleByVin(event.getVehicleVin());
            } catch (NullPointerException e) {
                Timber.i(e, "Npe at start - missing user entry!");
                return null;
            }
        }else{
            MileageManager.reset();
            try{
                // Any exception from close is swallowed, including the NullPointerException raised
                // when no vehicle has connected yet and the listener is still null.
                connectedCarResponseListener.close();
            }catch (Exception e){

            }
            return null;
        }
    }


    /**
     * Synchronized so that concurrent first calls build only one reader. The first call runs
     * injection and subscribes to connection events.
     */
    public static synchronized DiaxReader getInstance() {
        if (instance == null) {
            instance = new DiaxReader();
        }

        return instance;
    }

    /**
     * Reads the JSON for dataId, parses it as an array of responses and emits one of them. For
     * example, [invalid, valid A, valid B] emits A, and [invalid X, invalid Y] emits X. An empty
     * or null id, a missing object or an empty array emits nothing.
     */
    public void update(String dataId, DiagnosticState diagnosticState) {
        if (TextUtils.isEmpty(dataId) || diagnosticState.getObject(dataId) == null) {
            return;
        }

        try {
            String json = diagnosticState.getObject(dataId).toString();
            Object parsed = json == null ? null : gson.fromJson(new StringReader(json), DiaxResponseBase[].class);
            DiaxResponseBase[] diaxResponses = Primitives.wrap(DiaxResponseBase[].class).cast(parsed);
            if (diaxResponses.length > 0) {
                // first valid response wins, otherwise the first one is emitted
                DiaxResponseBase diaxResponse = diaxResponses[0];

                for (int i = 0; i < diaxResponses.length; i++) {
                    DiaxResponseBase tempResponse = diaxResponses[i];
                    if (tempResponse != null && tempResponse.isValid() == true) {
                        diaxResponse = tempResponse;
                        break;
                    }


                }
                responseSubject.onNext(diaxResponse);
            }
        } catch (Exception e) {
            // Parse and cast failures are logged at debug level, and nothing is emitted.
            Timber.d(e, "DiaxReader");
        }


    }


    /**
     * Emits a placeholder response from the array deserializer for a request that returned no
     * data. If that result is null, the stream filter drops it.
     */
    public void missing(String request) {
        CarResponse carResponse = responseArrayDeserializer.createMissing(request);
        responseSubject.onNext(carResponse);
    }


    public Observable<CarResponse> getResponseStream() {
        return responseStream;
    }


}
