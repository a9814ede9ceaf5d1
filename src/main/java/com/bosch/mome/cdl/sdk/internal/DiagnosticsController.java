/*
 * Drives a state machine of TimerHandle states and sets up diagnostic databases and OBDII access
 * on the first call to initialize. That first call opens every database the provider lists and
 * skips any that fail to open or decode. It publishes each database's ECU descriptions to the
 * discovery scanner and, when the connection is enabled, registers UUID-tagged values as scanner
 * sources. It then builds the OBDII module when configured or when variants were found, and starts
 * the VCI state. Every call awaits the current state and switches to the state it returns.
 * shutdown stops the state chain and closes the opened databases and the OBD connection.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.diax.controller.android.DiaxService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DiagnosticsController {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the VehicleDataSource; getProvider is called once for the databases and again for
     * the OBDII setup.
     */
    private ResourceProvider databaseManager;

    /**
     * Stays null unless the first initialize builds the OBDII module, which is why shutdown checks
     * it.
     */
    private ObdIiEcuAccess obdModule;

    /**
     * Null until the first initialize, and it doubles as the marker that setup has run; shutdown
     * leaves it null again.
     */
    private TimerHandle currentState;

    public ServiceController config;
    /**
     * Holds only SqlDatabase views that passed both opening and ECU listing, so shutdown can cast
     * every element.
     */
    private ArrayList databases;

    public DiagnosticsController(Configuration config, ResourceProvider databaseManager,
            DiaxService.ServiceHandler serviceHandler) {
        this.databaseManager = databaseManager;
        this.databases = new ArrayList();
        this.config = new ServiceController(config, serviceHandler);
    }

    public final void shutdown() {
        // Each handle is stopped, and reset yields the next handle to stop; the loop ends when
        // reset returns null.
        while (currentState != null) {
            currentState.stop();
            currentState = currentState.reset();
        }

        for (Object db : databases) {
        	((SqlDatabase) db).close();
        }

        if (obdModule != null) {
            obdModule.ecuConnection.close();
        }
    }

    /**
     * Runs one step of the state machine. On the first call the databases and the OBDII module are set up and the
     * VCI state is started. Then awaits the current state; if a new state is returned, the current state is stopped
     * and the new one is started and assigned.<br>
     * 
     * @return The elapsed time reported by the current state
     */
    public final long initialize() throws SdkException, InterruptedException {

        // If setup throws, currentState stays null, so the next call attempts setup again.
        if (currentState == null) {
            log.trace("Initializing databases");

            // (re)instantiate the database ecu mapping
            try {
                PerfLog.perfStart("StateMachine:instanciateOemEcus");

                // instanciate OEM Ecus
                Map<String, List<DiagnosticDataSource>> ecuDescriptionsByDb =
                        new HashMap<String, List<DiagnosticDataSource>>();

                VehicleDataSource oemDb = databaseManager.getProvider();

                Collection<String> databaseNames = oemDb.listNames();
                if (databaseNames.size() == 0) {
                    log.trace("No database files provided for OEM diagnostics!");
                }

                List<String> unusableDbs = new ArrayList<String>();

                for (String name : databaseNames) {
                    log.error("Scanning database {}", name);

                    DiagnosticDatabase database = oemDb.openEntry(name);
                    // When no setting exists under the job manager's last key, the view is built
                    // without a filter.
                    NameFilter known = oemDb.getSetting(config.jobManager.lastKey);

                    boolean hasVariants = false;
                    SqlDatabase dbView;
                    try {
                        if (known == null) {
                            dbView = new SqlDatabase(database);
                        } else {
                            dbView = new SqlDatabase(database, known);
                        }
                    } catch (DatabaseException2 e) {
                        unusableDbs.add(name);
                        log.warn("Skipping database {} due to version mismatch", name);
                        continue;
                    } catch (DatabaseRuntimeException e) {
                        unusableDbs.add(name);
                        log.warn("Skipping database {} due to {}", name, e.toString());
                        continue;
                    }

                    try {
                        List<DiagnosticDataSource> ecuDescriptions = dbView.database.getEcuList(true, dbView.compatibleModel);

                        // The map entry is the whole list keyed by database name, so a database
                        // with no ECU descriptions gets no entry.
                        for (DiagnosticDataSource desc : ecuDescriptions) {
                            // One ECU description with variants is enough to set
                            // config.obdiiScanEnabled, which later forces the OBDII module to be built.
                            hasVariants = hasVariants || desc.getLocale().hasVariants;
                            String ecuName = desc.getVersion();
                            ecuDescriptionsByDb.put(name, ecuDescriptions);
                            if (config.connection.isEnabled()) {
                                scanEcuForUuids(ecuName, desc);
                            }
                        }
                        if (hasVariants) {
                            config.obdiiScanEnabled = true;
                        }
                    } catch (SqlException e) {
                        unusableDbs.add(name);
                        log.warn("Skipping database {} due to decoding problems", name);
                        continue;
                    } catch (DatabaseRuntimeException e) {
                        unusableDbs.add(name);
                        log.warn("Skipping database {} due to {}", name, e.toString());
                        continue;
                    }
                    // Reached only when both the open and the ECU listing succeeded; every failure
                    // path records the name and continues.
                    databases.add(dbView);

                }

                // Replaces the scanner's map with the one built on this call.
                config.discoveryScanner.ecuDescriptionsByDb = ecuDescriptionsByDb;
                for (String name : unusableDbs) {
                    databaseNames.remove(name);
                }

            } catch (IllegalArgumentException e) {
                log.info("Can not instantiate OEM module", e);
                throw new SdkException(e);

            } catch (IOException e) {
                log.info("Can not instantiate OEM module", e);
                throw new SdkException(e);

            } catch (SqlException e) {
                log.info("Can not instantiate OEM module", e);
                throw new SdkException(e);

            } finally {
                PerfLog.perfStop("StateMachine:instanciateOemEcus");
            }

            try {
                // An explicit obdiiUsage or a variant found in any database is enough to build the
                // module.
                if (config.obdiiUsage || config.obdiiScanEnabled) {
                    try {
                        PerfLog.perfStart("StateMachine:instanciateObdII");

                        VehicleDataSource oemDb = databaseManager.getProvider();

                        String obdiiSelection = config.obdiiScanOrder;
                        DiagnosticSession2 configFile = oemDb.openDatabase();
                        this.obdModule = new ObdIiEcuAccess(config, configFile, obdiiSelection, config.jobManager);

                        // The same module instance is shared with the VIN handler and the
                        // discovery scanner.
                        config.vinHandler.obdAccess = obdModule;
                        config.discoveryScanner.obdiiEcu = obdModule;
                    } finally {
                        PerfLog.perfStop("StateMachine:instanciateObdII");
                    }
                }

            } catch (DiagnosticException | IOException e) {
                log.info("Can not instantiate OBDII module", e);
                throw new SdkException(e);
            }

            log.trace("Databases initialized");

            // use the VCI state as initial state
            this.currentState = config.currentVci;
            this.currentState.start();
        }

        // await returns the state to run next; elapsed is read from the state that just ran,
        // before any switch.
        TimerHandle iterationState = currentState.await();
        long elapsed = currentState.getElapsed();

        // Switching stops the old state before starting the new one. If the start throws, the new
        // state is stopped, the old one is restarted and currentState is left unchanged before the
        // exception is wrapped and rethrown.
        if (!iterationState.equals(currentState)) {
            currentState.stop();
            try {
                iterationState.start();
                currentState = iterationState;
            } catch (SdkException iae) {
                if (log.isInfoEnabled()) {
                    log.info(iae.getMessage(), iae);
                }
                iterationState.stop();
                currentState.start();
                throw new SdkException(iae);
            } catch (NullPointerException npe) {
                if (log.isInfoEnabled()) {
                    log.info(npe.getMessage(), npe);
                }
                iterationState.stop();
                currentState.start();
                throw new SdkException(npe);
            }
        }
        return elapsed;
    }

    /**
     * For each variant key and each UuidEntry, looks up the ECU item; if it exists, reuses or
     * creates the AvValue for this ECU and unit under that UUID. It then tags the value's label
     * with the variant and stores the updated source set back in the scanner.
     */
    private void scanEcuForUuids(String ecuName, DiagnosticDataSource desc) {
        log.error("Scanning ECU {} for UUIDs", ecuName);
        for (Map.Entry<String, HistoryRecord> df : desc.getSession().values.entrySet()) {
            String variantName = df.getKey();
            for (UuidEntry u : (ArrayList<UuidEntry>) df.getValue().entries) {
                String avName = u.getValue();
                RangedValue2 ecuValue = desc.getItem(variantName, avName);
                if (ecuValue != null) {
                    UUID uuid = u.uuid;
                    log.error("Found UUID {} in variant {} ", uuid, variantName);
                    String unit = ecuValue.getName();

                    HashSet<AvValue> sources = config.discoveryScanner.getSourcesFor(uuid);
                    AvValue value = null;
                    for (AvValue av : sources) {
                        // A source matches only on the same ECU name and unit; a source whose
                        // name2 is null compares as null and never matches.
                        if ((ecuName.equals(av.name) && unit.equals(av.name2 == null ? null : av.name2.getUnit()))) {
                            value = av;
                            break;
                        }
                    }

                    if (value == null) {
                        DisplayValue v2 = new DisplayValue(config.connection, desc, unit);
                        value = new AvValue(ecuName, unit);
                        value.name2 = v2;
                        value.label = "";
                    }

                    // A CodeLabelPair with a non-empty code replaces the display unit with one
                    // built from the code.
                    if (ecuValue instanceof CodeLabelPair) {
                        String code = ((CodeLabelPair) ecuValue).code;
                        if (code != null && code.length() > 0) {
                            value.unit = new DisplayValue(config.connection, desc, code);
                        }
                    }

                    value.uuid = uuid;
                    String label = value.label;
                    // Each variant marker is appended once: label "" becomes "@A@", then "@A@@B@",
                    // and revisiting A leaves it unchanged.
                    String variant = "@" + variantName + "@";
                    if (!label.contains(variant)) {
                        value.label = label + variant;
                    }
                    sources.add(value);
                    config.discoveryScanner.putSources(uuid, sources);
                }
            }
        }
    }

}
