/*
 * Task node combining a left and a right task, read from a NodeReader, compared by value and
 * dispatched to a Visitor.
 */
package com.bosch.mome.cdl.sdk.internal;

public class TaskPair extends TaskBase {

    TaskBase left;

    TaskBase right;

    /**
     * Starts at 1 and uses only left and right, so TaskBase state plays no part in hashing,
     * matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.left == null) ? 0 : this.left.hashCode());
        result = prime * result + ((this.right == null) ? 0 : this.right.hashCode());
        return result;
    }

    /**
     * Equal only when both children match by their own equals, which recurses through nested
     * pairs.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        }
        TaskPair other = (TaskPair)obj;
        if (this.left == null) {
            if (other.left != null) {
                return false;
            }
        } else if (!this.left.equals(other.left)) {
            return false;
        }
        if (this.right == null) {
            if (other.right != null) {
                return false;
            }
        } else if (!this.right.equals(other.right)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the superclass part, then left before right; the order fixes which task lands on which
     * side.
     */
    @Override
    public void serialize(NodeReader reader) throws ReadException {
        reader.pushStack();
        super.serialize(reader);
        left = reader.readObject(TaskBase.class);
        right = reader.readObject(TaskBase.class);
        reader.popStack();
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        // Selects the visitor overload taking a TaskPair.
        return visitor.visit(this);
    }

}
