package com.bosch.mome.cdl.sdk.dongle;

import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.model.diax.response.DiaxResponse;
import com.bosch.mome.cdl.sdk.tools.rx.DiaxStreamObserver;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Derives the engine's on/off state from RPM responses. The stream starts as off, and the
 * subscription is made when the single instance is first created.
 */
public class EngineManager {

    private static EngineManager instance;
    private final BehaviorSubject<EngineState> engineStateSubject = BehaviorSubject.create(new EngineState());
    private final int missingLimit = 3;
    private int missingCount;

    public static EngineManager getInstance() {
        if (instance == null) {
            instance = new EngineManager();
        }
        return instance;
    }

    private EngineManager() {
        DiaxReader.getInstance().getResponseStream().ofType(DiaxResponse.RPM.class)
                .subscribe(new DiaxStreamObserver<DiaxResponse.RPM>("EngineManager") {
                    @Override
                    public void onNext(DiaxResponse.RPM o) {
                        // engine counts as running above 350 rpm
                        if (o.isValid() && !engineStateSubject.getValue().isEngineOn() && o.getValue() > 350.0) {
                            engineStateSubject.onNext(new EngineState(true));
                            // The missing count is reset here and on every other valid response.
                            missingCount = 0;
                        } else if (o.isMissing()) {
                            missingCount++;
                            // With a limit of 3, the third consecutive missing response turns the
                            // engine off. Further missing responses change nothing.
                            if (missingCount >= missingLimit) {
                                if (engineStateSubject.getValue().isEngineOn()) {
                                    engineStateSubject.onNext(new EngineState(false));
                                }
                            }
                        } else if (o.isValid()) {
                            missingCount = 0;
                        }
                    }
                });
    }

    public void forceToEngineStop() {
        // Puts the count past the limit, as if enough missing responses had already arrived.
        missingCount = missingLimit + 1;
        if (engineStateSubject.getValue().isEngineOn()) {
            engineStateSubject.onNext(new EngineState(false));
        }
    }

    /**
     * @return the engine state stream, starting with the last known state.
     */
    public Observable<EngineState> getCachedEngineState() {
        return engineStateSubject.asObservable();
    }

}
