package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

public class Value2 {

	/**
	 * This sentinel is checked by identity only. It alone reads as 0, false, or an empty list or
	 * map. A separately built Value2("") makes asBigDecimal throw instead of returning 0.
	 */
	public static final Value2 EMPTY = new Value2("");

	/**
	 * Value of an expression. TermValue can encapsulate a {@link BigDecimal},
	 * {@link String}, {@link Boolean}, {@link IdentValue}, {@link List} or {@link Map}.
	 */
	Object value;

	public Value2(BigDecimal value) {
		this.value = value;
	}

	public Value2(String value) {
		this.value = value;
	}

	public Value2(Boolean value) {
		this.value = value;
	}

	public Value2(List<?> value) {
		this.value = value;
	}

	public Value2(HashMap value) {
		this.value = value;
	}

	public Value2(IdentValue identValue) {
		this.value = identValue;
	}

	/**
	 * Gets the value of the term as BigDecimal.
	 *
	 * @return the BigDecimal value of the term, or null if no value is set.
	 * @throws ArgumentException if parsing the expression value to BigDecimal
	 *                           fails.
	 */
	@SneakyThrows
	public final BigDecimal asBigDecimal() {
		if (this == EMPTY) {
			return BigDecimal.valueOf(0);
		}
		if (value == null) {
			return null;
		}
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		} else {
			try {
				if (value instanceof Boolean) {
					// true and false are translated to 1 and 0
					// respectively.
					return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
				} else if (value instanceof String) {
					// Hex needs the lowercase prefix: "0x1F" gives 31.
					if (((String) value).startsWith("0x")) {
						String hexValueString = ((String) value).substring(2);
						BigInteger tempBI = new BigInteger(hexValueString, 16);
						return new BigDecimal(tempBI);
					}

					// A comma is accepted as the decimal separator: "1,5" gives 1.5.
					return new BigDecimal(((String) value).replace(",", "."));
				} else if (value instanceof IdentValue) {
					return new BigDecimal(((IdentValue) value).getLabel().replace(",", "."));
				} else {
					return new BigDecimal(value.toString().replace(",", "."));
				}
			} catch (NumberFormatException e) {
				// SneakyThrows lets this checked exception escape although the method does not
				// declare it.
				throw new ArgumentException(String.format("%s could not be parsed to %s", value.getClass().getSimpleName(), "BigDecimal"),
						e);
			}
		}
	}

	public final String asString() {
		if (this == EMPTY) {
			return "";
		}
		if (value instanceof String) {
			return (String) value;
		}
		if (value instanceof IdentValue) {
			return ((IdentValue) value).getLabel();
		}
		if (value instanceof Number) {
			return ((Number) value).toString();
		}
		if (value instanceof List) {
			// serialize the list
			StringBuffer sb = new StringBuffer();
			// Elements are joined with ";": ["a", "b"] gives "a;b", and an empty list gives "".
			// Every element must be a Value2.
			for (Value2 v : ((List<Value2>) value)) {
				sb.append(";");
				sb.append(v.asString());
			}
			return sb.length() > 0 ? sb.substring(1) : "";
		}
		if (value instanceof IdentValue) {
			return ((IdentValue) value).getLabel();
		}
		if (value instanceof Map) {
			// serialize the map
			StringBuffer sb = new StringBuffer();
			// Entries come out in the map's iteration order, as "[k1=>v1];[k2=>v2]".
			Map<Value2, Value2> m = (Map<Value2, Value2>) value;
			for (Map.Entry<Value2, Value2> e : m.entrySet()) {
				Value2 k = e.getKey();
				Value2 v = e.getValue();
				sb.append(";[");
				sb.append(k.asString());
				sb.append("=>");
				sb.append(v.asString());
				sb.append("]");
			}
			return sb.length() > 0 ? sb.substring(1) : "";
		}

		// not damn sure all values have a convincing toString method...
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	@SneakyThrows
	public final boolean asBoolean() {
		boolean result;
		if (this == EMPTY) {
			return false;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Zero at any scale is false, so 0.00 reads as false.
		if (value instanceof BigDecimal) {
			BigDecimal bd = (BigDecimal) value;
			return (bd.compareTo(BigDecimal.ZERO) != 0);
		}
		if (value instanceof String) {
			result = !((String) value).equals("");
		} else if (value instanceof IdentValue) {
			result = !((IdentValue) value).getLabel().equals("");
		} else if (value instanceof List) {
			result = ((List<?>) value).size() != 0;
		} else if (value instanceof Map) {
			result = ((Map<?, ?>) value).size() != 0;
		} else {
			// Number types other than BigDecimal also land here.
			throw new ArgumentException("Unkown TermValue type: " + value.getClass().getCanonicalName());
		}
		return result;
	}

	@SneakyThrows
	public final List<Value2> asList() {
		if (this == EMPTY) {
			// EMPTY yields a new list on each call, so additions to it are not kept.
			return new ArrayList<Value2>();
		}
		if (value instanceof List) {
			// Returns the wrapped list itself, so changes to it affect this value.
			return (List<Value2>) value;
		}
		throw new ArgumentException(String.format("%s could not be parsed to %s", value.getClass().getSimpleName(), "List<TermValue>"));
	}

	public final Map<Value2, Value2> asMap() throws ArgumentException {
		if (this == EMPTY) {
			return new HashMap<Value2, Value2>();
		}
		if (value instanceof Map) {
			return (Map<Value2, Value2>) value;
		}
		throw new ArgumentException(
				String.format("%s could not be parsed to %s", value.getClass().getSimpleName(), "Map<TermValue, TermValue>"));
	}

	@Override
	public String toString() {
		return "TermValue [value=" + value + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (value == null ? 0 : hashKey().hashCode());
		return result;
	}

	// numeric values hash by their number, so values that equals() matches numerically share a hash
	private Object hashKey() {
		try {
			BigDecimal bd = asBigDecimal();
			if (bd != null) {
				return bd.signum() == 0 ? BigDecimal.ZERO : bd.stripTrailingZeros();
			}
		} catch (Exception e) {
			// not numeric, hash by text
		}
		String s = asString();
		return s == null ? "" : s;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Value2 other = (Value2) obj;
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if ((value != null && value instanceof Number) && (other.value != null && other.value instanceof Number)) {
			// special case for numbers because 123 == 123. should be equal
			// too. Example: BigDecimal(123.0) vs. BigDecimal(123.000)
			try {
                if (compareAsBigDecimal(other) != 0) {
                    return false;
                }
            } //
            catch (ArgumentException e) {
                return false;
            }
        } else if (!asString().equals(other.asString())) {
            // Values with different text can still be equal when both parse to the same number.
            // For example, "0x10" equals "16", and "1,5" equals BigDecimal 1.5.
            boolean numericEqual = false;
            try {
                numericEqual = compareAsBigDecimal(other) == 0;
            } catch (ArgumentException e) {
                // not numeric, fall back to plain value equality
            }
            if (!numericEqual && !value.equals(other.value)) {
                return false;
            }
        }
        return true;
    }

	// declares the exception that asBigDecimal() throws without declaring it
	private int compareAsBigDecimal(Value2 other) throws ArgumentException {
		return asBigDecimal().compareTo(other.asBigDecimal());
	}
}
