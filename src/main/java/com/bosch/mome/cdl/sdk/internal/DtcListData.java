/*
 * Extends the parent item-list holder with two lists of DTC filters, readings and freeze frames,
 * which are filled from a node stream and compared by content in equals and hashCode.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class DtcListData extends ItemListHolder2 {
    List<DtcFilter> freezeFrames;
    List<DtcFilter> readings;
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A list's hash depends on element order, so the same filters in another order give a
        // different hash, consistent with List.equals in equals below.
        result = prime * result + (freezeFrames == null ? 0 : freezeFrames.hashCode());
        result = prime * result + (readings == null ? 0 : readings.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DtcListData other = (DtcListData)obj;
        if (freezeFrames == null) {
            if (other.freezeFrames != null) {
                return false;
            }
        }
        else if (!freezeFrames.equals(other.freezeFrames)) {
            return false;
        }
        if (readings == null) {
            if (other.readings != null) {
                return false;
            }
        }
        else if (!readings.equals(other.readings)) {
            return false;
        }
        return true;
    }
    
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        // Readings are read before freeze frames, after the parent's data; swapping these two
        // lines would put each list into the wrong field.
        readings = reader.readObjectList(DtcFilter.class);
        freezeFrames = reader.readObjectList(DtcFilter.class);
        reader.popStack();
    }
}
