/*
 * Resolves a service record's timing data into a communication parameter list with an insert
 * position, and into a list of ECU ids. findService matches the timing title against the names of
 * the data source's root records. findEcuIds parses the timing names as integers.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the comparams and ECU ids that are defined for a service.
 */
public class ServiceConfigMapper implements ComObjectLookup {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * <p>Diagnostic data source used to look up the comparam sets.</p>
     */
    private DiagnosticDataSource diagLayer;

    /**
     * <p>Constructs the AoD service mapper.</p>
     */
    public ServiceConfigMapper(final DiagnosticDataSource diagDatabase) {
        this.diagLayer = diagDatabase;
    }

    @Override
    public ComParamRef findService(final ExtendedRecord aod) {
        ComParamList comparams = null;

        final CompositeDataRecord timing = aod.timing;

        // The insert position is taken by enum name from the parsed timing type, so both enums
        // must share constant names; valueOf throws for a name absent from
        // ComParamRef.InsertPosition.
        final com.bosch.mome.cdl.sdk.internal.ComParamRef.InsertPosition pos =
                ComParamRef.InsertPosition.valueOf(TimingTypeParser.parseTimingType(timing).name());

        ListRecord layer = null;
        if (timing != null) {
            final String name = timing.title;
            if (name != null) {

                // Find group with that name.
                for (final ListRecord l : diagLayer.getRoot().records) {
                    // The first record whose name equals the title wins.
                    if (name.equals(l.getName())) {
                        layer = l;
                        break;
                    }
                }
            }
        }

        if (layer != null) {
            if (logger.isErrorEnabled()) {
                logger.trace("Found comparamset for service, converting them to a ComParamList");
            }
            comparams = ComParamConverter.fromComParamList(layer.items);
        }

        // With no timing, no title or no matching record, the reference carries a null parameter
        // list.
        return new ComParamRef(comparams, pos);
    }

   @Override
   public List<Integer> findEcuIds(final ExtendedRecord aod) {
      final List<Integer> ecuIds = new ArrayList<Integer>();
      if (aod != null) {
         final CompositeDataRecord timing = aod.timing;
         if (timing != null) {
            final List<String> urids = timing.names;
            if (urids != null) {
               for (final String urid : urids) {
                  try {
                     // Names that cannot be parsed are skipped with a warning, so the result can
                     // be shorter than the name list.
                     final int ecuId = ComParamConverter.parseInteger(urid).intValue();
                     ecuIds.add(ecuId);
                  } catch (final NumberFormatException e) {
                     logger.warn("Wrong URID '{}' could not converted to integer. Ignoring the same");
                  }
               }
            }
         }
      }

      // An empty result is returned as null, never as an empty list.
      return ecuIds.size() > 0 ? Collections.unmodifiableList(ecuIds) : null;
   }
}
