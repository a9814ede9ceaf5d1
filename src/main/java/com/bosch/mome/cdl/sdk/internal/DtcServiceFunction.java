package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

/**
 * The DTC service of a variant: reads the trouble codes and their details through the DTC job
 * that the variant's DTC template selects.
 */
public class DtcServiceFunction extends ServiceFunction implements DtcService {

    private final Extensions extensions;
    /**
     * Built on first use and kept for the lifetime of this service.
     */
    private DtcSource job;

    public DtcServiceFunction(String name, ConfigProvider config, DivaaVariant variant,
            DiagnosticDataSource table, Extensions extensions, VisibilityEvaluator eval) {
        super(name, config, variant, table, extensions, eval);
        this.extensions = extensions;
    }

    @Override
    public void execute() {
    }

    private DtcSource getJob() throws ArgumentException {
        if (job == null) {
            try {
                job = extensions.getExtension(DtcReaderFactory.class).createJob(dataSource, serviceTable, connection);
            } catch (ModelException e) {
                throw new ArgumentException(e);
            }
        }
        return job;
    }

    /**
     * @return whether the DTC template reads freeze frames, false when no job can be built
     */
    @Override
    public boolean hasMore() {
        try {
            return getJob().isConnected();
        } catch (ArgumentException e) {
            return false;
        }
    }

    @Override
    public List<Dtc3> readDtcs() throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
        try {
            return getJob().fetchAll();
        } catch (FunctionException e) {
            throw new ArgumentException(e);
        } catch (ModelException e) {
            throw new ArgumentException(e);
        } catch (AccessException e) {
            throw new ArgumentException(e);
        }
    }

    @Override
    public List<ServiceCallInfo> readDtcDetails(Dtc3 dtc) throws ArgumentException, ZengineException, ConnectionException, InterruptedException {
        try {
            return getJob().fetchDetails(dtc);
        } catch (FunctionException e) {
            throw new ArgumentException(e);
        } catch (ModelException e) {
            throw new ArgumentException(e);
        } catch (AccessException e) {
            throw new ArgumentException(e);
        }
    }
}
