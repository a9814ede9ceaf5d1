/*
 * Named tree node holding an optional value, a ValueType tag and an optional list of children,
 * with a shared NIL node that lookups return instead of null. find, getChild and childAt return
 * NIL on a miss, and the mutators addChild and setValue refuse any node equal to NIL. The children
 * list is created lazily, so a null list means no children. Equality and hashing use children,
 * name and value but not kind, while ordering uses the name alone.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public final class ParamTree implements Comparable {
    /**
     * A single list instance that getChildren returns for every childless node.
     */
    static final ArrayList EMPTY_CHILDREN = new ArrayList();
    /**
     * Sentinel returned by lookups. It is compared through the structural equals, so any node
     * named "NIL" with no children and no value also counts as NIL and is treated as read-only.
     */
    static ParamTree NIL = new ParamTree("NIL");
    /**
     * Null until the first addChild, so every reader checks for null before use.
     */
    ArrayList children;
    String name;
    /**
     * Type tag derived from value by kindOf, or set directly by the three-argument constructor;
     * isComplex switches on it.
     */
    ValueType kind;
    Object value;

    @Override
    public final int compareTo(Object obj) {
        // Orders by name only, so two nodes with the same name compare as 0 even when equals is
        // false. A non-ParamTree argument throws ClassCastException.
        return this.name.compareTo(((ParamTree) obj).name);
    }

    public ParamTree(String name) {
        this(name, null);
    }

    public ParamTree(String name, Object value) {
        if (name == null) {
            throw new IllegalArgumentException("DRO name must not be null");
        }
        this.name = name;
        this.value = value;
        this.children = null;
        // Only Integer, String, byte[] and null map to specific kinds, so a Long or BigInteger
        // value gets UNKNOWN.
        this.kind = kindOf(value);
    }

    public ParamTree(String name, Comparable value, ValueType kind) {
        if (name == null) {
            throw new IllegalArgumentException("DRO name must not be null");
        }
        this.name = name;
        this.value = value;
        this.children = null;
        // The kind is taken as given and is not checked against the value.
        this.kind = kind;
    }

    public final void addChild(ParamTree dro) {
        // equals is structural, so this check rejects the NIL instance and any node with identical
        // content.
        if (equals(NIL)) {
            throw new IllegalArgumentException("DRO is readonly. Did you forgot a NIL check?");
        }
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(dro);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ParamTree other = (ParamTree) obj;
        // Children are compared element by element through ArrayList.equals, which recurses into
        // this method, so equal trees must match in order and depth.
        if (this.children == null) {
            if (other.children != null) {
                return false;
            }
        } else if (!this.children.equals(other.children)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!this.value.equals(other.value)) {
            return false;
        }
        // kind is not compared, so nodes that differ only in kind are equal.
        return true;
    }

    // Depth-first search for a node with the given name, starting at this node
    public final ParamTree find(String name) {
        // A null name skips the self-match and returns NIL. The search runs in pre-order, so a
        // match at this node beats any descendant, and earlier children win over later ones.
        if (this.name.equals(name)) {
            return this;
        }
        if (name == null || this.children == null) {
            return NIL;
        }
        for (int i = 0; i < this.children.size(); i++) {
            ParamTree child = (ParamTree) this.children.get(i);
            // NIL children are skipped rather than searched.
            if (!child.equals(NIL)) {
                ParamTree droChild = child.find(name);
                if (!droChild.equals(NIL)) {
                    return droChild;
                }
            }
        }
        return NIL;
    }

    /**
     * The child nodes in insertion order; an empty list when there are none.
     */
    @SuppressWarnings("unchecked")
    public final List<ParamTree> getChildren() {
        // The stored list itself is returned, not a copy.
        return this.children == null ? EMPTY_CHILDREN : this.children;
    }

    public final int children() {
        return this.children == null ? 0 : this.children.size();
    }

    public final ParamTree childAt(int index) {
        // An out-of-range index gives NIL instead of throwing.
        if (this.children == null || index < 0 || index >= this.children.size()) {
            return NIL;
        }
        return (ParamTree) this.children.get(index);
    }

    public final ParamTree getChild(String name) {
        // Unlike find, this checks only this node and its direct children, and the first child
        // with the name wins.
        if (this.name.equals(name)) {
            return this;
        }
        if (name == null || this.children == null) {
            return NIL;
        }
        for (int i = 0; i < this.children.size(); i++) {
            ParamTree child = (ParamTree) this.children.get(i);
            if (name.equals(child.name)) {
                return child;
            }
        }
        return NIL;
    }

    public final BigInteger asBigInteger() {
        // Complex kinds and null values give null rather than a number.
        if (this.value == null || isComplex()) {
            return null;
        }
        if (this.value instanceof Integer) {
            return BigInteger.valueOf((long) ((Integer) this.value).intValue());
        }
        if (this.value instanceof BigInteger) {
            return (BigInteger) this.value;
        }
        if (this.value instanceof Long) {
            return BigInteger.valueOf(((Long) this.value).longValue());
        }
        if (this.value instanceof String) {
            // String values are read as base 16, so "ff" gives 255 and "10" gives 16. Non-hex text
            // throws NumberFormatException.
            return new BigInteger((String) this.value, 16);
        }
        if (this.value instanceof Number) {
            // Any other Number goes through longValue, which truncates, so a Double of 2.9 gives
            // 2.
            return BigInteger.valueOf(((Number) this.value).longValue());
        }
        return null;
    }

    public final boolean hasChild(String name) {
        // The reference comparison works because getChild returns the NIL instance itself on a
        // miss.
        return getChild(name) != NIL;
    }

    @Override
    public final int hashCode() {
        // Mixes the same three fields as equals. A childless node named "a" with no value hashes
        // to ((0 + 31) * 31 + 97) * 31 = 32798.
        int result = (this.children == null ? 0 : this.children.hashCode()) + 31;
        return (result * 31 + (this.name == null ? 0 : this.name.hashCode())) * 31 + (this.value == null ? 0 : this.value.hashCode());
    }

    public final void setValue(String string) {
        if (equals(NIL)) {
            throw new IllegalArgumentException("DRO is readonly. Did you forgot a NIL check?");
        }
        // Setting a value turns the node into a leaf by clearing any children.
        if ((this.children == null ? 0 : this.children.size()) > 0) {
            this.children.clear();
        }
        // kind becomes STRING, or NONE for a null string.
        this.kind = kindOf(string);
        this.value = string;
    }

    public final boolean isComplex() {
        // Only the two complex kinds count, and asBigInteger uses this to refuse a numeric result.
        switch (this.kind) {
            case COMPLEX_LOOP:
            case COMPLEX_MUX:
                return true;
            default:
                return false;
        }
    }

    private static ValueType kindOf(Object value) {
        if (value == null) {
            return ValueType.NONE;
        }
        if (value instanceof Integer) {
            return ValueType.INTEGER;
        }
        if (value instanceof String) {
            return ValueType.STRING;
        }
        if (value instanceof byte[]) {
            return ValueType.BYTEARRAY;
        }
        return ValueType.UNKNOWN;
    }

    public static ParamTree nil() {
        return NIL;
    }

    @Override
    public final String toString() {
        // The text form comes from ObjectFormatter.
        return ObjectFormatter.format(this);
    }
}
