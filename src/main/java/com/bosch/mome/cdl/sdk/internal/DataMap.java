package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.Map;

public class DataMap extends AbstractEntity {
    Map<String, HistoryRecord> values = new HashMap<> ();

    /**
     * Only the values map counts toward equality and hashing. Fields held by AbstractEntity are
     * ignored.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((values == null) ? 0 : values.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DataMap other = (DataMap) obj;
        if (values == null) {
            if (other.values != null)
                return false;
        } else if (!values.equals(other.values))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader node) throws ReadException {

        // The base fields are read first inside the pushed frame, then the values map is replaced
        // wholesale.
        node.pushStack ();
        super.serialize (node);

        values = node.readStringKeyMap (HistoryRecord.class);
        node.popStack ();
    }

}
