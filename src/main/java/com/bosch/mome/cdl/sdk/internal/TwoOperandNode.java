/*
 * A node with a left and a right child; both are read from a NodeReader and compared by value.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * This class implements the basic two operand node.
 */
public class TwoOperandNode extends Node {

    /** left operand. */
    Node left;

    /** right operand. */
    Node right;

    @Override
    public int hashCode() {
        // Only the two operands count; with both null the result is 31 * (31 * 1 + 0) + 0 = 961.
        // Fields of Node are left out, as in equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((left == null) ? 0 : left.hashCode());
        result = prime * result + ((right == null) ? 0 : right.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The exact class must match, so two different subclasses with equal operands are never
        // equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TwoOperandNode other = (TwoOperandNode) obj;
        if (left == null) {
            if (other.left != null) {
                return false;
            }
        } else if (!left.equals(other.left)) {
            return false;
        }
        if (right == null) {
            if (other.right != null) {
                return false;
            }
        } else if (!right.equals(other.right)) {
            return false;
        }
        return true;
    }

    @Override
    public void serialize(NodeReader reader) throws ReadException {
        // Reading takes place inside a pushed stack frame: the base fields first, then left, then
        // right, and this order must match the order in which they were written.
        reader.pushStack();
        super.serialize(reader);
        this.left = reader.readObject(Node.class);
        this.right = reader.readObject(Node.class);
        reader.popStack();
    }

    @Override
    public <T> T accept(NodeVisitor<T> v) {
        // Dispatches to the visitor's overload for TwoOperandNode.
        return v.visit(this);
    }
}
