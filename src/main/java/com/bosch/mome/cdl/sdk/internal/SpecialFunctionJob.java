package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Special Function job access. Provides the special function names.</p>
 */
public class SpecialFunctionJob extends ServiceFunction implements
        NameListReader {

    /**
     * Cache for name readings
     */
    private List<String> cachedGroups = null;

    /**
     * Instantiates a new job access.
     *
     * @param GroupName      the category.
     * @param config         the configuration.
     * @param diagLayer      the variant.
     * @param diagLayer1     the underlying diagnostic data source.
     * @param connection     the visibility evaluator
     */
    public SpecialFunctionJob(final String GroupName, final ConfigProvider config,
                              final DivaaVariant diagLayer,
                              final DiagnosticDataSource diagLayer1,
                              final VisibilityEvaluator connection) {
        super(GroupName, config, diagLayer, diagLayer1, diagLayer.extensions, connection);
    }

    /**
     * Group names are read and filtered by visibility only while the cache is null. Later calls
     * return the same cached list.
     */
    @Override
    public List<String> readNames() throws ArgumentException,
        ZengineException, ConnectionException, InterruptedException {
        List<String> groups;
        try {
            connection.checkSupported("FUNC");

            if (cachedGroups == null) {
                // Read all group names for the ECU or variant
                groups = serviceTable.listByKeyPair(connection.getName(), "FT_SPECIALFUNCTIONGROUP");

                final List<ConfigEntry> flags = serviceTable.listFlags(connection.getName());

                // filter by visibility
                groups = sink.filterVisible(groups, flags, null, connection);

                cachedGroups = groups;
            }

            return cachedGroups;

        } catch (final FunctionException e) {
           throw new ArgumentException(e);
        } catch (final InternalException2 e) {
           throw new ArgumentException(e);
        }
    }

    /**
     * Sets the cache to an empty, non-null list, so readNames then returns it without reading the
     * table again.
     */
    @Override
    public void execute() {
        cachedGroups = new ArrayList<String>();
    }
}
