/*
 * Serves URL-style requests for a diagnostics runtime and holds its runtime settings. request
 * routes a URI through the DtcContext routes into a chain of Response2 entries, and the last entry
 * decides the outcome: pending work is queued on pendingJobs and optionally awaited through a
 * semaphore until ResultStore hands back the result, while ROOT and STATUS are answered at once.
 * The controller's lock guards the exception history, the discovery progress and the properties,
 * which recordException, setDiscoveryProgress, setProperties and buildStatus share.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.diax.controller.android.DiaxService;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runtime controller.
 * Use {@link #request(String, DataMap, long)} to handle URL requests and
 * {@link #setProperties(Properties)} to apply runtime settings.
 */
public class ServiceController {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Ordered by Response2's priority ordering; the 1000 given in the constructor is only an
     * initial capacity, since PriorityBlockingQueue is unbounded.
     */
    PriorityBlockingQueue<Response2> pendingJobs;
    DtcContext urlDecoder;
    public ResultStore jobManager;
    private ReentrantLock lock;
    /**
     * Guarded by lock; holds at most 51 exceptions and is emptied each time buildStatus reports
     * them.
     */
    private ArrayList<Exception> exceptions;
    public ReporterFactory linkState;
    boolean active = false;
    VinDetector vinHandler;
    EcuState discoveryScanner;
    VciConnector vciConnection;
    /**
     * Starts as the same connector as vciConnection.
     */
    VciConnector currentVci;
    HashMap<String, String> properties;
    Configuration connection;
    public int mode;
    /**
     * Construction time in milliseconds; buildStatus reports the discovery start time relative to
     * it.
     */
    private long startTime;
    boolean obdiiUsage;
    /**
     * Set when a content database has ECUs with variants; the OBDII module is then built and scanned too.
     */
    boolean obdiiScanEnabled;
    boolean vciControl;
    String obdiiScanOrder;
    /**
     * Written together under lock by setDiscoveryProgress; discoveryEcu stays null until the first
     * call, and buildStatus leaves out discoverystatus while it is null.
     */
    private IdentValue discoveryEcu;
    private int discoveryCurrent;
    private int discoveryTotal;

    // Initializes the runtime state.
    public ServiceController(final Configuration connection,
            final DiaxService.ServiceHandler linkHandler) {
        this.connection = connection;
        this.startTime = System.currentTimeMillis();
        this.properties = new HashMap();
        this.exceptions = new ArrayList();
        this.lock = new ReentrantLock();
        this.urlDecoder = new DtcContext();
        this.jobManager = new ResultStore(this, linkHandler);
        this.pendingJobs = new PriorityBlockingQueue<Response2>(1000);
        this.vciConnection = new VciConnector(this, this.jobManager);
        this.vinHandler = new VinDetector(this, this.jobManager);
        this.discoveryScanner = new EcuState(this, this.jobManager);
        this.currentVci = this.vciConnection;
        // Routes are registered with the discovery scanner here, before any request can be
        // decoded.
        this.urlDecoder.registerRoutes(this.discoveryScanner);
        // Defaults before any property is applied: scanuuid, obdiiusage and vcicontrol start
        // enabled and the scan order starts at CAN_ISO_15765_OBD_II.
        this.discoveryScanner.responder.dirty = true;
        this.obdiiUsage = true;
        this.vciControl = true;
        this.obdiiScanOrder = "CAN_ISO_15765_OBD_II";
    }

    // Entry point for URL-based requests; waits up to the timeout for queued jobs.
    public final DataMap request(final String uri, final DataMap payload,
            final long timeout) throws DtcException {
        DataMap result = null;
        final Response2[] entries;
        try {
            final DtcContext decoder = this.urlDecoder;
            if (decoder.logger.isErrorEnabled()) {
                decoder.logger.error("Decoding URL: {}", uri);
            }
            // A routing failure arrives as TaggedRequest and is rethrown as a REQUEST_ERROR
            // DtcException.
            entries = RegexRouter.route(decoder.routes, uri, payload);
        } catch (final TaggedRequest e) {
            this.logger.error("Invaid URL {}", uri);
            throw new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Invalid URL", e);
        }

        // An empty match is also a request error, so entries has at least one element below.
        if (entries == null || entries.length <= 0) {
            throw new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Invalid url: " + uri);
        }

        // Only the last entry decides how the request is answered; the earlier ones are merely
        // queued when not yet ready.
        final Response2 entry = entries[entries.length - 1];
        if (entry.pending) {
            // A semaphore with no permits is attached only when the caller will wait; tryAcquire
            // below succeeds only once a permit has been released on it.
            if (timeout > 0L) {
                entry.lock = new Semaphore(0);
            }

            // Drop any stale result for this URL before queueing the jobs.
            final ResultStore store = this.jobManager;
            try {
                store.lock.lock();
                store.results.remove(entry.tag);
            } finally {
                store.lock.unlock();
            }

            // Entries already marked ready are skipped; for a chain of three whose first entry is
            // ready, two jobs are queued.
            for (int i = 0; i < entries.length; ++i) {
                if (!entries[i].ready) {
                    this.pendingJobs.add(entries[i]);
                }
            }

            // With a timeout of 0 or less the jobs are queued and null is returned at once.
            if (timeout > 0L) {
                try {
                    // With a timeout of 500 the caller blocks for up to 500 ms; on a permit the
                    // result is taken from the store, otherwise null is returned, and an interrupt
                    // also ends with null.
                    if (entry.lock.tryAcquire(timeout,
                            TimeUnit.MILLISECONDS)) {
                        result = this.jobManager.takeResult(entry);
                    } else {
                        this.logger.trace("Timeout for job with URL {}", entry.tag);
                    }
                    // The semaphore is detached after the wait, whether or not a permit arrived.
                    entry.lock = null;
                } catch (final InterruptedException e) {
                }
            }
        } else if (entry.type == Response2.ResponseType.ROOT) {
            // ROOT builds the link document right away and completes the entry with it; nothing is
            // queued.
            result = new DataMap();
            result.put("uplink", "/");
            result.put("statuslink",
                    ResourcePaths.join("status"));
            result.put("vcilink", ResourcePaths.join("vci"));
            result.put("vinlink", ResourcePaths.join("vin"));
            result.put("avslink", ResourcePaths.join("avs"));
            result.put("link", ResourcePaths.join("ecus"));

            this.jobManager.complete(entry, result, null);
        } else if (entry.type == Response2.ResponseType.STATUS) {
            // STATUS also completes directly; any other non-pending type falls through and returns
            // null.
            result = this.buildStatus();
            this.jobManager.complete(entry, result, null);
        }

        return result;
    }

    // Records the exception and completes the response; the exception is passed on only when the response has no parent.
    public final void recordException(final Response2 response,
            final Exception exception) {

        this.lock.lock();

        try {
            // The oldest entry is dropped first: with 51 stored, one is removed and the new one
            // appended, leaving 51 again.
            if (this.exceptions.size() > 50) {
                this.exceptions.remove(0);
            }
            this.exceptions.add(exception);
        } finally {
            this.lock.unlock();
        }

        // With a null response the exception is only kept in the history.
        if (response != null) {
            Object failure;

            if (response.parent != null) {
                failure = null;
            } else {
                failure = exception;
            }

            this.jobManager.complete(response, null, (Exception) failure);
        }

    }

    // Stores the current discovery progress.
    public final void setDiscoveryProgress(final IdentValue ecu,
            final int currentIndex, final int knownEcuCount) {
        // All three values change under one lock, so buildStatus never pairs a current index from
        // one call with a total from another.
        this.lock.lock();

        try {
            this.discoveryEcu = ecu;
            this.discoveryCurrent = currentIndex;
            this.discoveryTotal = knownEcuCount;
        } finally {
            this.lock.unlock();
        }

    }

    // Builds the status document and clears the recorded exceptions and console output.
    private DataMap buildStatus() {
        final DataMap output = new DataMap();
        output.put("uplink", "/");
        final JsonArray2 exceptionArray = new JsonArray2();

        // Everything up to the clearing of exceptions runs under the lock, so properties, progress
        // and the exception list are read as one snapshot.
        this.lock.lock();

        try {
            // Stays empty when there is no VCI listener or when reading the device info fails or
            // is interrupted.
            String vciName = "";
            final Vci vci = this.vciConnection.listener;
            if (vci != null) {

                try {
                    vciName = vci.getDeviceInfo().deviceName;
                } catch (final ConnectionException e) {
                }

                catch (final InterruptedException e) {
                }

            }

            // The store's closed flag is reported below as the string "true" or "false" under
            // idle.
            final boolean idle = this.jobManager.closed.get();
            if (this.discoveryEcu != null) {
                final DataMap discoveryInfo = new DataMap();

                discoveryInfo.put("discoverycurrent", Integer.valueOf(this.discoveryCurrent));

                discoveryInfo.put("discoverytotal", Integer.valueOf(this.discoveryTotal));

                discoveryInfo.put("name",
                        ErrorDetailMapper.of(this.discoveryEcu));

                output.put("discoverystatus", discoveryInfo);
            }

            final DataMap settings = new DataMap();
            for (final String key : this.properties.keySet()) {
                // The active scan order is marked with an asterisk inside the configured value,
                // e.g. "A,CAN_ISO_15765_OBD_II,B" becomes "A,CAN_ISO_15765_OBD_II*,B"; the active
                // order is also reported on its own.
                if ("obdiiscanorder".equals(key)) {
                    settings.put(key,
                            this.properties.get(key).replace(
                                    this.obdiiScanOrder,
                                    this.obdiiScanOrder + "*"));

                    output.put("obdiiscanorder", this.obdiiScanOrder);
                } else if ("dbkey".equals(key)) {
                    // The dbkey value is masked in the output.
                    settings.put(key, "****");
                } else {
                    settings.put(key, this.properties.get(key));
                }
            }

            // dbdatapath is also reported as an absolute path, resolved against the working
            // directory when relative.
            final String path = this.properties.get("dbdatapath");
            if (path != null) {
                final File file = new File(path);
                output.put("dbdatapath", file.getAbsolutePath().toString());
            }

            output.put("properties", settings);

            output.put("modelversion", "2.1");

            output.put("runtimeversion", this.getRuntimeVersion());
            output.put("idle", Boolean.toString(idle));
            output.put("vci", vciName);

            output.put("link",
                    this.discoveryScanner.currentEcuName());

            output.put("progress",
                    this.jobManager.getIntegerValue("progress"));

            final JsonArray2 timerArray = new JsonArray2();
            // Discovery start 4500 with controller start 1000 is reported as 3500; a start time of
            // 0 or less is reported as it is.
            long time = this.discoveryScanner.startTime;
            if (time > 0L) {
                time -= this.startTime;
            }

            timerArray.items.add(time);
            timerArray.items.add(this.discoveryScanner.lastDuration);
            output.put("timers", timerArray);

            for (final Exception exception : this.exceptions) {
                DataMap exceptionMap = new DataMap();
                exceptionMap.put("text", exception.toString());

                // Each stack trace is rendered into a string through a PrintStream over a byte
                // buffer.
                ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                PrintStream pstream = new PrintStream(ostream);
                exception.printStackTrace(pstream);
                String stack = ostream.toString();
                exceptionMap.put("trace", stack);
                pstream.close();
                exceptionArray.items.add(exceptionMap);
            }

            output.put("exceptions", exceptionArray);
            // Clearing after reporting means each exception appears in exactly one status
            // response.
            this.exceptions.clear();

        } finally {
            this.lock.unlock();
        }

        // The captured console output is returned and then reset, so each status carries only
        // output produced since the previous one.
        output.put("console",
                OutputCapture.getInstance().buffer.toString());
        OutputCapture.getInstance().buffer.reset();
        return output;
    }

    // Returns the last line of the diaXRuntimeVersion resource, or "n.a." if it cannot be read.
    private String getRuntimeVersion() {
        String version = "n.a.";
        final ClassLoader loader = this.getClass().getClassLoader();
        BufferedReader reader = null;

        try {
            // Looked up on the class path through this class's loader; a missing resource leaves
            // n.a.
            final URL url = loader.getResource("diaXRuntimeVersion");

            if (url != null) {
                reader = new BufferedReader(new InputStreamReader(
                        url.openStream()));

                String line;
                // The loop body is empty: each line read is assigned to version, so at end of
                // stream version holds the last line, and an empty resource keeps n.a.
                for (; (line = reader.readLine()) != null; version = line) {
                    ;
                }

                reader.close();
            }
        } catch (final IOException e) {
        }

        return version;
    }

    // Replaces the runtime properties and applies each one.
    public final void setProperties(final Properties properties) {

        this.lock.lock();

        try {
            // The map is cleared, but fields set by earlier applyProperty calls are not reset, so
            // a key missing from the new set keeps its previous effect.
            this.properties.clear();
            final Iterator keys = properties.keySet().iterator();
            while (keys.hasNext()) {
                final Object key = keys.next();
                // Keys are cast to String, so a non-String key throws ClassCastException;
                // getProperty returns null for a non-String value.
                final String textKey = (String) key;
                final String value = properties.getProperty(textKey);

                this.properties.put(textKey, value);
                this.applyProperty(textKey, value);
            }

        } finally {
            this.lock.unlock();
        }

    }

    // Applies a single property; for flags any value other than "false" enables them.
    public final void applyProperty(final String propertyName,
            final String propertyValue) {
        // Keys are matched exactly and case-sensitively, and unknown keys change nothing, e.g.
        // "FixedVin" is ignored.
        if ("fixedvin".equals(propertyName)) {
            this.vinHandler.presetVin = propertyValue;
        }

        if ("scanuuid".equals(propertyName)) {
            // Only the exact string "false" disables, so "FALSE", "0" or null all set dirty to
            // true.
            if ("false".equals(propertyValue)) {
                this.discoveryScanner.responder.dirty = false;
            } else {
                this.discoveryScanner.responder.dirty = true;
            }
        }

        if ("obdiiusage".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                this.obdiiUsage = false;
            } else {
                this.obdiiUsage = true;
            }
        }

        if ("obdiiscanorder".equals(propertyName)) {
            // Stored as given, including null, and used by buildStatus to mark the active entry in
            // the obdiiscanorder setting.
            this.obdiiScanOrder = propertyValue;
        }

        if ("vcicontrol".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                this.vciControl = false;
            } else {
                this.vciControl = true;
            }
        }

        if ("country".equals(propertyName)) {
            // The country value is kept as the job manager's lastKey.
            this.jobManager.lastKey = propertyValue;
        }

        if ("identifyoneachconnect".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                this.discoveryScanner.diagnosticsEnabled = false;
            } else {
                this.discoveryScanner.diagnosticsEnabled = true;
            }
        }

        if ("resolveuuids".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                // The resolveuuids key drives the scanner's vciDisabled flag.
                this.discoveryScanner.vciDisabled = false;
            } else {
                this.discoveryScanner.vciDisabled = true;
            }
        }

        if ("resolveecus".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                // The resolveecus key drives the scanner's ready flag.
                this.discoveryScanner.ready = false;
            } else {
                this.discoveryScanner.ready = true;
            }
        }

        if ("discoverecus".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                this.discoveryScanner.searchEnabled = false;
            } else {
                this.discoveryScanner.searchEnabled = true;
            }
        }

        if ("readdtcatdiscovery".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                // The readdtcatdiscovery key drives the scanner's searchStarted flag.
                this.discoveryScanner.searchStarted = false;
            } else {
                this.discoveryScanner.searchStarted = true;
            }
        }

        if ("usesubstitutevariant".equals(propertyName)) {
            if ("false".equals(propertyValue)) {
                // The usesubstitutevariant key drives the scanner's alwaysResolve flag.
                this.discoveryScanner.alwaysResolve = false;
            } else {
                this.discoveryScanner.alwaysResolve = true;
            }
        }

    }
}
