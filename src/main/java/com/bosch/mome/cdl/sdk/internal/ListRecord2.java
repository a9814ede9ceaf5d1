/*
 * Reads and compares a switch actual value: after the inherited fields come the case list, the
 * default case, the formula and the mask. equals and hashCode add these four fields to the
 * parent's result. serialize replaces a missing case list with an empty one, so cases is never
 * null after reading.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A switch actual value's definition: its cases (exact values or ranges, each with its text and
 * UUID), the default case used when none matches, the formula applied to the raw value and the
 * mask applied to the result.
 */
public class ListRecord2 extends RangedValue2 {

	List<ModuleIdentity> cases = new ArrayList<ModuleIdentity>();
	ModuleIdentity defaultCase;
	String formula;
	BigInteger mask;

	@Override
	public int hashCode() {
		// Combines the parent's hash with this class's four fields, the same fields equals
		// compares.
		return 31 * super.hashCode() + Objects.hash(cases, defaultCase, formula, mask);
	}

	@Override
	public boolean equals(Object obj) {
		// A false from the parent decides the result at once; only after that are the four fields
		// compared, with Objects.equals treating nulls consistently.
		if (!super.equals(obj))
			return false;
		ListRecord2 other = (ListRecord2) obj;
		return Objects.equals(cases, other.cases) && Objects.equals(defaultCase, other.defaultCase)
				&& Objects.equals(formula, other.formula) && Objects.equals(mask, other.mask);
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// The actual value's fields come first, then cases, defaultCase, formula and mask.
		reader.pushStack();
		super.serialize(reader);
		List<ModuleIdentity> items = reader.readObjectList(ModuleIdentity.class);
		// A null list from the reader, as when the stored data ends before this field, becomes an
		// empty list.
		cases = items == null ? new ArrayList<ModuleIdentity>() : items;
		defaultCase = reader.readObject(ModuleIdentity.class);
		formula = reader.readString();
		// The mask is stored as a two's-complement binary and is null when absent.
		mask = reader.readBigInteger();
		reader.popStack();
	}
}
