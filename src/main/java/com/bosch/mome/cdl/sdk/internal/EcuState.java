/*
 * Runs the diagnostic-session state of a periodic job state machine. It is the ECU stage that
 * serves diagnostic jobs. start builds one ECU access object per description in the per-database
 * description map and can run a blocking variant search that marks each ECU available, substitute
 * or unavailable. It then registers for VCI and CLL events. Each await tick polls the controller's
 * pending job queue, uses selectEcu to switch to the ECU named by the job, dispatches on the job's
 * response type, completes the job through the result store and returns the state to run next. VCI
 * errors and non-ready VCI states go through fallbackState, which swaps nextState away from this
 * object. CLL events are turned into queued jobs, so ECU connection changes happen on the await
 * path.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.DiagnosticAccess.AccessResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements the VCI, CLL, identification and timer-handle interfaces, so the VCI listener and the
 * variant search call back into this same object that also serves the job queue.
 */
public class EcuState extends PeriodicJob implements VciStateListener, IdentificationListener,StateListener, TimerHandle {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set by start and by any ECUERROR in await. The first successful executeRequest in selectEcu
     * publishes ECUCONNECTED progress and clears the flag, so that progress value goes out once
     * per connection cycle.
     */
    private boolean pendingConnectProgress;

    /**
     * Pairs the ECU access that answered a UUID-resolving AV request with the AvValue it was asked
     * for. A later UUID_AV job can then rebuild the same AV read without searching again.
     */
    class ResolvedSource {
        public DiagnosticAccess ecu;
        public AvValue source;

        private ResolvedSource() {
        }
    }

    /**
     * The result store for sending responses.
     */
    ResultStore responder;

    /** Holds identified ECU connections */
    private HashMap<String,DiagnosticAccess> ecusByName;
    /** Map of connection parameters to ECUs for fast lookup */
    private HashMap<DiagnosticDataSource,DiagnosticAccess> ecuByDescription;
    /** Interface to ECU currently in use */
    private DiagnosticAccess currentEcu;
    /**
     * Copied into forceClose of every ECU access object that start creates.
     */
    boolean diagnosticsEnabled;
    /** States if UUIDs are resolved even through ECUs that are not available */
    boolean alwaysResolve;

    /** Holds descriptions of all ECUs that can be reached via which DB Name */
    Map<String, List<DiagnosticDataSource>> ecuDescriptionsByDb;
    /** Search context for ecu search */
    private Extensions searchContext;
    /**
     * Registered under the name "OBDII" in the ECU registry by start, but only when the
     * description map is set.
     */
    ObdIiEcuAccess obdiiEcu;
    boolean ready;
    boolean vciDisabled;
    boolean searchStarted;
    /**
     * Gates the variant search in start; when false, start only builds the ECU registry.
     */
    boolean searchEnabled;
    /** Time of the first start of this state */
    long startTime;
    /** Duration of the last start in ms */
    long lastDuration;
    /** Map of AV UUIDs to the sources of the UUID */
    private HashMap<UUID, Set<AvValue>> sourcesByUuid;
    /**
     * Written by await when a UUID-resolving AV read succeeds. Read by isResolved and by the
     * UUID_AV and AVUUIDLIST branches.
     */
    private HashMap<UUID, ResolvedSource> resolvedByUuid;

    /**
     * Set to this at the end of start and replaced by fallbackState. await returns it, so the
     * periodic job moves on once a fallback has happened.
     */
    private TimerHandle nextState;
    /**
     * Guards the UUID source map in the accessors below and the state switch in fallbackState.
     */
    private ReentrantLock lock;

    /**
     * All flags start false. ecuByDescription and searchContext stay null until start creates
     * them, which onProgress relies on through its null check.
     */
    public EcuState(ServiceController controller, ResultStore responder) {
        super(controller);
        this.responder = responder;
        ready = false;
        vciDisabled = false;
        searchEnabled = false;
        searchStarted = false;
        alwaysResolve = false;
        lock = new ReentrantLock();
        ecusByName = new HashMap<>();
        sourcesByUuid = new HashMap<>();
        resolvedByUuid = new HashMap<>();
    }

    /**
     * Returns a snapshot of the UUID keys taken under the lock. AVUUIDLIST can then loop over it
     * while putSources replaces entries from another thread.
     */
    private HashSet copyUuids() {
        HashSet copied = new HashSet();

        try {
            lock.lock();
            for(UUID uuid : sourcesByUuid.keySet()) {
                copied.add(uuid);
            }

        } finally {
            lock.unlock();
        }
        return copied;
    }

    /**
     * Returns a new set holding the sources for the UUID. An unknown UUID yields an empty set
     * rather than null.
     */
    public final HashSet getSourcesFor(UUID uuid) {
        HashSet sources = new HashSet();

        try {
            lock.lock();
            Set<AvValue> original = sourcesByUuid.get(uuid);
            if (original != null) {
                for(AvValue av : original) {
                    sources.add(av);
                }
            }

        } finally {
            lock.unlock();
        }
        return sources;
    }

    /**
     * A UUID counts as resolved once await has stored a ResolvedSource for it, which happens only
     * after a successful read through some ECU.
     */
    public final boolean isResolved(UUID uuid) {
        try {
            lock.lock();
            return resolvedByUuid.get(uuid) != null;

        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the passed set itself and replaces any earlier set for the UUID. start later removes
     * the AVs of missing ECUs from these stored sets.
     */
    public final void putSources(UUID uuid, HashSet sources) {
        try {
            lock.lock();
            sourcesByUuid.put(uuid, sources);

        } finally {
            lock.unlock();
        }
    }

    /**
     * One tick of the state machine: wait briefly for a job, run it, apply the shared failure
     * handling, and return nextState.
     */
    @Override
    public TimerHandle await() {
        Response2 job = null;
        try {
            // With an empty queue, the store is marked closed and onStart fires before waiting.
            // This repeats on every idle tick, so an idle state reports completion about every 100
            // ms.
            if(controller.pendingJobs.peek() == null) {
                /* Queue is empty. Report job completion */
                responder.closed.set(true);
                responder.callback.onStart();
            }
            // Waits up to 100 ms. An interrupt leaves job null, so the tick just returns
            // nextState.
            job = controller.pendingJobs.poll(100, TimeUnit.MILLISECONDS);
            if(job != null) {
                job.startTime = System.currentTimeMillis();
            }
        } catch (InterruptedException e) {

        }
        /* Check if there is a job to do */
        if(job != null) {
            // The store stays marked open while a job is being served.
            responder.closed.set(false);
            // Defaults to ECUERROR, so any branch that leaves it unchanged, for example when
            // selectEcu fails, falls into the failure handling at the end. That handling reports
            // the error and drops the current ECU.
            AccessResult result = AccessResult.ECUERROR;
                Response2.ResponseType type = job.type;
                if (type == Response2.ResponseType.AV) {
                    /* Job that either requires a plain AV or resolves a UUID */
                    boolean preferCurrent;
                    try {
                        // A job without a parent is a plain AV read. A job with a parent resolves
                        // a UUID and may record which ECU answered it.
                        if (selectEcu(job)) {
                            if(job.parent == null) {
                                DiagnosticAccess.ResultHolder holder = currentEcu.readResponse(job);
                                result = holder.result;
                                if (result.equals(AccessResult.OK)) {
                                    responder.complete(job, holder.data, null);
                                }
                            } else  {
                                if(logger.isErrorEnabled()) {
                                    logger.trace("UUID resolving active");
                                }

                                // If the ECU is unavailable and alwaysResolve is off, the job is
                                // completed with no data and result stays ECUERROR.
                                if(!currentEcu.isAvailable() && !alwaysResolve) {
                                    responder.complete(job,null,null);
                                } else {
                                    DiagnosticAccess.ResultHolder holder = currentEcu.readResponse(job);
                                    result = holder.result;
                                    if(result.equals(AccessResult.OK)) {
                                        DataMap response = holder.data;
                                        AvValue source = (AvValue) job.request;
                                        UUID uuid = source.uuid;
                                        ResolvedSource resolved = resolvedByUuid.get(uuid);
                                        DiagnosticAccess ecu = null;
                                        if (resolved != null) {
                                            ecu = resolved.ecu;
                                        }

                                        // The current ECU is preferred only when it is available
                                        // but not yet connected and the source asks for UUID use.
                                        preferCurrent = false;
                                        if(!currentEcu.isConnected()) {
                                            if ((currentEcu.isAvailable()) && (source.useUuid)) {
                                                preferCurrent = true;
                                            }
                                        }

                                        /* Check if this provider needs to be stored */
                                        DiagnosticAccess newEcu = null;
                                        // The current ECU becomes the stored provider in three
                                        // cases: no provider is stored yet, the stored one is
                                        // unavailable, or preferCurrent holds. An available stored
                                        // provider with preferCurrent false is kept.
                                        if (ecu == null) {
                                            /* Not found yet. Store the calling ECU */
                                            newEcu = currentEcu;
                                        } else if (!ecu.isAvailable()) {
                                            newEcu = currentEcu;
                                        } else if (preferCurrent) {
                                            newEcu = currentEcu;
                                        }

                                        if (newEcu != null) {
                                            logger.debug("Using now " + source.name + " for " + uuid.toString());
                                            ResolvedSource newResolved = new ResolvedSource();
                                            newResolved.ecu = newEcu;
                                            newResolved.source = source;
                                            resolvedByUuid.put(uuid, newResolved);
                                        }
                                        responder.complete(job, response, null);

                                    } else {
                                        responder.complete(job,null,null);
                                    }
                                }
                            }
                        }
                        // A failed plain AV read also reports the label of name2 as the error
                        // name, or null when name2 is unset.
                        if((result != AccessResult.OK) && (job.parent == null)) {
                            AvValue av = (AvValue) job.request;
                            String name = null;
                            if(av.name2 != null) {
                                name = av.name2.getLabel();
                            }
                            responder.callback.onError(name);
                        }

                    } catch (CdlRuntimeException ex) {
                    }

                } else if (type == Response2.ResponseType.AVGROUP) {
                    /* Request to resolve multiple AVs and return their values */
                    if (selectEcu(job)) {
                        // AV groups use readResponseHolder rather than readResponse, and complete
                        // only on OK.
                        DiagnosticAccess.ResultHolder holder = currentEcu.readResponseHolder(job);
                        result = holder.result;
                        if(result.equals(AccessResult.OK)) {
                            responder.complete(job, holder.data, null);

                        }
                    }

                } else if (type == Response2.ResponseType.UUID_AV) {
                    /* Job that resolves a UUID */
                    ResolvedSource source = resolvedByUuid.get(job.uuid);

                    // Rebuilds a plain AV job from the stored source under the caller's tag, runs
                    // it through selectEcu, and completes the original UUID_AV job with its data.
                    if (source != null) {
                        try {
                            Response2 avJob = new Response2(Response2.ResponseType.AV, job.tag, null, source.source);


                            if (selectEcu(avJob)) {
                                DiagnosticAccess.ResultHolder holder = currentEcu.readResponse(avJob);
                                result = holder.result;
                                if(result.equals(AccessResult.OK)) {
                                    responder.complete(job, holder.data, null);
                                }
                            }

                        } catch(DtcException e) {

                        }
                    } else {
                        // An unresolved UUID is completed with a request error. result stays
                        // ECUERROR, so the shared failure handling also runs.
                        responder.complete(job, null, new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "UUID has not be resolved successfully"));
                    }

                } else if (type == Response2.ResponseType.AVLIST) {
                    // From here on most branches hand the job to the selected ECU's access method.
                    // This state only uses the returned AccessResult for the failure handling at
                    // the end.
                    if (selectEcu(job)) {
                        result = currentEcu.writeSensorValue(job);
                    }

                } else if (type == Response2.ResponseType.AVGROUPLIST) {
                    if (selectEcu(job)) {
                        result = currentEcu.readEcuIdentity(job);
                    }

                } else if (type == Response2.ResponseType.AVUUIDLIST) {
                    /* Request to get AVs for an UUID */
                    DataMap rootWrapper = new DataMap();
                    // Builds a response of the form {"uplink":"/","avs":[...]} listing AV
                    // descriptions for all known UUIDs.
                    rootWrapper.put("uplink","/");

                    JsonArray2 arrayWrapper = new JsonArray2();
                    /* Create an array to hold the avs */
                    rootWrapper.put("avs",arrayWrapper);

                    /* Get all UUIDs */
                    HashSet<UUID> uuids = copyUuids();
                    // A resolved UUID adds only its stored source. An unresolved one adds every
                    // candidate from the discovery scanner. Example: one resolved UUID plus one
                    // unresolved UUID with three candidates gives four entries.
                    for (UUID uuid : uuids) {
                        /* Get first matching result */
                        ResolvedSource source = resolvedByUuid.get(uuid);
                        if (source != null) {
                            /* UUID has already been resolved */
                            DataMap avValue = source.source.toJson();
                            arrayWrapper.items.add(avValue);
                        } else {
                            /* Walk all available AVs for this UUID */
                            for (Object av : controller.discoveryScanner.getSourcesFor(uuid)) {
                                DataMap avValue = ((AvValue) av).toJson();
                                arrayWrapper.items.add(avValue);
                            }
                        }
                    }

                    result = AccessResult.OK;
                    // This branch completes through the controller's job manager instead of the
                    // result store.
                    controller.jobManager.complete(job, rootWrapper, null);

                } else if (type == Response2.ResponseType.ADJUSTLIST) {
                    /* Request for an adjust job */
                    if (selectEcu(job)) {
                        result = currentEcu.writeVciData(job);
                    }

                } else if (type == Response2.ResponseType.INFORMATIVEIDENT) {
                    /* Request for informative values */
                    if (selectEcu(job)) {
                        result = currentEcu.readVciData(job);
                    }

                } else if (type == Response2.ResponseType.FNTESTLIST) {
                    if (selectEcu(job)) {
                        result = currentEcu.readEcuConfig(job);
                    }

                } else if (type == Response2.ResponseType.SPECIALFUNCLIST) {
                    if (selectEcu(job)) {
                        result = currentEcu.writeEcuData(job);
                    }

                } else if (type == Response2.ResponseType.ACTUATORS) {
                    if (selectEcu(job)) {
                        result = currentEcu.writeEcuConfig(job);
                    }

                } else if (type == Response2.ResponseType.DTCLIST) {
                    /* Request to read a DTC report */
                    if (selectEcu(job)) {
                        result = currentEcu.startDiagnostic(job);
                    }

                } else if (type == Response2.ResponseType.DTC) {
                    /* Request to read an individual DTC */
                    if (selectEcu(job)) {
                        result = currentEcu.readSensorValue(job);
                    }

                } else if (type == Response2.ResponseType.SERVICE) {
                    /* Request to read various services */
                    if (selectEcu(job)) {
                        result = currentEcu.readEcuStatus(job);
                    }

                } else if (type == Response2.ResponseType.ECULIST) {
                    /* Request for a list of connected ECUs */
                    result = AccessResult.OK;
                    new EcuListResponse();
                    // The ECU list is built from the whole registry, whichever ECU is currently
                    // selected.
                    responder.complete(job,EcuListResponse.buildEcuListMessage(ecusByName),null);

                } else if (type == Response2.ResponseType.VCI) {
                    /* Request to get details about the connected VCI */
                    result = AccessResult.OK;
                    // The descriptor is built from the current VCI listener and sent back as is.
                    VciDescriptor descriptor = new VciDescriptor(listener);

                    /* JSON object that contains the VCI information */
                    DataMap descriptorData = descriptor.getDataMap();
                    responder.complete(job,descriptorData,null);

                } else if (type == Response2.ResponseType.SENSORS) {
                    /* Request to get details about active sensors */
                    SensorAccess sensorAccess = new SensorAccess(controller, listener, responder);
                    // A fresh SensorAccess is built for each sensor job, so no sensor state is
                    // kept between jobs.
                    result = sensorAccess.uploadSensors(job);

                } else if (type == Response2.ResponseType.SENSOR) {
                    /* Request to get details about a sensor */
                    SensorAccess sensorAccess = new SensorAccess(controller, listener, responder);

                    result = sensorAccess.readSensor(job);
                    // A failed top-level sensor read reports the sensor id label. The tag is
                    // reported again by the shared failure handling.
                    if(result != AccessResult.OK) {
                        if(job.parent == null) {
                            SensorData data = (SensorData) job.request;
                            responder.callback.onError(data.sensorId.getLabel());
                        }
                    }

                } else if (type == Response2.ResponseType.VIN) {
                    /* Request for OBDII vin */
                    if(controller.obdiiUsage | controller.obdiiScanEnabled) {
                        /* OBDII enabled. Send back vin reply */
                        result = AccessResult.OK;
                        // Answered when either OBDII usage or OBDII scanning is on. The vin key is
                        // added only when the request found a VIN.
                        VinRequest request = new VinRequest("OBDII",responder);

                        /* set URI here */
                        DataMap holder = new DataMap();
                        holder.put("uplink","/");
                        if (request.vin != null) {
                            holder.put("vin", request.vin);
                        }
                        responder.complete(job, holder, null);
                    } else {
                        responder.complete(job, null,new DtcException(DtcException.ErrorCode.REQUEST_ERROR,
                                                                      "OBDII is disabled"));
                    }
                } else if (type == Response2.ResponseType.SEQUENCE) {
                    // After selection, this object is registered as the handler for the rest of
                    // the sequence, and the job counts as OK right away.
                    if (selectEcu(job)) {
                        /* Selected ECU using sequence request. Wait for further calls for object handling */
                        currentEcu.startDiagnosticWith(job, this, controller);

                        /* Job complete. Handler has been registered */
                        result = AccessResult.OK;
                    }
                } else if (type == Response2.ResponseType.ACTUATOR) {
                    /* Execute an actuator request */
                    if (selectEcu(job)) {
                        // Actuator jobs also pass this object and the controller, so the ECU can
                        // call back while the actuator runs.
                        result = currentEcu.writeSensorWith(job, this, controller);
                    }
                } else if (type == Response2.ResponseType.ECUFEATURES) {
                /* Executing closeDiagnosticFunctions */
                    if (selectEcu(job)) {
                        // Resets the ECU. On success it completes the job with a data map that the
                        // ECU fills; otherwise only a debug line is logged and the failure
                        // handling runs.
                        result = currentEcu.reset();
                        if (result == AccessResult.OK) {
                        /* Send response to notify closing value */
                            logger.debug("closeDiagnosticFunctions is OK");
                            DataMap response = new DataMap();
                            currentEcu.setResponseData(response);
                            responder.complete(job, response, null);
                            result = AccessResult.OK;
                        } else {
                            logger.debug("closeDiagnosticFunctions is not OK");
                        }
                    }
                } else if (type == Response2.ResponseType.TEMPUUID) {
                    // TEMPUUID outside a sequence is recorded as an error. result is set to OK so
                    // the shared failure handling does not report it again.
                    controller.recordException(job, new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Not in a sequence right now"));
                    result = AccessResult.OK;
                } else if (type == Response2.ResponseType.DTCSCLEAR) {
                    if (selectEcu(job)) {
                        result = currentEcu.readSensorStatus(job);
                    }
                } else if (type == Response2.ResponseType.CLOSEECU) {
                    /* Request to close ecu connection */
                    if(currentEcu != null) {
                        // Queued when the CLL goes offline. selectEcu runs only for a valid ECU
                        // that is not ready, its return value is ignored, and the job always
                        // counts as OK.
                        if((currentEcu.isValid()) && (!currentEcu.isReady())) {
                            selectEcu(job);
                        }
                    }
                    result = AccessResult.OK;

                } else if (type == Response2.ResponseType.SETCONNECTED) {
                    // Queued when CLL communication starts. It re-enables the current ECU if one
                    // is selected.
                    if(currentEcu != null) {
                        currentEcu.setEnabled(true);
                    }
                    result = AccessResult.OK;

                } else if (type == Response2.ResponseType.CONFIRMATION) {
                    if (selectEcu(job)) {
                        result = currentEcu.writeEcuStatus(job);
                    }
                }

                // Shared failure handling. Top-level jobs notify the caller with the job tag.
                // VCIERROR switches state. ECUERROR resets progress to IDLE, re-arms the
                // connect-progress report and drops the current ECU, so the next job reconnects
                // through selectEcu.
                if (result != AccessResult.OK) {
                    if(job.parent == null) {
                        /* Job failed. Alert caller */
                        responder.callback.onError(job.tag);
                    }

                    if (result == AccessResult.VCIERROR) {
                        /* Error on ECU. This could be that VCI is no longer given. Switch state now */
                        fallbackState();
                    }
                    if (result == AccessResult.ECUERROR) {
                        /* Connection not usable. Reset connection information */
                        responder.putInteger("progress", DiagnosticState.ConnectionState.IDLE.ordinal());
                        pendingConnectProgress = true;
                        if(currentEcu != null) {
                            currentEcu.setConnected(false);
                            currentEcu = null;
                        }
                    }
                }
        }

        /* Return the state to run next */
        return nextState;
        }


    /**
     * Builds the ECU registry, optionally runs the blocking variant search, then registers
     * listeners and marks the state running. It throws before any of this if no VCI listener is
     * set.
     */
    @Override
    public void start() throws SdkException {

        logger.debug("Entering ECU state");
        period = 5;
        long begin = System.currentTimeMillis();
        // startTime records only the first start; lastDuration is refreshed on every start.
        if(startTime == 0) {
            startTime = begin;
        }

        if(listener == null) {
            throw new SdkException("No VCI available");
        }

        /* Create a search context for the ECU search */
        searchContext = new Extensions();

        /* Add extended component registry */
        ExtensionRegistry registry = new ExtensionRegistry();
        searchContext.addExtensions(registry);

        // Without a description map, no ECUs are built and no search runs, but the state still
        // registers its listeners and starts.
        if((ecuDescriptionsByDb != null)) {
            if (obdiiEcu != null) {
                ecusByName.put("OBDII", obdiiEcu);
            }

            ArrayList<DiagnosticDataSource> descriptions = new ArrayList<>();

            ecuByDescription = new HashMap<>();
            Configuration provider = controller.connection;

            for (String dbName : ecuDescriptionsByDb.keySet()) {
                /* Create ECU root object */
                List<DiagnosticDataSource> ecuDescriptions = ecuDescriptionsByDb.get(dbName);

                for (DiagnosticDataSource data : ecuDescriptions) {
                    descriptions.add(data);

                    // The name from getVersion keys the ECU registry. A later description with the
                    // same name replaces the earlier entry there.
                    String ecuName = data.getVersion();
                    if(logger.isErrorEnabled()) {
                        logger.error("Using ECU {} from DB {}",ecuName,dbName);
                    }

                    /* Create matching connection */
                    Zengine connection;
                    // An enabled provider yields an offline connection built from the description
                    // alone. Otherwise the connection goes through the VCI listener.
                    if (provider.isEnabled()) {
                        connection = new OfflineZengineConnection(data);
                    } else {
                        connection = new ZengineConnection(listener,data);
                    }

                    EcuIdentifier identifier = new EcuIdentifier(provider,connection,searchContext);
                    EcuAccessOem entry = new EcuAccessOem(controller,dbName,ecuName,data,responder, connection,identifier);
                    entry.forceClose = diagnosticsEnabled;
                    ecusByName.put(ecuName, entry);
                    ecuByDescription.put(data,entry);
                }
            }

            // An empty description list skips the search, but the discovery progress is still
            // reset.
            if(searchEnabled) {
                /* Trigger ECU search */
                if(descriptions.size() > 0) {
                    /* Reset progress */
                    controller.setDiscoveryProgress(null, 0, 0);
                    /* Start identification */
                    VariantSearch search = new VariantSearch(descriptions, listener, searchContext, provider);

                    try {
                        long start = System.currentTimeMillis();
                        if(logger.isInfoEnabled()) {
                            logger.warn("Starting ECU search with "+descriptions.size()+" ECUs");
                        }

                        /* Start search and block for completion */
                        List<IdentifiedEcu> entries = search.identify(this);

                        long searchTime = System.currentTimeMillis() - start;
                        if(logger.isInfoEnabled()) {
                            logger.trace("Search complete in {} ms. Result has {} entries",searchTime,entries.size());
                        }

                        int index = 0;
                        for(IdentifiedEcu rawEntry : entries) {
                            index++;
                            /* Walk all found entries and build up entries */
                            DiagnosticDataSource entryDescription = rawEntry.ecu;
                            ServiceContext variant = rawEntry.variant;

                            // Each identified description is removed from ecuByDescription, so
                            // after the loop the map holds only ECUs the search did not find. A
                            // variant that is not ready marks its ECU AVAILABLE and builds its DTC
                            // list from the buffered responses; a ready variant marks it
                            // SUBSTITUDE.
                            DiagnosticAccess access = ecuByDescription.get(entryDescription);
                            if(access != null) {
                                if (variant != null) {
                                    if (logger.isErrorEnabled()) {

                                        logger.error("Identified ECU {} has variant: {}", index, variant.getName());
                                    }

                                    if (!variant.isReady()) {
                                        /* Mark ECU as available if the variant is available */
                                        access.setAvailability(DiagnosticAccess.Availability.AVAILABLE);
                                        ((EcuAccessOem) access).buildDtcList(rawEntry.responses);

                                    } else {
                                        access.setAvailability(DiagnosticAccess.Availability.SUBSTITUDE);
                                    }
                                }

                                ecuByDescription.remove(entryDescription);
                            }
                        }

                    } catch (ConnectionException e) {
                        if(logger.isInfoEnabled()) {
                            logger.info("Search error: ", e);
                        }
                        // Only a connection failure switches state. Interrupt errors are
                        // logged, and in every case the missing-ECU marking below still runs.
                        fallbackState();
                    } catch (InterruptedException e) {
                        if(logger.isInfoEnabled()) {
                            logger.info("Search error: ", e);
                        }
                    }


                    /* Report all MISSING ecus */
                    for(DiagnosticDataSource entry : ecuByDescription.keySet()) {
                        DiagnosticAccess access = ecuByDescription.get(entry);
                        if(access != null) {
                            String ecuName = access.getSensorAccessor().getLabel();
                            /* mark ECU as unavailable */
                            access.setAvailability(DiagnosticAccess.Availability.UNAVAILABLE);

                            /* Remove all UUID sources for this ECU */
                            for (UUID uuid : sourcesByUuid.keySet()) {
                                Set<AvValue> values = sourcesByUuid.get(uuid);

                                for (AvValue av : values) {

                                    if (av.name.equals(ecuName)) {
                                        if(logger.isErrorEnabled()) {
                                            logger.error("Dropping {} from list of sources for UUID: {}",ecuName,uuid);
                                        }
                                        values.remove(av);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if(logger.isErrorEnabled()) {
                        // Logs the surviving source of each UUID after missing ECUs have been
                        // dropped.
                        for (UUID uuid : sourcesByUuid.keySet()) {
                            Set<AvValue> values = sourcesByUuid.get(uuid);

                            for (AvValue av : values) {
                                logger.error("Using {} for UUID: {}",av.name,uuid);
                            }
                        }
                    }
                }
                /* Reset progress */
                controller.setDiscoveryProgress(null, 0, 0);
            } else {
                /* Reset progress */
                controller.setDiscoveryProgress(null, 0, 0);
            }
        }

        // From here the state is live. nextState points at itself until a fallback, and progress
        // starts at IDLE with the connect report re-armed.
        nextState = this;
        /* Register to handle CLL state events */
        listener.addListener(this);
        listener.addStateListener(this);
        responder.putInteger("progress", DiagnosticState.ConnectionState.IDLE.ordinal());
        pendingConnectProgress = true;
        responder.closed.set(false);
        super.setRunning(true);
        // Measures only this call, from the begin timestamp taken at entry.
        lastDuration = System.currentTimeMillis() - begin;
    }

    /**
     * Marks the job not running, disconnects the current ECU and clears the registry, so the next
     * start builds every ECU access again.
     */
    @Override
    public void stop() {
        super.setRunning(false);

        /* Dispose any connected ECU */
        if(currentEcu != null) {
            currentEcu.setConnected(false);
            currentEcu = null;
        }

        for(String ecuName : ecusByName.keySet()) {
            DiagnosticAccess ecu = ecusByName.get(ecuName);
            // Each registered ECU gets setConnected(true) just before the registry is cleared.
            ecu.setConnected(true);
        }

        ecusByName.clear();

        if(listener != null) {
            listener.removeStateListener(this);
        }
        // Progress falls to NOTREADY and the store is left open.
        responder.putInteger("progress", DiagnosticState.ConnectionState.NOTREADY.ordinal());
        responder.closed.set(false);
    }

    /**
     * Hands control to the controller's VCI connection state.
     */
    @Override
    public TimerHandle reset() {
        return controller.vciConnection;
    }


    /**
     * Any VCI state other than PDU_MODST_READY triggers fallbackState, so the next await tick
     * returns the fallback state.
     */
    @Override
    public void onStateChanged(VciState vciState) {
        if(logger.isErrorEnabled()) {
            logger.error("EcuState received new VciState: {}", vciState);
        }
        if(vciState != VciState.PDU_MODST_READY) {
            logger.error("Switching to previous state due to VCI not ready. New VCI state is {}",vciState);
            fallbackState();
        }
    }


    /**
     * Linear search of the registry for the current ECU. Returns an empty string when no ECU is
     * current or it is not registered; otherwise returns "ecu" joined with its registry key.
     */
    public final String currentEcuName() {
        String name = "";
        for (String key : ecusByName.keySet())
        {
            if(ecusByName.get(key).equals(currentEcu)) {
                name = ResourcePaths.join("ecu", key);
                break;
            }
        }
        return name;
    }



    /**
     * CLL events only enqueue jobs, a SETCONNECTED on COMM_STARTED and a CLOSEECU on OFFLINE, so
     * the ECU is changed on the await path. If building the request throws DtcException, nothing
     * is queued.
     */
    @Override
    public void onStateChanged(DiagnosticSession diagnosticSession, PduCollectionState pduCollectionState) {
        if(logger.isErrorEnabled()) {
            logger.error("CLL state changed to: {}",pduCollectionState);
        }
        if(pduCollectionState.equals(PduCollectionState.PDU_CLLST_COMM_STARTED)) {
            try {
                /* Dummy request to initialize ECUs */
                DtcRequest request = new DtcRequest("");
                Response2 setConnectedRequest = new Response2(Response2.ResponseType.SETCONNECTED, "", null, request);
                controller.pendingJobs.add(setConnectedRequest);
            } catch (DtcException e) {

            }
        }
        if(pduCollectionState.equals(PduCollectionState.PDU_CLLST_OFFLINE)) {
            logger.trace("Closing ECU connection due to CLL offline event");
            try {
                /* Dummy request to close ECU connection */
                DtcRequest request = new DtcRequest("");
                Response2 closeRequest = new Response2(Response2.ResponseType.CLOSEECU, "", null, request);
                controller.pendingJobs.add(closeRequest);
            } catch (DtcException e) {

            }
        }

    }

    /**
     * Makes the ECU named by the job current. It returns true when that ECU is usable without
     * reconnecting, or when reconnecting succeeded. Example: a second job for the same ECU with
     * equal pins returns true at once. A job for another ECU first disconnects the old one, then
     * returns true only if executeRequest gives OK.
     */
    private boolean selectEcu(Response2 job) {
        boolean returnValue = false;
        long startTime = System.currentTimeMillis();
        String name = job.request.name;
        DiagnosticAccess oldEcu = currentEcu;
        DiagnosticAccess requestedEcu = ecusByName.get(name);

        if (requestedEcu != null) {
            /* ECU requested for this AV is available. Use the ECU now */
            currentEcu = requestedEcu;
            returnValue = true;
            // Missing pins default to ProtocolId.EMPTY, so an ECU whose VCI info differs from
            // EMPTY gets a protocol change and a reconnect.
            if(job.pins == null) {
                /* pins not set on job. Use default */
                job.pins = ProtocolId.EMPTY;
            }
            boolean changeProtocol = !(job.pins.equals(currentEcu.getVciInfo()));

            // A VCIERROR leaves the requested ECU current and triggers fallbackState. Any other
            // failure disconnects and clears it; both return false.
            if (!(currentEcu.equals(oldEcu)) || (changeProtocol)){
                returnValue = false;
                if (oldEcu != null) {
                    /* Close old ECU edge */
                    oldEcu.setConnected(false);
                }
                AccessResult r = currentEcu.executeRequest(job, listener);
                if (r.equals(AccessResult.OK)) {
                    /* Job execution success. Notify caller */
                    if(pendingConnectProgress) {

                        responder.putInteger("progress", DiagnosticState.ConnectionState.ECUCONNECTED.ordinal());
                        pendingConnectProgress = false;

                    }
                    returnValue = true;
                } else if (r.equals(AccessResult.VCIERROR)) {

                    /* Error on VCI. Abort current read operations */
                    fallbackState();

                } else {
                    /* Error on ECU/reading not possible. Remove connection from endpoint */
                    currentEcu.setConnected(false);
                    currentEcu = null;

                }

                // The connect time in ms is stored as an int, and only when an ECU is still
                // current but reports itself not connected.
                long tnow = System.currentTimeMillis();
                long dt = tnow - startTime;
                if(currentEcu != null) {
                    if (!currentEcu.isConnected()) {
                        responder.putInteger("connecttime", (int) dt);
                    }
                }

            }
        } else {
            // An unknown non-empty name completes the job with NoSuchElementException, and the
            // caller sees false. An empty name disconnects and clears the current ECU.
            if(name.length() > 0) {
                /* Send response */
                responder.complete(job, null, new NoSuchElementException("Unknown ECU: " + name));
            } else {
                if(currentEcu != null) {
                    currentEcu.setConnected(false);
                }
                currentEcu = null;
            }
        }
        return returnValue;
    }


    /**
     * Slows the period to 500 and picks the next state under the lock: the VIN handler when OBDII
     * usage or scanning is on, otherwise the VCI connection state.
     */
    private void fallbackState() {
        try {
            lock.lock();
            period = 500;
            if(controller.obdiiUsage | controller.obdiiScanEnabled) {
                /* Switch to VIN state if enabled */
                nextState = controller.vinHandler;
            } else {
                /* Go back to VCI initialisation */
                nextState = controller.vciConnection;
            }
        } finally {
            lock.unlock();
        }
    }


    /**
     * Called by the variant search for each identified ECU. For a variant that is not ready, and
     * only while searchStarted is set, it buffers the DTC read into the entry. start later passes
     * that buffer to buildDtcList. Any read exception leaves the buffer as it was.
     */
    @Override
    public void onVariantIdentified(IdentifiedEcu ecuEntry) {

        if (!ecuEntry.variant.isReady()) {
            if(searchStarted) {
                try {

                    /* Get DTC list and put it into buffer */
                    ecuEntry.responses = ecuEntry.variant.getService(DtcService.class).readDtcs();
                } catch (ArgumentException e) {

                } catch (ConnectionException e) {

                } catch (ZengineException e) {

                } catch (InterruptedException e) {

                }
            }
        }

    }

    /**
     * Progress for a known ECU is forwarded with that ECU's sensor accessor. Other progress is
     * forwarded only when complete. Example: 3 of 10 for an unknown ECU is dropped, while 10 of 10
     * is sent with no ECU. Nothing happens before start has created ecuByDescription.
     */
    @Override
    public void onProgress(IdentificationProgress progress) {
        if(ecuByDescription != null) {
            DiagnosticAccess ecuResponder = ecuByDescription.get(progress.ecu);

            // Progress counts are taken as int for logging and the controller.
            int current = progress.current.intValue();
            int total = progress.total.intValue();

            if (ecuResponder != null) {
                /* ECU progress */
                String entryName = progress.ecu.getLocale().getName();

                if (logger.isErrorEnabled()) {
                    logger.error("Search progress: " + current + " of " + total + " searching {}", entryName);
                }

                controller.setDiscoveryProgress(ecuResponder.getSensorAccessor(), current, total);
            } else {
                /* Global progress */
                if (current == total) {
                    logger.debug("Search progress: " + current + " of " + total);
                    /* Progress complete */
                    controller.setDiscoveryProgress(null, current, total);
                }
            }
        }
    }
}
