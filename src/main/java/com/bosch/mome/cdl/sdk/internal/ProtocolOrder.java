/*
 * Fixes the bus type ranking that ComParamComparator uses for interface parts. The insertion order
 * in the constructor is the rank.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

class ProtocolOrder implements EnumOrder<BusInterfaceConfig.BusType> {
    private ArrayList order;

    /**
     * Positions run from CAN at 0 to OBDISO at 7, so adding a type here, or reordering the list,
     * changes how records sort.
     */
    public ProtocolOrder() {
        order = new ArrayList();
        order.add(BusInterfaceConfig.BusType.CAN);
        order.add(BusInterfaceConfig.BusType.LSCAN);
        order.add(BusInterfaceConfig.BusType.SWCAN);
        order.add(BusInterfaceConfig.BusType.J1850);
        order.add(BusInterfaceConfig.BusType.KL);
        order.add(BusInterfaceConfig.BusType.OBDCAN);
        order.add(BusInterfaceConfig.BusType.OBDSAE);
        order.add(BusInterfaceConfig.BusType.OBDISO);
    }

    @Override
    public final int indexOf(BusInterfaceConfig.BusType obj) {
        int result;
        result = order.indexOf(obj);
        // An unlisted or null type gets Integer.MAX_VALUE. Callers compare ranks with < and >, not
        // subtraction, so this value cannot overflow.
        if (result < 0) {
            result = Integer.MAX_VALUE;
        }

        return result;
    }
}
