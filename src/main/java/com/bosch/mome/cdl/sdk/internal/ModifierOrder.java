package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

/**
 * Ranks PLUS, MINUS, K, then L. A null or unlisted modifier ranks Integer.MAX_VALUE, and such
 * modifiers tie.
 */
class ModifierOrder implements EnumOrder<TypedValue.Modifier2> {
    private ArrayList order;

    public ModifierOrder() {
        order = new ArrayList();
        order.add(TypedValue.Modifier2.PLUS);
        order.add(TypedValue.Modifier2.MINUS);
        order.add(TypedValue.Modifier2.K);
        order.add(TypedValue.Modifier2.L);
    }

    @Override
    public final int indexOf(TypedValue.Modifier2 obj) {
        int result;
        result = order.indexOf(obj);
        if (result < 0) {
            result = Integer.MAX_VALUE;
        }

        return result;
    }
}
