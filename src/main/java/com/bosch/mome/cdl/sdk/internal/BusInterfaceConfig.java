/*
 * Entity describing a bus interface by its bus type and a list of typed values, both read from a
 * NodeReader. Equality and hashing cover both fields.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class BusInterfaceConfig extends AbstractEntity {

    BusType busType;
    List<TypedValue> items;

    public BusInterfaceConfig() {
    }

    public enum BusType {
        CAN, J1850, KL, LSCAN, OBDCAN, OBDISO, OBDSAE, SWCAN
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0, which agrees with equals treating two nulls as equal.
        result = prime * result + ((busType == null) ? 0 : busType.hashCode());
        return prime * result + ((items == null) ? 0 : items.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BusInterfaceConfig other = (BusInterfaceConfig) obj;
        // Enum constants are singletons, so an identity comparison is enough and also handles null
        // on either side.
        if (busType != other.busType)
            return false;
        if (items == null) {
            if (other.items != null)
                return false;
        } else if (!items.equals(other.items))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader serializer) throws ReadException {
        serializer.pushStack();
        super.serialize(serializer);
        // The bus type is read before the items, after the parent's fields; the read order must
        // follow the encoded layout.
        busType = serializer.readEnum(BusType.class);
        items = serializer.readObjectList(TypedValue.class);
        serializer.popStack();
    }

}
