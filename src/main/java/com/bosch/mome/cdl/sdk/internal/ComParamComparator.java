/*
 * Orders communication-parameter records so that VariantSearch can group and sequence them in a
 * TreeMap. Only pairs of DiagnosticRequest are ranked. Their fields are compared in a fixed
 * priority (bus interface parts, label, name, hint, payload, payload list, timeout), and the first
 * difference decides. Null records and null fields sort after non-null ones throughout. Part lists
 * are ranked by ProtocolOrder bus type and then by ListComparator on their items, while byte
 * arrays and longs use the private helpers at the end.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.Comparator;
import java.util.List;

public class ComParamComparator implements Comparator {

    /**
     * Ranks are fixed when ProtocolOrder is constructed, so one instance serves every call of this
     * comparator.
     */
    private ProtocolOrder protocolOrder = new ProtocolOrder();

    @Override
    public int compare(final Object arg0, final Object arg1) {
        final int result;
        ToggleBase lhs = (ToggleBase) arg0;
        ToggleBase rhs = (ToggleBase) arg1;
        if ((lhs != null) && (rhs != null)) {
            // If either record is not a DiagnosticRequest, the pair falls to the else branch and
            // compares equal, so in VariantSearch's TreeMap all such records share one key.
            if ((lhs instanceof DiagnosticRequest) && (rhs instanceof DiagnosticRequest)) {
                DiagnosticRequest entry1 = (DiagnosticRequest) lhs;
                DiagnosticRequest entry2 = (DiagnosticRequest) rhs;
                int result2 = 0;
                List<BusInterfaceConfig> ls1 = entry1.parts;
                List<BusInterfaceConfig> ls2 = entry2.parts;
                if ((ls1 != null) && (ls2 != null)) {
                    int size1 = ls1.size();
                    int size2 = ls2.size();
                    int max = Math.max(size1, size2);

                    // Walks both part lists in step up to the longer length and stops at the first
                    // non-zero result, so later parts matter only when earlier ones tie.
                    for (int i = 0; i < max; i++) {
                        // lhs ran out first, so the shorter list sorts after: sizes 1 and 2 with
                        // equal first parts give 1.
                        if (i >= size1) {
                            result2 = 1;
                        } else if (i >= size2) {
                            result2 = -1;
                        } else {
                            BusInterfaceConfig interface1 = ls1.get(i);
                            BusInterfaceConfig interface2 = ls2.get(i);
                            if (interface1.equals(interface2)) {
                                result2 = 0;
                            } else {
                                // Unequal parts are ranked by bus type position, e.g. CAN (0)
                                // before LSCAN (1); a type not in ProtocolOrder gets
                                // Integer.MAX_VALUE and sorts last.
                                int idx1 = protocolOrder.indexOf(interface1.busType);
                                int idx2 = protocolOrder.indexOf(interface2.busType);
                                if (idx1 < idx2) {
                                    result2 = -1;
                                } else if (idx1 > idx2) {
                                    result2 = 1;
                                } else {
                                    // Same bus type but unequal parts fall back to comparing their
                                    // item lists, which ListComparator may sort in place as a side
                                    // effect.
                                    result2 = (new ListComparator()).compare(interface1.items, interface2.items);
                                }
                            }
                        }

                        if (result2 != 0) {
                            break;
                        }
                    }
                } else {
                    // A null part list sorts after a present one, even an empty one.
                    if ((ls1 == null) && (ls2 != null)) {
                        result2 = 1;
                    } else if ((ls1 != null) && (ls2 == null)) {
                        result2 = -1;
                    } else {
                        result2 = 0;
                    }
                }

                // Label, name and hint break ties in that order, each with null last and otherwise
                // natural String order.
                if (result2 == 0) {
                    String lbl1 = entry1.label;
                    String lbl2 = entry2.label;
                    if ((lbl1 == null) && (lbl2 == null)) {
                        result2 = 0;
                    } else if (lbl1 == null) {
                        result2 = 1;
                    } else if (lbl2 == null) {
                        result2 = -1;
                    } else {
                        result2 = lbl1.compareTo(lbl2);
                    }
                }

                if (result2 == 0) {
                    String name1 = entry1.name;
                    String name2 = entry2.name;
                    if ((name1 == null) && (name2 == null)) {
                        result2 = 0;
                    } else if (name1 == null) {
                        result2 = 1;
                    } else if (name2 == null) {
                        result2 = -1;
                    } else {
                        result2 = name1.compareTo(name2);
                    }
                }

                if (result2 == 0) {
                    String hint1 = entry1.hint;
                    String hint2 = entry2.hint;
                    if ((hint1 == null) && (hint2 == null)) {
                        result2 = 0;
                    } else if (hint1 == null) {
                        result2 = 1;
                    } else if (hint2 == null) {
                        result2 = -1;
                    } else {
                        result2 = hint1.compareTo(hint2);
                    }
                }

                if (result2 == 0) {
                    byte[] payload11 = entry1.payload;
                    byte[] payload2 = entry2.payload;
                    {
                        // Payload bytes are compared as signed numbers, so {0x01} and {0x00, 0x01}
                        // tie and the next field decides.
                        result2 = compareBytes(payload11, payload2);
                    }
                }

                if (result2 == 0) {
                    List<byte[]> payloads1 = entry1.payloads;
                    List<byte[]> payloads2 = entry2.payloads;
                    if ((payloads1 == null) && (payloads2 == null)) {
                        result2 = 0;
                    } else if (payloads1 == null) {
                        result2 = 1;
                    } else if (payloads2 == null) {
                        result2 = -1;
                    } else {
                        // compareLongs puts the larger count first, so a request with three
                        // payloads sorts before one with two; the element-wise loop runs only when
                        // the counts match, which keeps get(j) in range for both lists.
                        result2 = compareLongs(Long.valueOf(payloads1.size()), Long.valueOf(payloads2.size()));
                        if (result2 == 0) {
                            for (int j = 0; j < payloads2.size(); j++) {
                                result2 = compareBytes(payloads1.get(j), payloads2.get(j));
                                if (result2 != 0) {
                                    break;
                                }
                            }

                        }
                    }
                }

                if (result2 == 0) {
                    // The longer timeout sorts first: 500 against 200 takes the a > b branch and
                    // gives -1.
                    result2 = compareLongs(entry1.timeoutMillis,
                            entry2.timeoutMillis);
                }

                result = result2;
            } else {
                result = 0;
            }
        } else if ((lhs == null) && (rhs != null)) {
            result = 1;
        } else if ((lhs != null) && (rhs == null)) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Reads arrays as signed big-endian integers, so length alone does not rank them. {0x01}
     * equals {0x00, 0x01}, and {(byte) 0xFF} (-1) sorts before {0x00}. An empty array reads as
     * zero.
     */
    private static int compareBytes(final byte[] a, final byte[] b) {
        if ((a == null) && (b == null)) {
            return 0;
        } else if (a == null) {
            return 1;
        } else if (b == null) {
            return -1;
        } else {
            // new BigInteger rejects a zero-length array, so empty arrays are mapped to ZERO
            // before comparing.
            BigInteger bigA = (a.length == 0) ? BigInteger.ZERO : new BigInteger(a);
            BigInteger bigB = (b.length == 0) ? BigInteger.ZERO : new BigInteger(b);
            return bigA.compareTo(bigB);
        }
    }

    // Larger values sort first; null sorts last.
    private static int compareLongs(final Long a, final Long b) {
        if ((a == null) && (b == null)) {
            return 0;
        } else if (a == null) {
            return 1;
        } else if (b == null) {
            return -1;
        } else {
            return a < b ? 1 : (a > b ? -1 : 0);
        }
    }
}
