/*
 * A StringValue3 holding an ordered list of payload elements and a header filter, read from a
 * NodeReader after the inherited fields. The uuid constructor stores its argument through
 * setValue; both constructors start with an empty element list and no header.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class PayloadContainer extends StringValue3 {

    List<PayloadElement> elements;
    DtcFilter header;

    public PayloadContainer() {
        init();
    }

    public PayloadContainer(String uuid) {
        init();
        setValue(uuid);
    }

    /**
     * Keeps elements non-null for new objects; serialize later replaces the list with the one it
     * reads.
     */
    private void init() {
        this.elements = new ArrayList<PayloadElement>();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.elements == null) ? 0 : this.elements.hashCode());
        result = prime * result + ((this.header == null) ? 0 : this.header.hashCode());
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
        PayloadContainer other = (PayloadContainer) obj;
        if (this.elements == null) {
            if (other.elements != null) {
                return false;
            }
        } else if (!this.elements.equals(other.elements)) {
            return false;
        }
        if (this.header == null) {
            if (other.header != null) {
                return false;
            }
        } else if (!this.header.equals(other.header)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader in) throws ReadException {
        in.pushStack();
        super.serialize(in);
        // The order, elements then header, must match the stored layout; both fields take part in
        // equals and hashCode alongside the inherited state.
        this.elements = in.readObjectList(PayloadElement.class);
        this.header = in.readObject(DtcFilter.class);
        in.popStack();
    }

}
