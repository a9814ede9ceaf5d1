/*
 * Holds a condition read from a node reader: a target, a variable name, a comparison operator and
 * a BigInteger threshold, on top of the string-list state kept by StringListBase. equals and
 * hashCode fold in the superclass state and all four fields, so two conditions match only when
 * every part agrees.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;

public class Condition extends StringListBase {
	public enum ComparisonOperator {
		Equal,
		NotEqual,
		GreaterThan,
		LessThan,
		CheckResponse
	}

	String target;
	String variable;
	ComparisonOperator operator;
	BigInteger threshold;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((variable == null) ? 0 : variable.hashCode());
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		result = prime * result + ((operator == null) ? 0 : operator.hashCode());
		result = prime * result + ((threshold == null) ? 0 : threshold.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The class check below calls obj.getClass(), so a null obj must already be rejected by
		// super.equals.
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final Condition other = (Condition) obj;
		if (variable == null) {
			if (other.variable != null) {
				return false;
			}
		} else if (!variable.equals(other.variable)) {
			return false;
		}
		if (target == null) {
			if (other.target != null) {
				return false;
			}
		} else if (!target.equals(other.target)) {
			return false;
		}
		// Enum constants are singletons, so an identity comparison is enough here, and it also
		// handles null on either side.
		if (operator != other.operator) {
			return false;
		}
		if (threshold == null) {
			if (other.threshold != null) {
				return false;
			}
		} else if (!threshold.equals(other.threshold)) {
			return false;
		}
		return true;
	}

	@Override
	public void serialize(NodeReader reader) throws ReadException {
		// Reads happen inside one pushed reader frame in a fixed order: superclass data, target,
		// variable, operator, threshold. Reordering them would assign stream values to the wrong
		// fields.
		reader.pushStack();
		super.serialize(reader);
		target = reader.readString();
		variable = reader.readString();
		operator = reader.readEnum(ComparisonOperator.class);
		threshold = reader.readBigInteger();
		reader.popStack();
	}
}
