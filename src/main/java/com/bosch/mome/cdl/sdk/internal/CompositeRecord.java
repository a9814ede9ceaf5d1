/*
 * Holds a composite definition read from a NodeReader: a type reference, child entries,
 * references, a kind, a label, a tag and an active flag. serialize lets the base class read its
 * part first, then fills these seven fields in a fixed order within one pushStack/popStack pair.
 * equals and hashCode use the same seven fields and do not call the base class, so two records
 * with matching fields are equal whatever their base state.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.List;

public class CompositeRecord extends AbstractEntity {

    String tag;
    /**
     * Type, see {@link ParameterSet}
     */
    ParameterSet typeRef;
    /**
     * List of child entries, see {@link FreezeFrameSpec}
     */
    List<FreezeFrameSpec> itemList;
    /**
     * List of references, see {@link CompositeKey}
     */
    List<CompositeKey> refList;
    String label;
    /**
     * Composite kind
     */
    TaggedAttributes kind;
    /**
     * Active flag
     */
    boolean active;

    public CompositeRecord() {
        super();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        result = prime * result + ((kind == null) ? 0 : kind.hashCode());
        result = prime * result + ((itemList == null) ? 0 : itemList.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (active ? 1231 : 1237);
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        result = prime * result + ((refList == null) ? 0 : refList.hashCode());
        result = prime * result + ((typeRef == null) ? 0 : typeRef.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because the exact class is compared, an instance of a subclass never equals a
        // CompositeRecord.
        if (getClass() != obj.getClass())
            return false;
        CompositeRecord other = (CompositeRecord) obj;
        if (tag == null) {
            if (other.tag != null)
                return false;
        } else if (!tag.equals(other.tag))
            return false;
        if (kind == null) {
            if (other.kind != null)
                return false;
        } else if (!kind.equals(other.kind))
            return false;
        if (itemList == null) {
            if (other.itemList != null)
                return false;
        } else if (!itemList.equals(other.itemList))
            return false;
        if (active != other.active)
            return false;
        if (label == null) {
            if (other.label != null)
                return false;
        } else if (!label.equals(other.label))
            return false;
        if (refList == null) {
            if (other.refList != null)
                return false;
        } else if (!refList.equals(other.refList))
            return false;
        if (typeRef == null) {
            if (other.typeRef != null)
                return false;
        } else if (!typeRef.equals(other.typeRef))
            return false;
        return true;
    }

    @Override
    public void serialize(NodeReader device) throws ReadException {
        device.pushStack();
        // The base fields are read first. The reads below must follow the layout of the input
        // stream; reordering them would put values into the wrong fields.
        super.serialize(device);
        this.typeRef = device.readObject(ParameterSet.class);
        this.itemList = device.readObjectList(FreezeFrameSpec.class);
        this.kind = device.readObject(TaggedAttributes.class);
        this.refList = device.readObjectList(CompositeKey.class);
        this.label = device.readString();
        this.tag = device.readString();
        this.active = device.readBoolean();
        device.popStack();
    }
}
