/*
 * Identifies the variant of each diagnostic data source by trying communication-parameter records
 * over a live or offline connection. The constructor groups every disabled record of every source
 * in a TreeMap ordered by ComParamComparator, so sources whose records compare equal share one
 * group. identify walks the groups in that order and calls tryEntries for each one. tryEntries
 * opens one session per group, runs EcuIdentifier for each source not yet identified, and collects
 * the successes. A source that fails stays unidentified and is retried with later groups, and the
 * search stops once every source is identified.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class VariantSearch {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * The sources to identify; its size is the total in every progress report.
     */
    private ArrayList ecus;

    /**
     * One list reused across calls: identify clears it and returns this same object.
     */
    private ArrayList results;

    private Vci comDriver;

    private Configuration factory;

    private Extensions connector;

    /**
     * Keys are records, values are lists of EcuComParam; iteration follows ComParamComparator
     * order, which sets the order in which groups are tried.
     */
    private TreeMap entries = new TreeMap(new ComParamComparator());

    /**
     * Groups are built eagerly here, so records added to a source later are not seen by identify.
     */
    public VariantSearch(final ArrayList ecus, final Vci cllDriver,
            final Extensions connector, final Configuration factory) {
        this.ecus = ecus;
        comDriver = cllDriver;
        this.factory = factory;
        this.connector = connector;
        results = new ArrayList();
        buildEntries(ecus);

        if (log.isErrorEnabled()) {
            for (Object ls : entries.values()) {
                for (EcuComParam ecuComParam : (List<EcuComParam>) ls) {
                    log.error("{} = {}", ecuComParam.ecu.getVersion(), ecuComParam.comParam.toString());
                }
            }
        }
    }

    /**
     * Only records whose getEnabled() returns false are grouped; the rest are skipped.
     */
    private void buildEntries(final ArrayList ecus) {
        for (DiagnosticDataSource ds : (ArrayList<DiagnosticDataSource>) ecus) {
            List<ToggleBase> records = ds.listRecords();
            for (ToggleBase cp : records) {
                if (!cp.getEnabled()) {
                    List<EcuComParam> ls = null;
                    ToggleBase key = null;
                    if (cp instanceof DiagnosticRequest) {
                        DiagnosticRequest req = (DiagnosticRequest) cp;

                        // The key is a fresh DiagnosticRequest that carries only the compared
                        // fields, sharing the same list and array references. The stored value
                        // keeps the source's own record.
                        DiagnosticRequest k = new DiagnosticRequest();
                        k.parts = req.parts;

                        k.label = req.label;
                        k.name = req.name;
                        k.hint = req.hint;
                        k.payloads = req.payloads;
                        k.payload = req.payload;
                        k.timeoutMillis = req.timeoutMillis;
                        key = k;
                    } else {
                        key = cp;
                    }
                    // Any record that compares equal to an existing key joins that key's list
                    // rather than starting a new group.
                    ls = (List<EcuComParam>) entries.get(key);
                    if (ls == null) {
                        ls = new ArrayList();
                        entries.put(key, ls);
                    }
                    ls.add(new EcuComParam(ds, cp));

                }
            }
        }
    }

    /**
     * Throws ConnectionException or InterruptedException when tryEntries does. Before returning,
     * it sends a final progress report with a null ECU and current equal to total.
     */
    public final ArrayList identify(final EcuState listener) throws ConnectionException, InterruptedException {
        results.clear();

        // Tracks sources still awaiting identification; membership depends on DiagnosticDataSource
        // equals and hashCode.
        HashSet unIdentified = new HashSet(ecus);

        for (Map.Entry<ToggleBase, List<EcuComParam>> me : (Set<Map.Entry<ToggleBase, List<EcuComParam>>>) entries
                .entrySet()) {
            tryEntries(listener, unIdentified, me.getValue());
            // Stops walking groups once every source has been identified.
            if (unIdentified.isEmpty()) {
                break;
            }
        }

        if (listener != null) {
            listener.onProgress(new IdentificationProgress(null,
                    Integer.valueOf(ecus.size()),
                    Integer.valueOf(ecus.size())));
        }

        return results;
    }

    /**
     * One session serves the whole group. It is opened on the first source still unidentified, and
     * later sources reuse it with their record put into the protocol's ComParam variable. A
     * SessionException ends the group early, leaving its remaining sources for later groups.
     */
    private void tryEntries(final EcuState listener, final HashSet unIdentified,
            final List<EcuComParam> entries) throws ConnectionException, InterruptedException {
        DiagnosticSession session = null;

        try {
            for (EcuComParam pair : entries) {
                DiagnosticDataSource ecu = pair.ecu;
                ToggleBase comParam = pair.comParam;

                // Sources already identified through an earlier group or entry are skipped.
                if (unIdentified.contains(ecu)) {
                    if (log.isErrorEnabled()) {
                        log.error("Searching for {}", ecu.getVersion());
                    }

                    if (listener != null) {
                        // Current counts sources identified so far: with 5 sources and 2
                        // unidentified it reports 3 of 5.
                        listener.onProgress(new IdentificationProgress(
                                ecu,
                                Integer.valueOf(ecus.size()
                                        - unIdentified.size()),
                                Integer.valueOf(ecus.size())));
                    }

                    try {
                        if (log.isErrorEnabled()) {
                            log.trace("Try connecting CLL");
                        }
                        if (session == null) {
                            session = comDriver.openSession(comParam, null, new ContextVariables());
                            session.start();
                        } else {
                            session.getProtocol().variables.put("ComParam", comParam);
                        }

                        if (log.isErrorEnabled()) {
                            log.error("Start communication for {}", ecu.getVersion());
                        }
                        CommunicationUtils.startCommunication(session);

                        Zengine ecuConnection = null;

                        // When factory.isEnabled() is true, an offline connection built from the
                        // source alone is used and the session is not passed in.
                        if (factory.isEnabled()) {
                            ecuConnection = new OfflineZengineConnection(ecu);
                        } else {
                            ecuConnection = new ZengineConnection(ecu, session);
                        }

                        EcuIdentifier identifier = new EcuIdentifier(factory, ecuConnection, connector);
                        if (log.isErrorEnabled()) {
                            log.error("Identifying variant for {}", ecu.getVersion());
                        }
                        final DivaaVariant variant = identifier.identify();
                        if (log.isErrorEnabled()) {
                            log.error("Identified variant for {} is {}", ecu.getVersion(), variant.getName());
                        }
                        IdentifiedEcu result = new IdentifiedEcu(ecu, variant);
                        results.add(result);

                        if (listener != null) {
                            listener.onVariantIdentified(result);
                        }

                        // Only success removes the source, so any source caught by the handlers
                        // below stays in the set and can be tried again.
                        unIdentified.remove(ecu);
                        if (unIdentified.isEmpty()) {
                            break;
                        }
                    } catch (ArgumentException e2) {
                        if (log.isErrorEnabled()) {
                            log.trace("Could not identify variant");
                        }
                    } catch (ZengineException pe) {
                        if (log.isErrorEnabled()) {
                            log.error("ComPrimitiveException occurred for {}", ecu.getVersion());
                        }
                    } finally {
                        if (log.isErrorEnabled()) {
                            log.error("Stop communication for {}", ecu.getVersion());
                        }
                        CommunicationUtils.stopCommunication(session);
                    }
                }
            }
        } catch (SessionException cdc) {
            if (log.isErrorEnabled()) {
                log.trace("CllCouldNotCreateException occurred");
            }
        } finally {
            if (session != null) {
                try {
                    session.stop();
                } catch (ZengineException e) {
                    if (log.isErrorEnabled()) {
                        log.trace("ComPrimitiveException occurred while cll disconnect");
                    }
                }
                session.close();
            }
        }
    }
}
