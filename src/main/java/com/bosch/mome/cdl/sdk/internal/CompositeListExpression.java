/*
 * Node specification holding a text, a flag, two actions, DTC filters keyed by integer values and
 * a string list, all filled from a NodeReader. Equality and hashing cover these six fields on top
 * of whatever the superclass compares.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeListExpression extends NodeSpec {

    String text;

    Boolean flag;

    List<String> values;

    ActionSpec action;

    ActionSpec secondaryAction;

    /**
     * Starts as an empty map, but serialize replaces it with whatever the reader returns.
     */
    Map<IntegerValue, DtcFilter> filters = new HashMap<IntegerValue, DtcFilter>();

    /**
     * Uses the same six fields as equals, so equal objects hash alike; a null field contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.values == null) ? 0 : this.values.hashCode());
        result = prime * result + ((this.flag == null) ? 0 : this.flag.hashCode());
        result = prime * result + ((this.secondaryAction == null) ? 0 : this.secondaryAction.hashCode());
        result = prime * result + ((this.action == null) ? 0 : this.action.hashCode());
        result = prime * result + ((this.filters == null) ? 0 : this.filters.hashCode());
        result = prime * result + ((this.text == null) ? 0 : this.text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The superclass check runs before the class check, so obj is only cast after super.equals
        // has accepted it.
        if (!super.equals(obj)) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CompositeListExpression other = (CompositeListExpression)obj;
        if (values == null) {
            if (other.values != null) {
                return false;
            }
        } else if (!values.equals(other.values)) {
            return false;
        }
        if (flag == null) {
            if (other.flag != null) {
                return false;
            }
        } else if (!flag.equals(other.flag)) {
            return false;
        }
        if (secondaryAction == null) {
            if (other.secondaryAction != null) {
                return false;
            }
        } else if (!secondaryAction.equals(other.secondaryAction)) {
            return false;
        }
        if (action == null) {
            if (other.action != null) {
                return false;
            }
        } else if (!action.equals(other.action)) {
            return false;
        }
        if (filters == null) {
            if (other.filters != null) {
                return false;
            }
        } else if (!filters.equals(other.filters)) {
            return false;
        }
        if (text == null) {
            if (other.text != null) {
                return false;
            }
        } else if (!text.equals(other.text)) {
            return false;
        }
        return true;
    }

    /**
     * Reads inside its own stack frame: the superclass part first, then the fields in exactly this
     * order. The order must match the order in which the data was written, or later reads pick up
     * the wrong values.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        flag = reader.readBoolean();
        text = reader.readString();
        action = reader.readObject(ActionSpec.class);
        secondaryAction = reader.readObject(ActionSpec.class);
        filters = reader.readMapOfTypes(IntegerValue.class, DtcFilter.class);
        values = reader.readStringList();
        reader.popStack();
    }

}
