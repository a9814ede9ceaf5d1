/*
 * Fetches service objects on first use from the DivaaVariant given at construction, and keeps
 * them. Each getter returns its cached field when it is non-null. Otherwise it calls
 * locator.getRequired with the class of the getter's return type, stores the result and returns
 * it. If getRequired throws, the field keeps its previous value of null, so the next call tries
 * again. runSafely starts a ControlLifecycle and logs the failures it does not pass on.
 */
package com.bosch.mome.cdl.sdk.internal;

public class LazyServices {
    private final Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Cache fields. Their names do not always match the getter that fills them. For example,
     * getSensorService fills ecuService with an IdentService; the return type decides what is
     * fetched.
     */
    DtcService linkService;
    StringListProvider tableService;
    IdentService ecuService;
    ServiceTableSource dataService;
    TableLookup identService;
    DiagItemSource flashService;
    StringListSource sensorTable;
    NameListReader diagService;
    TroubleCodeRecords sensorService;
    DivaaVariant locator;

    public LazyServices(DivaaVariant element) {
        this.locator = element;
    }

    /**
     * A null lifecycle is ignored. ZengineException, ArgumentException and InterruptedException
     * from start are logged at info level and not rethrown; only ConnectionException reaches the
     * caller.
     */
    final void runSafely(ControlLifecycle lifecycle)
            throws ConnectionException {
        if (lifecycle != null) {
            try {
                lifecycle.start();
            } catch (ZengineException e) {
                log.info(e.getMessage(), e);
            } catch (ArgumentException e) {
                log.info(e.getMessage(), e);
            } catch (InterruptedException e) {
                log.info(e.getMessage(), e);
            }
        }
    }

    final IdentService getSensorService()
            throws ArgumentException, ZengineException, ConnectionException,
            InterruptedException {
        if (ecuService != null) {
            return ecuService;
        }
        // If getRequired returns null, the field stays null, so the lookup runs again on every
        // call.
        ecuService = locator.getRequired(IdentService.class);
        return ecuService;
    }

    final ServiceTableSource getTableService() throws ArgumentException,
            ZengineException, ConnectionException, InterruptedException {
        if (dataService != null) {
            return dataService;
        }
        dataService = locator.getRequired(ServiceTableSource.class);
        return dataService;
    }

    final TableLookup getDiagService() throws ArgumentException,
            ZengineException, ConnectionException, InterruptedException {
        if (identService != null) {
            return identService;
        }
        identService = locator.getRequired(TableLookup.class);
        return identService;
    }

    final DiagItemSource getFlashService()
            throws ArgumentException, ZengineException, ConnectionException,
            InterruptedException {
        if (flashService != null) {
            return flashService;
        }
        flashService = locator.getRequired(DiagItemSource.class);
        return flashService;
    }

    final DtcService getLinkService() throws ArgumentException,
            ZengineException, ConnectionException, InterruptedException {
        if (linkService != null) {
            return linkService;
        }
        linkService = locator.getRequired(
                DtcService.class);
        return linkService;
    }

    final TroubleCodeRecords getEcuService() throws ArgumentException, ZengineException,
            ConnectionException, InterruptedException {
        if (sensorService != null) {
            return sensorService;
        }
        sensorService = locator.getRequired(
                TroubleCodeRecords.class);
        return sensorService;
    }
}
