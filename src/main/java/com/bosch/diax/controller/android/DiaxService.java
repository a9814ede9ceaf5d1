/*
 * Runs a diagnostics controller inside an Android service, with every command handled one at a
 * time on a dedicated handler thread. Intents reach onStartCommand and client messages reach the
 * Messenger, and both become Command messages for ServiceHandler. Its START case builds the
 * database list, resource provider and DiagnosticsController, and EXECUTE then runs the controller
 * and reposts itself with the interval it returns. A DelayWatcher thread reads the handler's
 * timing fields every five seconds and, when execution stalls, reposts EXECUTE, then sends STOP,
 * and finally stops the service. Registered client Messengers receive integer-coded broadcasts of
 * controller events, and a second binder, dataBinder, gives read access to the running session,
 * which exists only between START and release.
 */
package com.bosch.diax.controller.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;

import com.bosch.mome.cdl.sdk.R;
import com.bosch.mome.cdl.sdk.internal.DataAccess;
import com.bosch.mome.cdl.sdk.internal.DiagnosticsController;
import com.bosch.mome.cdl.sdk.internal.DatabaseLoader;
import com.bosch.mome.cdl.sdk.internal.DiaxServiceClient;
import com.bosch.mome.cdl.sdk.internal.Configuration;
import com.bosch.mome.cdl.sdk.internal.FileBackedContext;
import com.bosch.mome.cdl.sdk.internal.DataMap;
import com.bosch.mome.cdl.sdk.internal.OutputCapture;
import com.bosch.mome.cdl.sdk.internal.ParcelableInteger;
import com.bosch.mome.cdl.sdk.internal.ParcelableNumber;
import com.bosch.mome.cdl.sdk.internal.PidEventHandler;
import com.bosch.mome.cdl.sdk.internal.ReporterFactory;
import com.bosch.mome.cdl.sdk.internal.DtcException;
import com.bosch.mome.cdl.sdk.internal.ResourceProvider;
import com.bosch.mome.cdl.sdk.internal.ResultStore;
import com.bosch.mome.cdl.sdk.internal.ServiceController;
import com.bosch.mome.cdl.sdk.internal.ServiceRequest2;
import com.bosch.mome.cdl.sdk.internal.StepException;
import com.bosch.mome.cdl.sdk.internal.SdkException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.PatternSyntaxException;

/**
 * onCreate must build serviceHandler and messenger before onStartCommand or onBind use them;
 * onDestroy tears them down in a fixed order.
 */
public class DiaxService extends Service {


    public static final String MSG_ID_SEQUENCE_ACTIVITY = "com.bosch.diax.sequenceactivity";

    /**
     * Constant names, read through name(), are used as keys in intent extras and message bundles;
     * CMD, PARAMETERS and KEY are the ones read or written here.
     */
    public enum ExtraKey {
        DBNAME,
        AVSHORTNAME,
        ECUNAME,
        KEY,
        CMD,
        PARAMETERS,
    }

    /**
     * Notification id shared by the status notification and startForeground.
     */
    private final static int HASH_ID = 76342871;
    /**
     * Separate id for the delay notice, so it can be cancelled without touching the status
     * notification.
     */
    private final static int HASH_ID_PROGBAR = 76342872;
    /**
     * Activity class opened from notifications; starts as the application class from
     * ApplicationInfo and is replaced by any "classname" extra in a start intent; while it is
     * null, updateNotification posts nothing.
     */
    private String className;
    /**
     * Set at construction; the notification caption shows the time elapsed since then.
     */
    private long startTime;
    /**
     * Volatile because dataBinder reads it on binder threads and onDestroy sets it to null, so
     * each data call checks it for null first.
     */
    private volatile ServiceHandler serviceHandler;
    private Messenger messenger;
    private NotificationManager notificationManager;
    /**
     * Set to true by any start delivered with START_FLAG_REDELIVERY and never reset;
     * dataBinder.isConnected reports it.
     */
    private boolean redelivered;
    private volatile Looper looper;
    /**
     * Shown in captions until onCreate replaces it with the application's label.
     */
    private String appLabel = "-";
    @Override
    public IBinder onBind(Intent intent) {

        IBinder b = null;
        // The intent's MIME type picks the interface: "MSG" binds to the command Messenger, "DATA"
        // to dataBinder, and any other type gets a null binder.
        if (intent.getType().equals("MSG")) {

            b = messenger.getBinder();
        } else if (intent.getType().equals("DATA")) {
            b = this.dataBinder;
        }
        return b;
    }

    public DiaxService() {
        // Starts the elapsed-time clock shown in the notification caption.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Kept for both the status notification and the DelayWatcher's delay notices.
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // All commands run in order on this thread rather than on the main thread, so the blocking
        // controller calls made by EXECUTE do not stall the UI thread.
        final HandlerThread thread = new HandlerThread("DiaXService", Process.THREAD_PRIORITY_MORE_FAVORABLE);
        thread.start();

        ApplicationInfo ai = getApplicationInfo();
        className = ai.className;
        // Reads the application label, which is used as the caption prefix.
        CharSequence label = getString(ai.labelRes);
        if (label != null) {
            appLabel = label.toString();
        }

        looper = thread.getLooper();
        // The ServiceHandler constructor also starts the DelayWatcher thread, so the watchdog runs
        // from service creation on.
        this.serviceHandler = new ServiceHandler(this, looper);
        // Clients bound with type "MSG" send Messages through this Messenger straight into
        // serviceHandler.
        this.messenger = new Messenger(this.serviceHandler);
    }

    @Override
    public void onDestroy() {

        // Clients get code 6 while the handler still exists; then the watcher is interrupted,
        // which ends its sleep loop, and resources are released only if a session is running.
        this.serviceHandler.broadcast(6, null);
        this.notificationManager.cancel(HASH_ID);
        serviceHandler.workerThread.interrupt();
        if (serviceHandler.running) {
            serviceHandler.releaseResources(false);
        }
        // Quitting the looper drops any queued EXECUTE or START messages before the handler
        // reference is cleared; once it is null, dataBinder calls return defaults.
        looper.quit();
        this.serviceHandler = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent,
                              int flags,
                              int startId) {

        // Only the redelivery bit is tested; other start flags leave redelivered unchanged.
        if ((flags & Service.START_FLAG_REDELIVERY) == Service.START_FLAG_REDELIVERY) {

            redelivered = true;
        }

        // A sticky restart after the process was killed delivers a null intent, and then no
        // command is posted.
        if (intent != null) {

            Message msg = serviceHandler.obtainMessage();
            // CMD carries a Command ordinal; an intent without it is treated as START.
            msg.what = intent.getIntExtra(ExtraKey.CMD.name(), Command.START.ordinal());
            msg.arg1 = startId;
            msg.arg2 = flags;
            final Bundle bundle = intent.getExtras();
            msg.setData(bundle);
            // A "classname" extra changes the activity that notifications open from this point on.
            if (bundle != null && bundle.getString("classname") != null) {
                className = bundle.getString("classname");
            }
            serviceHandler.sendMessage(msg);
        }


        // Asks the system to recreate the service after it is killed, with a null intent.
        return START_STICKY;
    }

    public ServiceHandler getServiceHandler() {

        return this.serviceHandler;
    }

    /**
     * Posts the status notification and keeps the service in the foreground. ready=true uses the
     * connected icon with sound and all defaults; false uses the searching text silently. It
     * returns null when className is null, and returns the notification unposted when the class
     * cannot be loaded.
     */
    protected final Notification updateNotification(
            final boolean ready) {

        Notification notification = null;
        if (className != null) {

            boolean doNotify;

            final CharSequence tickerText;
            if (ready) {

                tickerText = getText(R.string.library_text_service_ready);
                notification =
                        new Notification(R.drawable.connected32x32, tickerText, System.currentTimeMillis());
                doNotify = true;
            } else {

                tickerText = getText(R.string.library_text_service_searching);
                notification =
                        new Notification(R.drawable.disconnected32x32, tickerText, System.currentTimeMillis());
                doNotify = false;
            }

            // Caption

            final StringBuffer caption = new StringBuffer(appLabel);

            // Elapsed seconds split into hours, minutes and seconds; 3725 s gives 1 h, 2 min, 5 s,
            // formatted as " [001:02:05]".
            long elapsedTot = (System.currentTimeMillis() - startTime) / 1000;
            long elapsedHrs = elapsedTot / 3600;
            long elapsedMin = (elapsedTot - (elapsedHrs * 3600)) / 60;
            long elapsedSec = (elapsedTot - (elapsedHrs * 3600) - (elapsedMin * 60));
            caption.append(String.format(" [%03d:%02d:%02d]", elapsedHrs, elapsedMin, elapsedSec));


            try {
                // className must name a loadable class; otherwise ClassNotFoundException skips
                // posting and startForeground altogether.
                final PendingIntent contentIntent =
                        PendingIntent.getActivity(this,
                                0,
                                new Intent(this, Class.forName(className)),
                                0);
                notification.setLatestEventInfo(this, tickerText, caption.toString(), contentIntent);


                if (doNotify) {
                    notification.sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                    notification.defaults = Notification.DEFAULT_ALL;
                }
                // A SecurityException from notify is ignored so that startForeground still runs.
                try {
                    this.notificationManager.notify(HASH_ID, notification);
                } catch (SecurityException se) {
                }
                // A new status supersedes any delay notice left by the DelayWatcher.
                this.notificationManager.cancel(HASH_ID_PROGBAR);
                // Repeated calls reuse HASH_ID, so they update the same foreground notification.
                startForeground(HASH_ID, notification);
            } catch (ClassNotFoundException e) {
            }
        }
        return notification;
    }

    /**
     * Watchdog that runs on its own thread and sees the handler only through its executing flag,
     * totalExecTime and executionCount. owner and service both end up as the same service
     * instance, because ServiceHandler creates it with this.service as both outer instance and
     * argument.
     */
    class DelayWatcher implements Runnable {
        private DiaxService owner;
        private DiaxService service;
        private ServiceHandler handler;


        public DelayWatcher(DiaxService service, ServiceHandler handler) {
            owner = DiaxService.this;
            this.service = service;
            this.handler = handler;
        }


        @Override
        public void run() {

            int count = 0;
            String tickerText;
            Notification notification;

            try {
                while (true) {

                    // Checks every five seconds; interrupting the thread here (onDestroy) ends the
                    // loop through the catch below.
                    Thread.sleep(5000);
                    // totalExecTime holds the end time of the last EXECUTE run, or the handler's
                    // creation time if none has run yet, so delay is the idle time since then.
                    long delay = System.currentTimeMillis() - handler.totalExecTime;
                    // A stall is more than 30 s since the last run with no run in progress. The
                    // reposted EXECUTE carries the current executionCount, so it passes the
                    // handler's count check.
                    if (!handler.executing.get() && delay > 30000) {
                        Message msgEx = handler.obtainMessage();
                        msgEx.what = Command.EXECUTE.ordinal();
                        Bundle bl = msgEx.getData();
                        bl.putInt("execcont", handler.executionCount);
                        handler.sendMessage(msgEx);
                        tickerText = String.format("Delay: %d", delay);
                        if (service.className != null) {
                            notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
                            try {
                                final PendingIntent contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, Class.forName(service.className)), 0);
                                notification.setLatestEventInfo(service, tickerText, service.appLabel, contentIntent);
                                service.notificationManager.notify(HASH_ID_PROGBAR, notification);
                            } catch (ClassNotFoundException e) {
                            }
                        }

                        count++;
                        // Consecutive stalls escalate. Stalls start near 35 s; the sixth one, near
                        // 60 s, sends STOP, and STOP is sent again on every later stall.
                        if (count > 5) {
                            tickerText = String.format("Delay: %d", delay);
                            if (service.className != null) {
                                notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
                                try {
                                    final PendingIntent contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, Class.forName(service.className)), 0);
                                    notification.setLatestEventInfo(service, tickerText, service.appLabel, contentIntent);
                                    service.notificationManager.notify(HASH_ID_PROGBAR, notification);
                                } catch (ClassNotFoundException e) {
                                }
                            }
                            handler.sendEmptyMessage(Command.STOP.ordinal());
                        }
                        // On the eleventh consecutive stall, near 85 s, the service stops itself,
                        // and onDestroy then interrupts this thread.
                        if (count > 10) {
                            tickerText = String.format("Delay: %d", delay);
                            if (service.className != null) {
                                notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
                                try {
                                    final PendingIntent contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, Class.forName(service.className)), 0);
                                    notification.setLatestEventInfo(service, tickerText, service.appLabel, contentIntent);
                                    service.notificationManager.notify(HASH_ID_PROGBAR, notification);
                                } catch (ClassNotFoundException e) {
                                }
                            }
                            service.stopSelf();
                        }
                    } else {
                        // Any healthy check clears the delay notice and restarts the escalation
                        // count.
                        owner.notificationManager.cancel(HASH_ID_PROGBAR);
                        count = 0;
                    }
                }


            } catch (InterruptedException ie) {
            }


        }
    }

    //-----------------------------------------------------------------------------------------------
    // PID Event Handler
    //-----------------------------------------------------------------------------------------------

    public static final class ServiceHandler extends Handler implements PidEventHandler {

        /**
         * True only while executor.initialize() runs in EXECUTE; it is atomic because the
         * DelayWatcher thread reads it.
         */
        private AtomicBoolean executing;
        /**
         * Reply Messengers of registered clients. Changed only on the handler thread;
         * dataBinder.getCount reads its size from binder threads.
         */
        ArrayList<Messenger> clients;
        /**
         * Generation number for EXECUTE messages. Each message carries the value it was posted
         * with, and only a match runs. If the watcher and the normal reschedule both post 7, the
         * first one runs and moves the count to 8, and the second is dropped.
         */
        private int executionCount;
        /**
         * True from a START with a non-empty bundle until releaseResources; EXECUTE does nothing
         * while it is false.
         */
        private boolean running;
        private DiagnosticsController executor;
        private DiaxService service;
        /**
         * Set by onStart and cleared by onStop; it picks the notification state.
         */
        private boolean onHold;
        private ArrayList<String> databaseNames;
        /**
         * Moving average of run time, weighted 9:1 and reset to 100 on START; from 100, a 300 ms
         * run gives (900 + 300) / 10 = 120.
         */
        private long averageExecTime;
        /**
         * Set to a run's start time and then moved forward by its duration, which leaves the run's
         * end time for the DelayWatcher.
         */
        private long totalExecTime;
        /**
         * The controller's jobManager while running, null otherwise; dataBinder methods read
         * values from it.
         */
        ResultStore session;
        /**
         * Payload from the last REQUIRES_CONFIRMATION event.
         */
        private DataMap confirmationData;
        /**
         * The DelayWatcher thread started in the constructor and interrupted in onDestroy.
         */
        Thread workerThread;

        // Follows a single redirect to the linked record.
        public final DataMap sendRequest(
                final String linkShortName,
                final DataMap requestParameters,
                final long requestTimeout) throws DtcException {

            // Returns null before the first START has created an executor.
            DataMap responseRecord = null;
            if (executor != null) {

                try {
                    responseRecord = executor.config.request(linkShortName, requestParameters, requestTimeout);
                } catch (DtcException e) {

                    // The redirected request sends the whole payload as its parameters. Any
                    // DtcException it throws, including another REDIRECT, goes to the caller, and
                    // a REDIRECT without a "link" entry is rethrown.
                    if (e.errorCode == DtcException.ErrorCode.REDIRECT) {
                        DataMap payload = e.payload;
                        if (payload != null && payload.map.containsKey("link")) {
                            String sname = payload.getString("link");
                            responseRecord = executor.config.request(sname, payload, requestTimeout);
                        } else {
                            throw e;
                        }
                    } else {
                        throw e;
                    }
                }
            }
            return responseRecord;
        }

        @Override
        public final void handleMessage(
                Message msg) {

            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // msg.what is used as an index into Command.values(), so intents and clients must send
            // Command ordinals, and the enum's order is part of that contract.
            switch (Command.values()[msg.what]) {
                case START:
                    // START is ignored while a session runs; RESTART releases the session first so
                    // that its reposted START goes through.
                    if (!running) {
                        onHold = false;
                        // Shows the silent searching notification.
                        service.updateNotification(onHold);
                        // post message to execute
                        Message msgEx = obtainMessage();
                        msgEx.what = Command.EXECUTE.ordinal();
                        Bundle bl = msgEx.getData();
                        // The count restarts at 1, so EXECUTE messages still queued from an
                        // earlier session with other counts are dropped.
                        executionCount = 1;
                        bl.putInt("execcont", executionCount);


                        bundle = msg.getData();
                        // With an empty bundle no executor is built and running stays false, so
                        // the EXECUTE posted below is ignored when it arrives.
                        if (!bundle.isEmpty()) {

                            final String vciFactoryClassName;
                            final ReporterFactory vci;
                            final int mode;
                            {
                                // vciid is the mode: 1 selects the true flag for Configuration,
                                // and it is also stored on the config when a factory loads.
                                mode = bundle.getInt("vciid");
                                String language = bundle.getString("language");
                                // A null language falls back to "en".
                                if (language == null) {
                                    language = bundle.getString("language", "en");
                                }
                                final String dbFilter = bundle.getString("dbfilter");
                                final String dbkey = bundle.getString("dbkey");
                                vciFactoryClassName = bundle.getString("vcifactoryclassname");

                                averageExecTime = 100;

                                ReporterFactory vciTmp = null;
                                try {
                                    // The factory class must be a ReporterFactory with an
                                    // accessible no-argument constructor. Any failure leaves vci
                                    // null, and then linkState and mode are not set on the config.
                                    Class<?> vciFactoryClass = Class.forName(vciFactoryClassName, false, DiaxService.class.getClassLoader());
                                    if (ReporterFactory.class.isAssignableFrom(vciFactoryClass)) {
                                        vciTmp = (ReporterFactory) vciFactoryClass.newInstance();
                                    }
                                } catch (ClassNotFoundException e) {

                                } catch (InstantiationException e) {

                                } catch (IllegalAccessException e) {

                                }

                                vci = vciTmp;

                                String fileName = null;
                                databaseNames = new ArrayList<String>();

                                AssetManager assetManager = this.service.getAssets();
                                try {
                                    // Asset names matching dbFilter become database names; the
                                    // first asset matching global_obd*.dat is passed separately to
                                    // ResourceProvider, which gets null if none exists.
                                    String[] fi = assetManager.list("");
                                    this.databaseNames.addAll(filterFiles(dbFilter, fi));
                                    for (String fn : fi) {
                                        if (fn.matches("global_obd.*\\.dat")) {
                                            fileName = fn;
                                            break;
                                        }
                                    }
                                } catch (IOException ioe) {

                                }
                                // Files from the database directory that pass the filter are
                                // appended unless an asset already supplied the same name.
                                File dir = new File(DatabaseLoader.getDatabaseDir(service.getBaseContext()).getAbsolutePath());
                                if (dir.exists()) {
                                    String[] list = dir.list();
                                    if (list != null) {
                                        for (String fileName2 : (ArrayList<String>) filterFiles(dbFilter, list)) {
                                            if (databaseNames.indexOf(fileName2) == (-1)) {
                                                if (!fileName2.matches("global_obd.*\\.dat")) {
                                                    this.databaseNames.add(fileName2);
                                                }
                                            }
                                        }
                                    }
                                }
                                final ResourceProvider resources = new ResourceProvider(this.service, databaseNames, fileName);
                                if (dbkey != null) {
                                    // The dbkey extra sets the key first; a "dbkey" entry in
                                    // PARAMETERS, applied later, overrides it.
                                    resources.hexKey = dbkey.toCharArray();
                                }

                                // access the dax file within the assets directory
                                File dbfile = null;

                                // check if the dax file is there
                                String dbName = getLanguageDbName(language.toLowerCase(Locale.US));
                                try {
                                    String[] l = assetManager.list("");
                                    for (String s : l) {
                                        if (s.equals(dbName)) {
                                            // Only an exact asset name match is copied into the
                                            // data directory; with no match dbfile stays null.
                                            dbfile = copyDatabase(assetManager.open(s));
                                            break;
                                        }
                                    }
                                } catch (IOException e) {
                                }

                                final Configuration serviceController;
                                // A FileBackedContext is used only when the text database copy
                                // succeeded; otherwise a plain Configuration is used.
                                if (dbfile != null) {
                                    serviceController = new FileBackedContext(mode == 1, dbfile);
                                } else {
                                    serviceController = new Configuration(mode == 1);
                                }
                                executor = new DiagnosticsController(serviceController, resources, this);
                                if (vci != null) {
                                    ServiceController config = executor.config;
                                    config.linkState = vci;
                                    config.mode = mode;
                                }

                                // Each entry is "key<TAB>value": "timeout\t500" sets timeout=500,
                                // while entries that split into fewer or more than two parts are
                                // skipped.
                                AbstractCollection<String> parameters = bundle.getStringArrayList(ExtraKey.PARAMETERS.name());
                                if (parameters != null) {
                                    Properties properties = new Properties();
                                    for (String param : parameters) {
                                        String[] data = param.split("\t");
                                        if (data.length == 2) {
                                            properties.setProperty(data[0], data[1]);
                                        }
                                    }
                                    executor.config.setProperties(properties);

                                    final String dbkeyStr = properties.getProperty("dbkey");
                                    if (dbkeyStr != null) {

                                        resources.hexKey = dbkeyStr.toCharArray();
                                    }
                                }
                            }

                            // running and session are set only here, after the executor exists, so
                            // dataBinder never sees a session without an executor.
                            running = true;
                            this.session = executor.config.jobManager;
                        }

                        // The first run starts 100 ms after START.
                        sendMessageDelayed(msgEx, 100L);
                    }
                    break;
                case STOP:
                    // Releases without the onStop broadcast, then stops the service.
                    releaseResources(false);
                    this.service.stopSelf();
                    break;
                case STOPUNUSED:
                    // The client count is checked when the message is handled, so a client that
                    // registers before then keeps the service alive.
                    if (clients.size() == 0) {
                        releaseResources(false);
                        this.service.stopSelf();
                    }
                    break;
                case RESTART:
                    if (running) {
                        // Releases with clearScreen, so clients receive code 3, and then reposts
                        // START with this message's own bundle after 100 ms.
                        releaseResources(true);
                    }
                    msg = obtainMessage();
                    msg.setData(bundle);
                    msg.what = Command.START.ordinal();
                    sendMessageDelayed(msg, 100L);
                    break;
                case HOLD:
                    // Releases the session but keeps the service alive; a later START builds a new
                    // one.
                    if (running) {
                        releaseResources(true);
                    }
                    break;
                case REGISTER:
                    // Adds the replyTo Messenger, sends code 5 to every client, and sends a
                    // progress message 500 ms later.
                    clients.add(msg.replyTo);
                    broadcast(5, null);


                    final Message updateProgress = obtainMessage();
                    updateProgress.what = Command.UPDATEPROGRESS.ordinal();
                    sendMessageDelayed(updateProgress, 500L);
                    break;
                case DEREGISTER:
                    clients.remove(msg.replyTo);
                    // arg1 == 1 asks for the service to stop once the last client has gone.
                    if (msg.arg1 == 1) {
                        if (clients.size() == 0) {
                            sendEmptyMessage(Command.STOPUNUSED.ordinal());
                        }
                    }
                    break;
                case UPDATEPROGRESS:
                    // Sends code 1 with the text "progress" to all clients.
                    onMessage("progress");
                    break;
                case EXECUTE:
                    if (running) {
                        // A zero count accepts any EXECUTE; otherwise the message's count must
                        // match, as explained at executionCount.
                        if (bundle.getInt("execcont") == executionCount || executionCount == 0) {
                            long interval = 1000L;
                            Command callback = Command.EXECUTE;
                            try {
                                totalExecTime = System.currentTimeMillis();
                                executing.set(true);
                                interval = executor.initialize();
                                long execIntervall = System.currentTimeMillis() - totalExecTime;
                                totalExecTime += execIntervall;
                                executing.set(false);
                                // Runs of one second or longer leave the average unchanged.
                                if (execIntervall < 1000L) {
                                    averageExecTime = (averageExecTime * 9 + execIntervall) / 10;
                                }
                            } catch (SdkException brkEx) {
                                callback = Command.STOP;
                            } catch (Exception e) {
                                // Other exceptions are logged to a file, and the loop continues
                                // after 1000 ms.
                                logException(e);
                            }
                            final OutputCapture outputCapture = OutputCapture.getInstance();
                            // Resets the shared output capture buffer once it holds more than
                            // 15000 bytes.
                            if (outputCapture.buffer.size() > 15000) {
                                outputCapture.buffer.reset();
                            }

                            // post new message
                            Message msgEx = obtainMessage();
                            msgEx.what = callback.ordinal();
                            Bundle bl = msgEx.getData();
                            executionCount++;
                            bl.putInt("execcont", executionCount);
                            // A non-positive interval from the controller posts the next run at
                            // once.
                            if (interval > 0) {
                                sendMessageDelayed(msgEx, interval);
                            } else {
                                sendMessage(msgEx);
                            }
                        }
                    }
                    break;
            }
        }

        /**
         * Writes the stack trace to a file under the "bluetooth" directory of external storage,
         * named from e.toString() with dots changed to underscores, so
         * "java.lang.IllegalStateException: x" gives "java_lang_IllegalStateException: x.txt". Any
         * failure is printed to stderr.
         */
        private static void logException(
                final Exception e) {

            try {
                File outputFile = null;
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/bluetooth");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String fileName = dir.getAbsolutePath() + File.separator + e.toString().replaceAll("\\.", "_") + ".txt";
                outputFile = new File(fileName);
                PrintStream output = new PrintStream(outputFile);
                e.printStackTrace(output);
                output.close();
            } catch (Exception e2) {
                e2.printStackTrace(System.err);
            }
        }

        /**
         * dbFilter is a regular expression that must match a whole file name; null accepts every
         * name. An invalid pattern throws for each name, so every file is skipped. global_obd*.dat
         * files are always left out.
         */
        private static ArrayList filterFiles(
                final String dbFilter,
                final String[] fi) {

            ArrayList files = new ArrayList();
            for (final String fileName : fi) {
                try {
                    if (dbFilter == null || fileName.matches(dbFilter)) {
                        if (!fileName.matches("global_obd.*\\.dat")) {
                            files.add(fileName);
                        }
                    }
                } catch (PatternSyntaxException pse) {
                }
            }
            return files;
        }

        /**
         * Maps a language code to a text database asset name by comparing with each Language
         * constant's toString(); an unknown code falls back to en and gives sddbtext_eng.dax.
         */
        private static String getLanguageDbName(
                final String s) {

            DiaxServiceClient.Language targetLang = null;
            for (final DiaxServiceClient.Language lang : DiaxServiceClient.Language.values()) {
                if (lang.toString().equals(s)) {
                    targetLang = lang;
                }
            }
            final String dbname;
            switch (targetLang == null ? DiaxServiceClient.Language.en : targetLang) {
                case en:
                    dbname = "sddbtext_" + "eng.dax";
                    break;
                case de:
                    dbname = "sddbtext_" + "deu.dax";
                    break;
                case fr:
                    dbname = "sddbtext_" + "fra.dax";
                    break;
                case sv:
                    dbname = "sddbtext_" + "sv.dax";
                    break;
                case no:
                    dbname = "sddbtext_" + "nor.dax";
                    break;
                case da:
                    dbname = "sddbtext_" + "dk.dax";
                    break;
                case fi:
                    dbname = "sddbtext_" + "fin.dax";
                    break;
                default:
                    dbname = "sddbtext_" + "eng.dax";
                    break;
            }
            return dbname;
        }

        public ServiceHandler(DiaxService service, Looper looper) {
            super(looper);
            this.service = service;
            this.executing = new AtomicBoolean();
            this.clients = new ArrayList<Messenger>();
            // Starts the stall clock, so a service that never gets a START hits the watchdog about
            // 35 s after creation.
            totalExecTime = System.currentTimeMillis();
            // The watcher is created as an inner instance of the service, so both its owner and
            // service fields refer to the same service.
            workerThread = new Thread(this.service.new DelayWatcher(this.service, this));
            workerThread.start();
        }


        /**
         * Shuts down the executor, and with clearScreen also runs onStop, which updates the
         * notification and sends code 3. Exceptions are logged, and session and running are
         * cleared in every case.
         */
        private void releaseResources(
                final boolean clearScreen) {

            try {
                if (executor != null) {

                    executor.shutdown();
                }
                if (clearScreen) {

                    onStop();
                }
            } catch (Exception e) {

                logException(e);
            }
            this.session = null;
            running = false;
        }

        private File copyDatabase(
                final InputStream src) {

            File copiedFile = null;
            try {

                // Always writes to the same file in the app data directory and replaces what was
                // there, so each START overwrites the previous copy.
                final String fileName =
                        this.service.getBaseContext().getApplicationInfo().dataDir + "/sddbtext.dax";
                File file = new File(fileName);
                boolean f = file.exists();

                // target will be created
                OutputStream tgt = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1 KB chunks until read returns zero or -1; on an IOException it
                // returns null.
                while ((length = src.read(buffer)) > 0) {

                    tgt.write(buffer, 0, length);
                }

                // flush all output data
                tgt.flush();

                // close the files
                tgt.close();
                src.close();

                copiedFile = new File(fileName);
            } catch (IOException ioe) {

                ioe.printStackTrace();
            }
            return copiedFile;
        }

        private void broadcast(
                final int command,
                final String message) {

            // Sends the code in what and, when present, the message text under the KEY extra.
            for (final Messenger client : clients) {

                final Message msg = Message.obtain();
                msg.what = command;
                if (message != null) {
                    msg.getData().putString(ExtraKey.KEY.name(), message);
                }
                try {
                    client.send(msg);
                } catch (RemoteException e) {

                    // A dead client is not removed during this loop. The same Message is reposted
                    // to this handler as DEREGISTER for that client, which removes it later on the
                    // handler thread; arg1 stays 0, so this does not trigger STOPUNUSED.
                    msg.what = Command.DEREGISTER.ordinal();
                    msg.replyTo = client;
                    sendMessageDelayed(msg, 100L);
                }
            }
        }

        @Override
        public final void onStart() {

            // Only the first onStart after an onStop posts the ready notification with sound; each
            // call still sends code 2.
            if (!onHold) {
                onHold = true;
                this.service.updateNotification(onHold);
            }
            broadcast(2, null);
        }

        @Override
        public final void onStop() {

            // Always shows the searching notification and sends code 3.
            onHold = false;
            this.service.updateNotification(onHold);
            broadcast(3, null);
        }

        @Override
        public final void onError(
                final String message) {

            // Sends code 4 with the error text.
            broadcast(4, message);
        }

        @Override
        public final void onData(
                final String linkShortName,
                final DtcException e) {

            // REQUIRES_CONFIRMATION stores the payload and sends code 8 with the link's short
            // name.
            if (e.errorCode.equals(DtcException.ErrorCode.REQUIRES_CONFIRMATION)) {

                confirmationData = e.payload;
                broadcast(8, linkShortName);
            }
            // REDIRECT sends the payload to the linked record with timeout 0, and both the result
            // and any DtcException are discarded.
            if (e.errorCode.equals(DtcException.ErrorCode.REDIRECT)) {
                DataMap payload = e.payload;
                if (payload != null && payload.map.containsKey("link")) {
                    String sname = payload.getString("link");
                    try {
                        executor.config.request(sname, payload, 0L);
                    } catch (DtcException re) {
                    }
                }
            }
        }

        @Override
        public final void onMessage(
                final String message) {

            // Sends code 1 with the message text.
            broadcast(1, message);
        }

        @Override
        public final void onEvent(
                StepException exception) {
            // Sends code 9 only; nothing from the exception reaches clients.
            broadcast(9, null);
        }
    }

    /**
     * Called on binder threads. Each method returns null, 0 or false when the handler is gone,
     * while the record, integer and number getters return a wrapper around null when only the
     * session is missing.
     */
    private DataAccess.DataAccessStub dataBinder = new DataAccess.DataAccessStub() {

        @Override
        public ServiceRequest2 getRecord(String databaseName) {
            ServiceRequest2 r = null;
            if (serviceHandler != null) {
                // With no session the record is wrapped around null, so callers get an empty
                // ServiceRequest2 rather than null.
                r = new ServiceRequest2(serviceHandler.session != null ? serviceHandler.session.getObject(databaseName) : null);
            }
            return r;
        }

        @Override
        public String getString(String vname) {
            if (serviceHandler != null && serviceHandler.session != null) {
                return serviceHandler.session.getStringValue(vname);
            }
            return null;
        }

        @Override
        public ParcelableInteger getInteger(String vname) {
            ParcelableInteger i = null;
            if (serviceHandler != null) {
                i = new ParcelableInteger(serviceHandler.session != null ? serviceHandler.session.getIntegerValue(vname) : null);
            }
            return i;
        }

        @Override
        public int getCount() {
            int s = 0;
            if (serviceHandler != null) {
                // Counts Messenger clients, not bindings to this data interface.
                s = serviceHandler.clients.size();
            }
            return s;
        }

        @Override
        public void resetAll() {
            if (serviceHandler != null && serviceHandler.session != null) {
                // Disconnects the current session only; the handler and executor keep running.
                serviceHandler.session.disconnect();
            }
        }

        @Override
        public boolean isAvailable(String variableName) {
            boolean b = false;
            if (serviceHandler != null && serviceHandler.session != null) {
                b = serviceHandler.session.isEnabled(variableName);
            }
            return b;
        }

        @Override
        public ParcelableNumber getNumber(String vname) {
            ParcelableNumber i = null;
            if (serviceHandler != null) {
                i = new ParcelableNumber(serviceHandler.session != null ? serviceHandler.session.getNumberValue(vname) : null);
            }
            return i;
        }

        @Override
        public ServiceRequest2 loadRecord(String sname, ServiceRequest2 parameters, long timeout) {
            ServiceRequest2 response = null;
            try {
                if (serviceHandler != null) {
                    // sendRequest returns null before any START, and that null is wrapped as well.
                    response = new ServiceRequest2(serviceHandler.sendRequest(sname, parameters.payload, timeout));
                }
            } catch (DtcException rex) {

                // Request errors come back as data instead of an exception: title is the exception
                // class name, code is its message and extra is the error code name.
                response = new ServiceRequest2();
                String title = DtcException.class.getName();
                DtcException.ErrorCode code = rex.errorCode;
                String message = rex.getMessage();
                response.title = title;
                response.code = message;
                response.extra = code.name();
            }
            return response;
        }

        @Override
        public boolean isConnected() {
            // Reports whether a redelivered start was ever received, not the state of the
            // diagnostic link.
            return redelivered;
        }

    };

    /**
     * Ordinals are the wire format for the CMD extra and for Message.what, so inserting or
     * reordering constants changes what senders mean. NONE and SEQUENCE have no case in
     * handleMessage and are ignored.
     */
    public static enum Command {
        NONE,
        START,
        STOP,
        STOPUNUSED,
        HOLD,
        RESTART,
        EXECUTE,
        SEQUENCE,
        REGISTER,
        DEREGISTER,
        UPDATEPROGRESS,
    }
}
