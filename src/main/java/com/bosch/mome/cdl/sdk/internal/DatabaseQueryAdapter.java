package com.bosch.mome.cdl.sdk.internal;

/**
 * Turns database lookups into the factory calls. A failed database access becomes a null result
 * instead of an exception.
 */
public class DatabaseQueryAdapter implements ObdIIParamFactory {

    /**
     * The logger for log entries of this source interface.
     */
    private static Logger LOG = LoggerFactory.getLogger(VariantDataSource.class);

    private DiagnosticDatabase database;

    /**
     * @param database the database instance, from which the data can be read
     */
    public DatabaseQueryAdapter(DiagnosticDatabase database) {
        this.database = database;
    }

    /**
     * @param name  the label to look up
     * @param brand the car brand
     * @return the matching record, or null if the database could not be accessed
     */
    @Override
    public IdentRecord createPidRecord(String name, CarBrand brand) {
        try {
            // The database takes the brand before the name, the reverse of this method's
            // parameters.
            return database.getGlobalDtc(brand, name);
        } catch (SqlException e) {
            // The SqlException is only logged, so callers must handle a null record.
            if (LOG.isInfoEnabled()) {
                LOG.info("Could not access database", e);
            }
            return null;
        }
    }

    /**
     * @param  name  the label to look up
     * @param  brand  the car brand
     * @return the matching value, or null if the database could not be accessed
     */
    @Override
    public CodedValue createPidRequest(String name, CarBrand brand) {
        try {
            // Same argument swap and null-on-failure handling as createPidRecord.
            return database.getGlobalDynDtcCondition(brand, name);
        } catch (SqlException e) {
        	if (LOG.isInfoEnabled()) {
                LOG.info("Could not access database", e);
        	}
            return null;
        }
    }
}
