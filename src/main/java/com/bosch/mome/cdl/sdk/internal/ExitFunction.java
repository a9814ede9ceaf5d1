/*
 * Turns an exit header into a single response. It fetches a temporary Response2 from the context
 * by the key in headerParams[1], and initializes it with an EXIT dialog step whose value is the
 * last header parameter.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ExitFunction extends HandlerBase {
    public ExitFunction(DtcContext recordFactory) {
        super(recordFactory);
    }

    @Override
    public Response2[] describeServices(int index, String recordId,
            DataMap taskParams,
            String[] headerParams) {
        // headerParams needs at least two entries.
        final Response2 exit = context.getTemporary(headerParams[1]);
        if (exit != null) {
            final DialogStep stopEvent = new DialogStep();
            // With exactly two header parameters, the lookup key and the exit value are the same
            // entry.
            stopEvent.value = headerParams[headerParams.length - 1];
            stopEvent.type = DialogStep.StepType.EXIT;
            exit.initialize(recordId, stopEvent);
            return new Response2[] {
                    exit
            };
        }
        // Returns null, not an empty array, when no temporary response is stored under the key.
        return null;
    }
}
