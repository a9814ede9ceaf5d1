/*
 * Reads DTC texts and PID descriptions from a query database behind the DiagnosticSession2
 * interface. open resets the database and goes on only when its version query returns 43. The
 * lookups then run queries and decode blob columns into description objects, closing the call and
 * stopping the PerfLog timer in finally blocks. SQL, IO and read failures during lookups surface
 * as DiagnosticException. An SqlException during open clears the database field, which is what
 * isOpen reports.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Obd2Database implements DiagnosticSession2 {

    /**
     * Logger named after the runtime class.
     */
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * Set by the constructor and set to null only when open catches an SqlException; isOpen
     * reports whether it is non-null.
     */
    private SqliteQueryDatabase database;

    public Obd2Database(final SqliteQueryDatabase queryDatabase) {
        this.database = queryDatabase;
    }

    @Override
    public void open() throws DiagnosticException {
        PerfLog.perfStart("OBDII.DB.open");
        try {

            // Times the reset and logs the duration; the message goes out at error level.
            long start = System.currentTimeMillis();
            database.reset();
            long stop = System.currentTimeMillis();

            if (log.isErrorEnabled()) {
                log.error("Opened DB in {} milliseconds", stop - start);
            }

            ServiceCall call = null;
            try {
                // The inner finally closes this call whether the version check passes or throws.
                call = database.openChannel("query.version");
                ValueStore2 valueStore = call.invoke();
                if (valueStore.isAvailable()) {
                    int version = valueStore.getInteger("version").intValue();
                    // Any version other than 43 throws SqlException. The outer catch clears the
                    // database and rethrows it wrapped as "Could not open OBDII DB".
                    if (version != 43) {
                        throw new SqlException("Could not open PCode database. The version does not match!");
                    }
                } else {
                    // This DiagnosticException is not an SqlException, so it propagates unchanged
                    // and the database field stays set.
                    throw new DiagnosticException("Could not detect version");
                }
            } finally {
                if (call != null) {
                    call.close();
                }
            }
        } catch (SqlException ex) {
            // Setting the field to null makes isOpen return false and makes close skip the
            // database.
            database = null;
            throw new DiagnosticException("Could not open OBDII DB", ex);
        } finally {
            PerfLog.perfStop("OBDII.DB.open");
        }
    }

    @Override
    public void close() {
        PerfLog.perfStart("OBDII.DB.close");
        try {
            // Handles the case where a failed open has already cleared the database.
            if (database != null) {
                database.close();
            }
        } finally {
            PerfLog.perfStop("OBDII.DB.close");
        }
        if (log.isErrorEnabled()) {
            log.trace("Closed DB");
        }
    }

    @Override
    public boolean isOpen() {
        // Already true right after construction with a non-null database, before open is called.
        return database != null;
    }

    @Override
    public RegisteredService02 lookupDtc(DtcCode code) throws DiagnosticException {
        // Delegates to queryDtc; a null result means no matching row.
        return queryDtc(code);
    }

    private RegisteredService02 queryDtc(final DtcCode dtcCode) throws DiagnosticException {
        // The text form comes from DtcCode, for example "P0123" for 0x0123. The WWH and default
        // branches split it into its letter and the rest.
        final String code = dtcCode.toString();

        ServiceCall call = null;

        PerfLog.perfStart("OBDII.DB.lookupDtc");

        RegisteredService02 result = null;

        // The IntId check runs first, so ExtendedDtcCode and every other IntId go to the J1939
        // query.
        boolean isJ1939 = dtcCode instanceof IntId;

        try {
            if (isJ1939) {
                // The base value and the secondary value are the two query parameters.
                int first = ((IntId) dtcCode).getBaseValue();
                int second = ((IntId) dtcCode).secondary;

                call = database.openChannel("query.dtc.1939");
                ValueStore2 valueStore = call.invokeWith(first, second);

                if (valueStore.isAvailable()) {

                    // The SPN and FMI texts come from separate blob columns, and the result pairs
                    // each text with its text number.
                    J1939DtcSpn j1939Spn = readBlob(valueStore, "spn_data", J1939DtcSpn.class);
                    DtcFmiInfo j1939Fmi = readBlob(valueStore, "fmi_data", DtcFmiInfo.class);

                    String spnText = j1939Spn.spnName;
                    String fmiText = j1939Fmi.fmiText;

                    Long spnTextId = j1939Spn.spnKtsTextNo;
                    Long fmiTextId = j1939Fmi.fmiTextNo;

                    result = new RegisteredService02(spnText, fmiText, spnTextId, fmiTextId);
                }
            } else if (dtcCode instanceof WwhDtcCode) {
                //WWH Dtc code information
                WwhDtcCode WwhDtcCode = (WwhDtcCode) dtcCode;
                // Splits "P0123" into "P" and "0123", then adds the source id as a third query
                // parameter.
                String firstCharacter = code.substring(0, 1);
                String remainingCharacters = code.substring(1);
                int sourceId = WwhDtcCode.sourceId;

                call = database.openChannel("query.dtc.wwh");
                ValueStore2 store = call.invokeWith(firstCharacter, remainingCharacters, sourceId);
                if (store.isAvailable()) {
                    StringLongPair pathTextNo = readBlob(store, "path", StringLongPair.class);
                    TaggedRecord typeTextNo = readBlob(store, "type", TaggedRecord.class);
                    // The path blob supplies the first text and number, and the type blob supplies
                    // the second.
                    result = new RegisteredService02(pathTextNo.text, typeTextNo.label, pathTextNo.number, typeTextNo.amount);
                }
            } else {
                // Same split as the WWH branch, but without a source id.
                String firstCharacter = code.substring(0, 1);
                String remainingCharacters = code.substring(1);

                call = database.openChannel("query.dtc.default");
                ValueStore2 store = call.invokeWith(firstCharacter, remainingCharacters);

                if (store.isAvailable()) {
                    // Here the blob decodes straight into the complete result object.
                    result = readBlob(store, "data", RegisteredService02.class);
                }
            }
        } catch (SqlException e) {
            throw new DiagnosticException("Could not query DTC data", e);
        } catch (IOException e) {
            throw new DiagnosticException("Could not query DTC data", e);
        } catch (ReadException e) {
            throw new DiagnosticException("Could not query DTC data", e);
        } finally {
            // Closes the call if one was opened, then stops the timer, on every path out of the
            // method.
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("OBDII.DB.lookupDtc");
        }

        return result;
    }

    @Override
    public List<DdoPidDescription> readPids(final List<InfoTypeSupport> pidsSupport) throws DiagnosticException {
        PerfLog.perfStart("OBDII.DB.readPids");

        // Stays null when pidsSupport is null, which selects the query over all PIDs.
        List<Integer> supportedPids = null;

        if (pidsSupport != null) {
            supportedPids = new ArrayList<Integer>();

            // Each entry's info types are sorted, then appended unless already present, keeping
            // first-seen order. For example, [3, 1] then [2, 1] gives [1, 3, 2], which is not a
            // fully sorted list.
            for (final InfoTypeSupport active : pidsSupport) {
                List<Integer> sortedPids = new ArrayList<Integer>(active.supportedInfoTypes);
                Collections.sort(sortedPids);

                for (final int nextPid : sortedPids) {
                    if (!supportedPids.contains(nextPid)) {
                        supportedPids.add(nextPid);
                    }
                }
            }
        }

        final List<DdoPidDescription> result = new ArrayList<DdoPidDescription>();

        ServiceCall call = null;

        try {
            ValueStore2 valueStore;

            if (supportedPids == null) {
                call = database.openChannel("query.pidlist.all");
                valueStore = call.invoke();
            } else {
                // Joins the PIDs with commas to fill the IN clause, giving "1,3,2" for the list
                // above.
                StringBuilder builder = new StringBuilder();

                for (int i = 0; i < supportedPids.size(); i++) {
                    int pid = supportedPids.get(i);
                    builder.append(pid);
                    if (i < supportedPids.size() - 1) {
                        builder.append(",");
                    }
                }

                // Builds the SQL text from the integer list and runs it through findChannel
                // instead of a named query.
                call = database.findChannel("SELECT data FROM obd2_pidlist WHERE pid in (" + builder + ")");
                valueStore = call.invoke();
            }

            // Decodes one description from the data column each time the store reports a row as
            // available.
            while (valueStore.isAvailable()) {
                DdoPidDescription entry = readBlob(valueStore, "data", DdoPidDescription.class);
                result.add(entry);
            }
        } catch (SqlException e) {
            throw new DiagnosticException("Database lookup failed", e);
        } catch (IOException e) {
            throw new DiagnosticException("Database lookup failed", e);
        } catch (ReadException e) {
            throw new DiagnosticException("Database lookup failed", e);
        } finally {
            if (call != null) {
                call.close();
            }
            PerfLog.perfStop("OBDII.DB.readPids");
        }

        // Empty when no row matched.
        return result;
    }

    /**
     * Returns null when the column holds no bytes; otherwise it decodes the bytes into the
     * requested type.
     */
    private static <T extends DdoSerializable> T readBlob(ValueStore2 store, String var, Class<T> cls) throws ReadException, IOException {
        PerfLog.perfStart("obd2db.deserializeBlobFromResultSet");
        try {
            byte[] data = store.getBytes(var);
            if (data == null) {
                return null;
            }
            return Obd2DatabaseUtil.decodeDdo(data, cls);
        } finally {
            PerfLog.perfStop("obd2db.deserializeBlobFromResultSet");
        }
    }

}
