/*
 * An IntegerValue that also carries an ordered list of child IntegerValues, added one at a time or
 * replaced wholesale when read from a NodeReader. Equality and hash combine the inherited value
 * with the child list, so both the order and the content of the children matter.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class ChildTemplateGroup extends IntegerValue {

    private List<IntegerValue> children = new ArrayList<IntegerValue>();
    
    public ChildTemplateGroup() {
        super();
    }

    public ChildTemplateGroup(String label, Integer value) {
        super(label, value);
    }

    public void addChild(IntegerValue child) {
        this.children.add(child);
    }
    
    /**
     * Returns the live list, so changes made by callers alter this group's equality and hash.
     */
    public List<IntegerValue> getChildren() {
        return children;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((children == null) ? 0 : children.hashCode());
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
        ChildTemplateGroup other = (ChildTemplateGroup) obj;
        if (children == null) {
            if (other.children != null) {
                return false;
            }
        } else if (!children.equals(other.children)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader in) throws ReadException {
        in.pushStack();
        super.serialize(in);
        // Replaces any list built through addChild with the one read from the stream.
        this.children = in.readObjectList(IntegerValue.class);
        in.popStack();
    }

}
