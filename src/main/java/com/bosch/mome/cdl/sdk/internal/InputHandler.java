/*
 * Turns an input request into an INPUT dialog step on an existing temporary response.
 */
package com.bosch.mome.cdl.sdk.internal;

public class InputHandler extends HandlerBase {

    public InputHandler(DtcContext root) {
        super(root);
    }

    /**
     * shift needs at least two entries because index 1 is read before the length check; only with
     * seven or more entries and a known temporary is the response reinitialized with the entry and
     * returned, otherwise the result is null.
     */
    public Response2[] describeServices(int version, String flags, DataMap level, String[] shift) {
        Response2 mgr = context.getTemporary(shift[1]);
        if (shift.length > 6 && mgr != null) {
            NamedEntry2 pointer = new NamedEntry2();
            pointer.value = level.getString("input");
            pointer.type = DialogStep.StepType.INPUT;
            pointer.name = shift[4];
            pointer.type2 = shift[6];
            mgr.initialize(flags, pointer);
            return new Response2[]{mgr};
        }
        return null;
    }
}
