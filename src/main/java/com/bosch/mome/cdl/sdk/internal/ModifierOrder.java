/*
 * Fixes the modifier ranking PLUS, MINUS, K, L as positions 0 to 3.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

class ModifierOrder implements EnumOrder<TypedValue.Modifier> {
    private ArrayList order;

    public ModifierOrder() {
        order = new ArrayList();
        order.add(TypedValue.Modifier.PLUS);
        order.add(TypedValue.Modifier.MINUS);
        order.add(TypedValue.Modifier.K);
        order.add(TypedValue.Modifier.L);
    }

    @Override
    public final int indexOf(TypedValue.Modifier obj) {
        int result;
        result = order.indexOf(obj);
        // An unlisted value, including null, gets Integer.MAX_VALUE so it sorts after every listed
        // modifier.
        if (result < 0) {
            result = Integer.MAX_VALUE;
        }

        return result;
    }
}
