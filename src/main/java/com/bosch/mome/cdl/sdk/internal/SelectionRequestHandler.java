package com.bosch.mome.cdl.sdk.internal;

public class SelectionRequestHandler extends HandlerBase {
    public SelectionRequestHandler(UrlRouter ctx) {
        super(ctx);
    }

    @Override
    public ResourceTask[] describeServices(int tid, String method, DataMap input, String[] args) {

        ResourceTask task = context.getTemporary(args[1]);
        ResourceTask[] result = null;

        // Needs more than three args and a registered task; otherwise null is returned and no step
        // is added.
        if (args.length > 3 && task != null) {
            DialogStep entry = new DialogStep();
            // Joins the last three args, so x, y, z give "x/y/z".
            entry.path = args[args.length - 3] + "/" + args[args.length - 2] + "/" + args[args.length - 1];
            entry.type = DialogStep.StepType.SELECTION;

            task.addStep(method, entry);

            result = new ResourceTask[] {task};
        }

        return result;
    }
}
