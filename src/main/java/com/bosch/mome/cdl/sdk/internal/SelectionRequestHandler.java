/*
 * Handles a selection request by fetching the temporary Response2 stored under args[1] and
 * initializing it with a SELECTION dialog step.
 */
package com.bosch.mome.cdl.sdk.internal;

public class SelectionRequestHandler extends HandlerBase {
    public SelectionRequestHandler(DtcContext ctx) {
        super(ctx);
    }

    @Override
    public Response2[] describeServices(int tid, String method, DataMap input, String[] args) {

        Response2 task = context.getTemporary(args[1]);
        Response2[] result = null;

        // Returns null when there are three or fewer arguments or nothing is stored under args[1].
        if (args.length > 3 && task != null) {
            DialogStep entry = new DialogStep();
            // For example, trailing arguments "a", "b", "c" give the value "a/b/c".
            entry.value = args[args.length - 3] + "/" + args[args.length - 2] + "/" + args[args.length - 1];
            entry.type = DialogStep.StepType.SELECTION;

            task.initialize(method, entry);

            result = new Response2[] {task};
        }

        return result;
    }
}
