/*
 * Orders TypedValue items first by modifier rank from ModifierOrder, then by integer value. A null
 * item, or a null value within the same rank, sorts after a non-null one.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Comparator;

class ModifierComparator implements Comparator {
    private ModifierOrder order;

    public ModifierComparator() {
        order = new ModifierOrder();
    }

    @Override
    public int compare(final Object a, final Object b) {
        TypedValue v1 = (TypedValue) a;
        TypedValue v2 = (TypedValue) b;
        if ((v1 != null) && (v2 != null)) {
            // A modifier missing from ModifierOrder, null included, ranks Integer.MAX_VALUE and
            // sorts after L.
            int idx1 = order.indexOf(v1.modifier);
            int idx2 = order.indexOf(v2.modifier);
            if (idx1 < idx2) {
                return -1;
            } else if (idx1 > idx2) {
                return 1;
            } else {
                Number n1 = v1.value;
                Number n2 = v2.value;
                if ((n1 != null) && (n2 != null)) {
                    // intValue drops any fraction, so values such as 1.9 and 1.2 both become 1 and
                    // tie.
                    int value1 = n1.intValue();
                    int value2 = n2.intValue();
                    if (value1 != value2) {
                        return value1 < value2 ? -1 : 1;
                    }
                } else {
                    if ((n1 == null) && (n2 != null)) {
                        return 1;
                    } else if ((n1 != null) && (n2 == null)) {
                        return -1;
                    }
                }
            }
        } else {
            if ((v1 == null) && (v2 != null)) {
                return 1;
            } else if ((v1 != null) && (v2 == null)) {
                return -1;
            }
        }

        // Reached when ranks and integer values match or when both sides are null.
        return 0;
    }
}
