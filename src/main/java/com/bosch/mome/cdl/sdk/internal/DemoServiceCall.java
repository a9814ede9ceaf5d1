/*
 * Simulates a service call without a live connection. prepare resolves the request from the
 * configuration and parameters and pairs it with the NullEcuAddress built in the constructor. It
 * looks that response up to a single result and delivers the result to the callback once per
 * requested receive cycle, then finishes. executeWithCallback runs prepare with a collecting
 * listener and returns the gathered results.
 */
package com.bosch.mome.cdl.sdk.internal;

public class DemoServiceCall extends FunctionBase {

    private Logger log = LoggerFactory.getLogger(getClass());
    private NullEcuAddress buffer;

    public DemoServiceCall(ExtendedRecord config, OfflineZengineConnection resolver) {
        super(config, resolver);
        buffer = new NullEcuAddress(16);
    }

    @Override
    public EcuResults executeWithCallback(CopTaskType copFunction, CopRequest ctrlData, ParamTree userParameters)
            throws ZengineException, ConnectionException, FunctionException, InterruptedException {
        final EcuResults results = new EcuResults();
        DemoServiceCall provider;
        // Each result delivered through onError is added to the list that executeWithCallback
        // returns.
        NoOpListener listener = new NoOpListener() {
            @Override
            public void onError(EcuResult error) {
                results.results.add(error);
            }
        };
        provider = this;
        ThrowingAction handle = provider.prepare(copFunction, ctrlData, userParameters, listener);
        // prepare has already delivered every result synchronously, so running the returned
        // NoOpControl does nothing further.
        handle.run();
        return results;
    }

    @Override
    public ThrowingAction prepare(CopTaskType function, CopRequest copControl, ParamTree parameters, ResultCallback resultCallback)
            throws FunctionException {
        ByteBuffer2 request = resolver.resolve(config, parameters);
        EcuResponse response = new EcuResponse(buffer, request);
        EcuResult error = resolver.lookup(config, response);
        if (log.isErrorEnabled()) {
            log.error("ServiceCallDemo: executeAsync {} -> {}", request, error);
        }

        // copControl must not be null here, and a count of zero or less is rejected. Example:
        // three receive cycles deliver the same result three times, followed by one onFinished.
        if (copControl.numberOfReceiveCycles > 0) {
            for (int i = 0; i < copControl.numberOfReceiveCycles; i++) {
                resultCallback.onError(error);
            }
            resultCallback.onFinished();
            return new NoOpControl();
        } else {
            throw new FunctionException("CtrlData not yet implemented in demo: " + copControl);
        }
    }
}
