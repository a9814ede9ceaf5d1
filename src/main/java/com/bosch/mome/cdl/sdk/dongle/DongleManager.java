/*
 * Coordinates one vehicle-diagnosis service session behind a lazily created singleton: it
 * configures and connects a DiaxServiceClient, sends data requests to it, and routes its responses
 * to the reader, the driving state, the firmware store and the recorder. Most calls that touch the
 * client are posted to one private HandlerThread, so starting, requesting and stopping run one at
 * a time in the order they were posted. initDiaX must run before anything that uses the client or
 * the stored context. The shared idle flag limits askFor to one outstanding single request: it is
 * cleared when a request is queued and set again by onIdle or by an avgroup reply. Responses
 * arrive through updateListener, which also triggers follow-up requests and engine-stop events.
 */
package com.bosch.mome.cdl.sdk.dongle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.bosch.diax.controller.android.DiaxService;
import com.bosch.mome.cdl.sdk.BuildConfig;
import com.bosch.mome.cdl.sdk.RecorderProvider;
import com.bosch.mome.cdl.sdk.api.dongle.dongle.LiveDongleProvider;
import com.bosch.mome.cdl.sdk.api.dongle.firmware.FirmwareProvider;
import com.bosch.mome.cdl.sdk.api.dongle.manual_vin.ManualVinStatusProvider;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.dongle.availablerequest.AvailableResponses;
import com.bosch.mome.cdl.sdk.dongle.carconfigstate.DiaxRbkeyManager;
import com.bosch.mome.cdl.sdk.dongle.connectionstate.DongleConnectionState;
import com.bosch.mome.cdl.sdk.dongle.diaxreader.AvGroup;
import com.bosch.mome.cdl.sdk.dongle.diaxreader.DiaxReader;
import com.bosch.mome.cdl.sdk.internal.ActiveStateListener;
import com.bosch.mome.cdl.sdk.internal.ConnectionListener2;
import com.bosch.mome.cdl.sdk.internal.DataMap;
import com.bosch.mome.cdl.sdk.internal.DataRequest;
import com.bosch.mome.cdl.sdk.internal.DiagnosticState;
import com.bosch.mome.cdl.sdk.internal.DiaxServiceClient;
import com.bosch.mome.cdl.sdk.internal.DiaxServiceClient.Language;
import com.bosch.mome.cdl.sdk.internal.DtcException;
import com.bosch.mome.cdl.sdk.internal.EventSubjectHolder;
import com.bosch.mome.cdl.sdk.internal.ObdRequestProvider;
import com.bosch.mome.cdl.sdk.internal.RecordedEvent;
import com.bosch.mome.cdl.sdk.internal.TaggedRequest;
import com.bosch.mome.cdl.sdk.managers.DiaXVersionRemoteDiagnosis;
import com.bosch.mome.cdl.sdk.managers.VciFactory;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;
import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Actions;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.internal.util.ActionSubscriber;
import rx.internal.util.InternalObservableUtils;

import timber.log.Timber;

public class DongleManager {


    public static final String DEFAULT_RB_KEY = "OBDII";

    public static final int MINIMAL_ENGINE_VALUE_FOR_START_TRIP = 350;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DongleManager instance;

    public static boolean IS_DEMO_MODE_GPS = false;
    /**
     * When true, every update received by updateListener forces the engine manager to stop the
     * engine.
     */
    public static boolean TEST_FLAG_TO_OFF_ENGINE = false;
    public static double MOCKED_ENGINE_SPEED = 200;
    public static double MOCKED_VEHICLE_SPEED = 0;
    public static double MOCKED_FUEL_LEVEL = 22;

    @Inject RecorderProvider recorderProvider;
    @Inject SDKProperties sdkProperties;
    @Inject LiveDongleProvider liveDongleProvider;

    @Inject @Preferences SharedPreferences preferences;
    @Inject Lazy<ManualVinStatusProvider> manualVinStatusProvider;
    @Inject SDKProperties sdkProps;
    @Inject FirmwareProvider firmwareProvider;
    @Inject EventSubjectHolder vciStatus;

    /**
     * Read once when the singleton is built and used to choose the askForList branch. initDiaX
     * reads the provider again for the "obdiiusage" property, so the two values can differ if the
     * provider's answer changes.
     */
    public final boolean obd2Used = new ObdRequestProvider().isObd2used();

    /**
     * The thread's looper backs the handler, and each Runnable posted to the handler runs on this
     * thread, one after another in posting order.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Stays null until the first initDiaX task runs on the handler thread. holdDiaX, bind and
     * unbind check it before use.
     */
    DiaxServiceClient diaxController;

    EngineManager engineManager;

    private boolean demoMode;
    private boolean bluetoothLeEnabled;
    private boolean firmwareReflashEnabled;

    TransparentModeConfiguration transparentMode;

    /**
     * The three static accessors go through getInstance, so calling any of them builds the
     * singleton, runs injection and starts the handler thread.
     */
    public static boolean isDemoMode() {
        return getInstance().demoMode;
    }

    public static boolean isBluetoothLeEnabled() {
        return getInstance().bluetoothLeEnabled;
    }

    public static boolean isFirmwareReflashEnabled() {
        return getInstance().firmwareReflashEnabled;
    }

    public static DongleManager getInstance() {
        if (instance == null) {
            instance = new DongleManager();
        }
        return instance;
    }

    /**
     * When set, it receives every update before the reader does.
     */
    BaseDrivingState drivingState;

    public void setBaseDrivingState(BaseDrivingState baseDrivingState) {
        drivingState = baseDrivingState;
    }

    private DongleManager() {
        // Injection has to come first because sdkProperties is read a few lines below.
        DongleManagerComponent.Producer.produce().inject(this);
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        engineManager = EngineManager.getInstance();
        demoMode = sdkProperties.getBooleanProperty("demoMode").getValue();
        bluetoothLeEnabled = sdkProperties.getBooleanProperty("bluetoothLE").getValue();
        firmwareReflashEnabled = sdkProperties.getBooleanProperty("firmwareReflash").getValue();
        transparentMode = new TransparentModeConfiguration();
    }

    /* Used for diaX restart/startup */
    Context context;

    /**
     * Same as a normal start: no manual VIN and no forced restart.
     */
    public void initDiaX(Context context) {
        initDiaX(context, null, false);
    }

    /**
     * Only the context is stored at once, so getters that read it (isDiaXServiceRunning,
     * restartDiax) see it immediately. The rest runs later on the handler thread: it disconnects,
     * rebuilds the properties, connects, saves the VCI settings, posts a restart command when
     * needsReboot says so, and finally queues an RPM request.
     */
    public void initDiaX(
            final Context context, final String manualVin, final boolean forceRestart) {
        this.context = context;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (diaxController == null) {
                    diaxController =
                            new DiaxServiceClient(updateListener, diaxListener);
                }
                // Disconnecting first means a repeated init or restart never adds a second binding
                // on top of the old one.
                diaxController.disconnect(DongleManager.this.context, false);

                Properties properties = new Properties();
                {
                    properties.put("dbkey", DiaxRbkeyManager.getDbkey());
                    properties.put("country", "DE");
                    properties.put("obdiiusage", String.valueOf(new ObdRequestProvider().isObd2used()));
                    // An explicit manualVin always wins. Otherwise the stored manual VIN is used
                    // only when VinReader.notSupportedAvailable() is false. Example:
                    // restartDiax("ABC") sets fixedvin to "ABC"; restartDiax() with a stored VIN
                    // "XYZ" sets fixedvin to "XYZ" in that case; with nothing stored, no fixedvin
                    // key is added.
                    if (!TextUtils.isEmpty(manualVin)) {
                        properties.put("fixedvin", manualVin);
                    } else if (!VinReader.notSupportedAvailable()) {
                        String mVin = manualVinStatusProvider.get().readManualVin();
                        if (!TextUtils.isEmpty(mVin)) {
                            properties.put("fixedvin", mVin);
                        }
                    }
                }
                // Assigned before connect is called below, so the new settings are in place when
                // the client connects.
                diaxController.properties = properties;
                diaxController.connect(DongleManager.this.context);
                DiaxServiceClient.saveVciSettings(DongleManager.this.context, VciFactory.class,
                        isDemoMode() ? 1 : 3);
                // needsReboot is called even when forceRestart is true, because it also saves the
                // language and the VCI state as side effects.
                boolean reboot = needsReboot(forceRestart);
                if (reboot) {
                    diaxController.createStartIntent(DiaxService.Command.RESTART.ordinal(),
                            DongleManager.this.context);
                }
                requestForEngine();
            }
        });
    }

    /**
     * Each check runs on every call: a language change, a database switch or a VCI state change
     * all persist their new value and request a reboot. The result is true if any of them changed
     * something or the caller forced a restart.
     */
    private boolean needsReboot(boolean forceRestart) {
        boolean needRebootForLanguage = false;
        boolean needRebootForDatabase = false;
        boolean needRebootForFirmware = false;
        boolean needRebootForVci = false;
        Context context = this.context;

        if (fixLanguage(context)) {
            needRebootForLanguage = true;
        }

        if (switchDatabase(context)) {
            needRebootForDatabase = true;
        }
        // The firmware string comes from the last /vci update, so on the first init it may still
        // be null and this step is skipped. Example: firmware for which
        // isFirmwareBiggerOrEqual4_9_0 returns false while VciFactory.getState() returns 0 leads
        // to setState(1) and a reboot; the next init finds state 1 and needs no reboot for this
        // reason.
        if (transparentMode != null) {
            String firmware = transparentMode.getFirmware();
            if (firmware != null) {
                boolean isFirmwareBiggerOrEqual4_9_0 =
                        transparentMode.isFirmwareBiggerOrEqual4_9_0(firmware);
                int state = VciFactory.getState();
                if (isFirmwareBiggerOrEqual4_9_0) {
                    if (state != 0) {
                        VciFactory.setState(0);
                        needRebootForFirmware = true;
                    }
                } else {
                    if (state != 1) {
                        VciFactory.setState(1);
                        needRebootForVci = true;
                    }
                }
            }
        }

        return forceRestart
                || needRebootForLanguage
                || needRebootForDatabase
                || needRebootForFirmware
                || needRebootForVci;
    }

    /**
     * Starts from the build's default language and replaces it only for English or French device
     * locales; any other locale keeps the build default. Example: a fr_CA locale matches because
     * only the language part "fr" is compared. If the saved service language differs, the new one
     * is saved and true is returned.
     */
    private boolean fixLanguage(Context context) {
        boolean needReboot = false;
        String currentLanguage = DiaxServiceClient.getLanguage(context);
        Locale locale = context.getResources().getConfiguration().locale;
        Language appLanguage = BuildConfig.APP_LANGUAGE;
        if (Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            appLanguage = Language.en;
        } else if (Locale.FRANCE.getLanguage().equals(locale.getLanguage())) {
            appLanguage = Language.fr;
        }
        if (!currentLanguage.equals(appLanguage.toString())) {
            needReboot = true;
            DiaxServiceClient.saveLanguage(context, appLanguage);
        }
        return needReboot;
    }

    private boolean switchDatabase(Context context) {
        DiaxRbkeyManager.getCurrentDatabase(context);
        // Only isRestartNeeded decides the result; the value of getCurrentDatabase is not used
        // here.
        return DiaxRbkeyManager.isRestartNeeded(context);
    }


    /**
     * Runs on the handler thread after any earlier posted tasks, so a preceding initDiaX has
     * already created the client. Request errors are only logged.
     */
    public void requestForEngine() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    diaxController.sendRequest("/ecu/OBDII/av/RPM", null);
                } catch (DtcException | TaggedRequest e) {
                    Timber.d(e, "requestForEngine");
                }
            }
        });
    }

    /**
     * Cleared when askFor or askForList queues work. Set again by onIdle or by an avgroup reply
     * that carries a uuidlink. askFor sends nothing while it is false.
     */
    boolean idle = true;

    /**
     * Clears idle at once, on the caller's thread, then builds and subscribes the request pipeline
     * on the handler thread. A null request, an empty list or any exception while building it ends
     * the task with nothing sent.
     */
    public void askForList(final DataRequest groupRequest) {
        idle = false;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (groupRequest == null) {
                    return;
                }
                try {
                    if (groupRequest.requests.toArray(new String[groupRequest.requests.size()]) == null
                            || groupRequest.requests.toArray(new String[groupRequest.requests.size()]).length <= 0) {
                        return;
                    }

                    final String[] groups = groupRequest.requests.toArray(
                            new String[groupRequest.requests.size()]);


                    // In OBD-II mode each name is sent on its own, with short names expanded:
                    // "RPM" becomes "/ecu/OBDII/av/RPM", while "/vci" is sent as given. reduce
                    // only folds the stream into one item so that map can return a single TRUE.
                    Observable<Boolean> task =
                            obd2Used ? Observable.from(groups)

                                    .doOnNext(new Action1<String>() {
                                        @Override
                                        public final void call(String s) {
                                            if (s.startsWith("/")) {
                                                requestData(s, null);
                                            } else {
                                                requestData(
                                                        String.format("/ecu/OBDII/av/%s", s),
                                                        null);
                                            }
                                        }
                                    }).reduce(0, InternalObservableUtils.COUNTER)

                                    .map(new Func1<Integer, Boolean>() {
                                        @Override
                                        public final Boolean call(Integer s) {
                                            return Boolean.TRUE;
                                        }
                                    })

                                    : AvailableResponses.getInstance().getSources()

                                    .collect(
                                            new Func0<ArrayMap<String, ArrayList<String>>>() {
                                                @Override
                                                public final ArrayMap<String, ArrayList<String>> call() {
                                                    return new ArrayMap<>();
                                                }
                                            },

                                            new Action2<ArrayMap<String, ArrayList<String>>, String>() {
                                                @Override
                                                public final void call(
                                                        ArrayMap<String, ArrayList<String>> map, String source) {
                                                    map.put(source, new ArrayList<String>(8));
                                                }
                                            })

                                    .map(new Func1<ArrayMap<String, ArrayList<String>>, Boolean>() {
                                        @Override
                                        public final Boolean call(ArrayMap<String, ArrayList<String>> map) {
                                            int i = 0, j = groups.length;
                                            while (i < j) {
                                                String request = groups[i];
                                                if (request.startsWith("/")) {
                                                    requestData(request, null);
                                                } else {
                                                    // The source returned must be one of the keys
                                                    // collected above, since the list is looked up in
                                                    // that map and appended to without a null check.
                                                    String source = AvailableResponses.getInstance().getSource(request);
                                                    List<String> tmp = map.get(source);
                                                    tmp.add(request);
                                                }
                                                ++i;
                                            }
                                            for (String source : map.keySet()) {
                                                String request = String.format("/ecu/%s/avgroup", source);
                                                requestData(request, new AvGroup(map.get(source)));
                                            }
                                            return true;
                                        }
                                    });


                    // The requests are only sent once the pipeline is subscribed. The subscriber
                    // ignores the value and completion; errors go to
                    // InternalObservableUtils.ERROR_NOT_IMPLEMENTED.
                    Subscriber subscriber = new ActionSubscriber(
                            Actions.empty(), InternalObservableUtils.ERROR_NOT_IMPLEMENTED, Actions.empty()
                    );

                    task.subscribe(subscriber);
                } catch (Exception e) {
                    Timber.d(e, "threading error, lock?");
                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Calls made while another request is outstanding are dropped, not queued. The first accepted
     * call clears idle before posting, so a second call right after it is ignored too.
     */
    public void askFor(final String uuidlink) {
        if (idle) {

            idle = false;

            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        requestData(uuidlink, null);
                    } catch (Exception e) {
                        Timber.d(e, "threading error, lock?");
                    }
                }
            };
            handler.post(runnable);
        }
    }

    /**
     * A group is converted with parse() before sending, and each sent path is also saved as a
     * recorded request event. If sending throws, including a NullPointerException when the client
     * was never created, the full path is marked missing in the reader and nothing is recorded.
     */
    final void requestData(String path, AvGroup group) {
        try {
            diaxController.sendRequest(path, group != null ? group.parse() : null);
            recorderProvider.save(RecordedEvent.request(path))
                    .subscribe(new ErrorObserver("recorder request error"));
        } catch (DtcException | TaggedRequest | NullPointerException e) {
            diaxReader.missing(path);
        }
    }

    /**
     * Shared singleton that receives ordinary responses and missing-item marks.
     */
    DiaxReader diaxReader = DiaxReader.getInstance();
    /**
     * Filled from the /vci version only while remote diagnosis is active; it is empty until then.
     */
    String firmwareVersion = "";

    /**
     * All three state callbacks are empty, so state changes reported through this listener have no
     * effect here.
     */
    ActiveStateListener diaxListener = new ActiveStateListener() {

        @Override
        public void onStarted() {
        }

        @Override
        public void onActive() {
        }

        @Override
        public void onInactive() {
        }

    };

    /**
     * Reads the context stored by initDiaX, so it needs initDiaX to have run at least once.
     */
    public boolean isDiaXServiceRunning() {
        boolean running = DiaxServiceClient.isServiceRunning(context);
        return running;
    }

    /**
     * Disconnects with true, unlike the false used at init, and then starts polling until the
     * service process has stopped.
     */
    public void stopDiaX() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                diaxController.disconnect(context, true);
                notifyObserversThatDiaxIsOff();
            }
        });
    }

    public DiaxServiceClient getDiaxController(){
        return diaxController;
    }

    /**
     * Each check is scheduled 500 ms later on the handler thread, so polling never blocks the
     * caller.
     */
    public void notifyObserversThatDiaxIsOff() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkDiaxServicesUntilShutdown();
            }
        }, 500);
    }

    private Subscriber diaxOffSubscriber;

    public void setDiaxOffSubscriber(Subscriber diaxOffSubscriber) {
        this.diaxOffSubscriber = diaxOffSubscriber;
    }

    /**
     * Keeps scheduling itself while the service is still running. Once it stops, the registered
     * subscriber gets onNext(true) once; if none is registered, the polling just ends. onCompleted
     * is never sent.
     */
    public void checkDiaxServicesUntilShutdown() {
        boolean running = DiaxServiceClient.isServiceRunning(context);
        if (!running) {
            if (diaxOffSubscriber != null) {
                diaxOffSubscriber.onNext(true);
            }
        } else {
            notifyObserversThatDiaxIsOff();
        }
    }

    /**
     * Both overloads reuse the context from the last initDiaX and force a restart, whatever
     * needsReboot finds.
     */
    public void restartDiax() {
        initDiaX(context, null, true);
    }

    public void restartDiax(String manualVin) {
        initDiaX(context, manualVin, true);
    }

    /**
     * Callback given to DiaxServiceClient; all response and missing-item handling goes through it.
     */
    ConnectionListener2 updateListener = new ConnectionListener2() {

        private DongleManager dongleManager = DongleManager.this;

        @Override
        public void onIdle() {
            idle = true;
        }

        // Publishes the value 1 on the shared VCI status subject and forces an engine stop.
        @Override
        public void onLostVci() {
            vciStatus.subject.onNext((short) 1);
            EngineManager.getInstance().forceToEngineStop();
        }

        // Handling order: the test flag, remote-diagnosis firmware capture, the driving state,
        // firmware persistence for /vci, the avgroup follow-up and then the reader and recorder.
        // The method always returns false.
        @Override
        public boolean update(String path, DiagnosticState iData) {
            if (TEST_FLAG_TO_OFF_ENGINE) {
                engineManager.forceToEngineStop();
            }
            //When in remote diagnosis we need firmware which comes from stream /vci
            if (DiaXVersionRemoteDiagnosis.getInstance().isInRemoteDiagnosis()) {
                // Clears the remote flag before notifying, so the remote-diagnosis check in the
                // later /vci block sees it cleared and the version is reported only once per /vci
                // message.
                if (path.equals("/vci")) {
                    DataMap map = iData.getObject("/vci");
                    if (map != null) {
                        try {
                            DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(false);
                            Object version = map.map.get("version");
                            dongleManager.firmwareVersion =
                                    DataMap.NULL.equals(version) ? "" : version.toString();
                        } catch (Exception e) {
                            Timber.d(e, "DongleManager wtf crash");
                        }
                        DiaXVersionRemoteDiagnosis.getInstance()
                                .notifyDiaXVersion(dongleManager.firmwareVersion);
                    }
                }
            }
            if (drivingState != null) {
                drivingState.handleUpdate(path, iData);
            }


            // Every /vci message updates the firmware used by needsReboot at the next init. When
            // parseVersion splits the string into exactly two parts, the full string and the
            // second part are persisted separately.
            if (path.equals("/vci")) {
                DataMap map = iData.getObject("/vci");
                if (map != null) {
                    try {
                        Object version = map.map.get("version");
                        String stringVersion;
                        if (DataMap.NULL.equals(version)) {
                            stringVersion = "";
                        } else {
                            stringVersion = version.toString();
                        }

                        if (transparentMode != null) {
                            transparentMode.setCurrentFirmware(stringVersion);
                        }

                        if (firmwareProvider != null) {
                            String[] cleanupAndParseVersion =
                                    DiaXVersionRemoteDiagnosis.parseVersion(stringVersion);

                            if (cleanupAndParseVersion != null && cleanupAndParseVersion.length == 2) {
                                firmwareProvider.persistDongleIdAndFirmware(stringVersion);
                                firmwareProvider.persistFirmwareVersion(cleanupAndParseVersion[1]);
                            }
                        }
                        if (DiaXVersionRemoteDiagnosis.getInstance().isInRemoteDiagnosis()) {
                            DiaXVersionRemoteDiagnosis.getInstance().setInRemoteDiagnosis(false);
                            DiaXVersionRemoteDiagnosis.getInstance().notifyDiaXVersion(stringVersion);
                        }
                    } catch (Exception e) {
                        Timber.d(e, "DongleMgr wtf crash");
                    }
                }
            }


            // An avgroup reply carrying a uuidlink sets idle so that askFor accepts the follow-up
            // request for that link. It then returns early, so this reply reaches neither the
            // reader nor the recorder.
            try {
                if (!TextUtils.isEmpty(path) &&
                        path.endsWith("avgroup") &&
                        iData.getObject(path) != null &&
                        iData.getObject(path).map.containsKey("uuidlink")) {
                    idle = true;
                    askFor(iData.getObject(path).getString("uuidlink"));
                    return false;
                }
            } catch (Exception e) {
                Timber.d(e, "DongleMgr ask for uuid");
            }
            dongleManager.diaxReader.update(path, iData);

            // Every non-empty path except exactly "progress" is recorded, so "/x/progress" is
            // recorded and never reaches the else branch. That branch handles the plain "progress"
            // path (and null or empty paths, which do nothing): a progress value of 1 sets the
            // live dongle state to CONNECTING.
            if (!TextUtils.isEmpty(path) && !"progress".equals(path)) {
                recorderProvider.save(RecordedEvent.response(path, iData))
                        .subscribe(new ErrorObserver("recorder response error"));
            } else if (path != null && path.indexOf("progress") != -1) {
                Number progress = iData.getIntegerValue(path);
                if (progress != null) {
                    if (progress.intValue() == 1) {
                        liveDongleProvider.setConnectionState(DongleConnectionState.CONNECTING);
                    }
                }
            }
            return false;
        }


        @Override
        public void onMissingItem(String path) {
            // Only the last path segment is passed to the reader. Example: "/ecu/OBDII/av/RPM"
            // gives "RPM", which also forces an engine stop, as does "VSS". This differs from
            // requestData, which passes the full path on send failure.
            if (path.contains("/av/")) {
                String source = path.substring(path.lastIndexOf("/") + 1);
                if (source.equals("RPM") || source.equals("VSS")) {
                    engineManager.forceToEngineStop();
                }
                dongleManager.diaxReader.missing(source);
            }
            // Missing items are recorded as responses with null data.
            if (!TextUtils.isEmpty(path)) {
                recorderProvider.save(RecordedEvent.response(path, null))
                        .subscribe(new ErrorObserver("recorder response error"));
            }
        }
    };

    private String vehicleVin;

    public String getVehicleVin() {
        return vehicleVin;
    }

    public void setVehicleVin(String vin) {
        this.vehicleVin = vin;
    }

    /**
     * In-memory value only; the persisted copy under "DongleMACaddr" is handled by
     * persistDongleMac, clearMac and getAvailablePersistedDongleMac.
     */
    private String dongleMac = null;

    public String getDongleMAC() {
        return dongleMac;
    }

    public void setDongleMAC(String mac) {
        this.dongleMac = mac;
    }

    public void persistDongleMac(String mac) {
        new StringPreference(preferences, "DongleMACaddr").set(mac);
    }

    public void clearMac() {
        new StringPreference(preferences, "DongleMACaddr").delete();
    }

    /**
     * Returns the stored MAC without checking it when Bluetooth is off, or when a bonded device
     * has that address; otherwise null. Example: with Bluetooth on and a stored MAC that is no
     * longer bonded, the result is null. Without a default adapter the NullPointerException is
     * caught and null is returned.
     */
    public String getAvailablePersistedDongleMac() {
        String mac = new StringPreference(preferences, "DongleMACaddr").get();

        BluetoothAdapter mBLA = BluetoothAdapter.getDefaultAdapter();
        try {
            if (mBLA.getState() == BluetoothAdapter.STATE_OFF) {
                return mac;
            }

            for (BluetoothDevice device : mBLA.getBondedDevices()) {
                if (device.getAddress().equals(mac)) {
                    return mac;
                }
            }
        } catch (NullPointerException e) {
            Timber.d(e, "No adapter available! Most probably app runs on emulator.");
        }

        return null;
    }

    /**
     * Posted like the other commands, so it runs after any init or stop already queued, and it
     * does nothing before initDiaX has created the client.
     */
    public void holdDiaX() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (diaxController != null && context != null) {
                    diaxController.createStartIntent(DiaxService.Command.HOLD.ordinal(), context);
                }
            }
        });
    }

    /**
     * Unlike the posted commands, bind and unbind run directly on the caller's thread.
     */
    public void unbind() {
        if (diaxController != null && context != null) {
            diaxController.disconnect(context, true);
        }
    }

    public void bind() {
        if (diaxController != null && context != null) {
            diaxController.connect(context);
        }
    }
}
