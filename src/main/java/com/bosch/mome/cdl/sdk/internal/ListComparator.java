/*
 * Orders lists of TypedValue for ComParamComparator. Null and empty lists sort after populated
 * ones, and equal lists tie. Otherwise both lists are sorted with ModifierComparator and compared
 * element by element.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class ListComparator implements Serializable, Comparator {
    public ListComparator() {
    }

    @Override
    public int compare(final Object a, final Object b) {
        List rhs = (List) a;
        List lhs = (List) b;
        if ((rhs != null) && (lhs != null)) {
            // Two empty lists skip this block and return 0 at the end.
            if ((rhs.size() != 0) || (lhs.size() != 0)) {
                // An empty list sorts after a non-empty one.
                if ((rhs.size() == 0) && (lhs.size() > 0)) {
                    return 1;
                } else if ((rhs.size() > 0) && (lhs.size() == 0)) {
                    return -1;
                }
                if (!rhs.equals(lhs)) {
                    return compareSorted(rhs, lhs);
                }
            }
        } else if ((rhs == null) && (lhs != null)) {
            return 1;
        } else if ((rhs != null) && (lhs == null)) {
            return -1;
        }

        return 0;
    }

    /**
     * Sorts both lists in place, which reorders the caller's lists, then compares them pairwise. A
     * shorter list that matches the start of a longer one sorts first: [PLUS 1] against [PLUS 1,
     * MINUS 2] gives -1.
     */
    private static int compareSorted(final List<TypedValue> l1, final List<TypedValue> l2) {
        Comparator comparator = new ModifierComparator();
        Collections.sort(l1, comparator);
        Collections.sort(l2, comparator);
        int idx = 0;
        int result = 0;
        for (Iterator i = l1.iterator(); i.hasNext(); idx++) {
            TypedValue interfaceConfig = (TypedValue) i.next();
            try {
                result = comparator.compare(interfaceConfig, l2.get(idx));
                if (result != 0) {
                    break;
                }
            } catch (IndexOutOfBoundsException e) {
                result = 1;
                break;
            }
        }

        return (result == 0) && (l1.size() < l2.size()) ? -1 : result;
    }
}
