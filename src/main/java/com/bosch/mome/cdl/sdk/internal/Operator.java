/*
 * Defines binary arithmetic and bitwise operators as shared token constants. Each has a symbol, a
 * precedence number and an apply method working on BigDecimal operands. When the MathContext is
 * null, the arithmetic operators compute exactly, and otherwise they round to it. The shift, AND
 * and OR operators ignore the MathContext and truncate their operands to integers. toNode returns
 * the operator itself, so each constant also acts as its own node.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public abstract class Operator extends Token2{
	/**
	 * Precedence values are 1 for + and -, 2 for *, / and ^, 6 for |, 7 for the shifts, 8 for e
	 * and 10 for &. Their meaning depends on how callers compare getPrecedence.
	 */
	public static final Operator ADD = new Operator("+", 1){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			if (mc == null) {
				return operand1.add(operand2);
			} else {
				return operand1.add(operand2, mc);
			}
		}
		
		@Override
		public final String toString(){
			return "+";
		}
	};
	
	public static final Operator DIVIDE = new Operator("/", 2){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			// Without a MathContext, BigDecimal.divide throws ArithmeticException when the
			// quotient does not terminate, as in 1 / 3. With a MathContext, the result is rounded
			// to its precision, and a zero divisor throws in both cases.
			if (mc == null) {
				return operand1.divide(operand2);
			} else {
				return operand1.divide(operand2, mc);
			}
		}
		
		@Override
		public final String toString(){
			return "/";
		}
	};
	
	public static final Operator MULTIPLY = new Operator("*", 2){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			if (mc == null) {
				return operand1.multiply(operand2);
			} else {
				return operand1.multiply(operand2, mc);
			}
		}
		
		@Override
		public final String toString(){
			return "*";
		}
	};
	
	public static final Operator POWER = new Operator("^", 2){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			if (mc == null) {
				// The exponent is cut to an int, so 2 ^ 3.7 gives 2^3 = 8. Without a MathContext a
				// negative exponent throws ArithmeticException, while the MathContext form accepts
				// one.
				return operand1.pow(operand2.intValue());
			} else {
				return operand1.pow(operand2.intValue(), mc);
			}
		}
		
		@Override
		public final String toString(){
			return "^";
		}
	};
	
	public static final Operator SUBTRACT = new Operator("-", 1){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			if (mc == null) {
				return operand1.subtract(operand2);
			} else {
				return operand1.subtract(operand2, mc);
			}
		}
		
		@Override
		public final String toString(){
			return "-";
		}
	};
	
	public static final Operator SHIFT_LEFT = new Operator("<<", 7){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			// toBigInteger drops the fraction, so 5.9 << 2 becomes 5 << 2 = 20.
			BigInteger other = operand1.toBigInteger();
			return new BigDecimal(other.shiftLeft(operand2.intValue()));
		}
		
		@Override
		public final String toString(){
			return "<<";
		}
	};
	
	public static final Operator SHIFT_RIGHT = new Operator(">>", 7){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			BigInteger other = operand1.toBigInteger();
			// BigInteger.shiftRight keeps the sign, so -8 >> 1 = -4 and -1 >> 5 = -1.
			return new BigDecimal(other.shiftRight(operand2.intValue()));
		}
		
		@Override
		public final String toString(){
			return ">>";
		}
	};
	
	public static final Operator AND = new Operator("&", 10){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			BigInteger other = operand1.toBigInteger();
			// Both operands are truncated first, so 12.7 & 10 is 12 & 10 = 8.
			return new BigDecimal(other.and(operand2.toBigInteger()));
		}
		
		@Override
		public final String toString(){
			return "&";
		}
	};
	
	public static final Operator OR = new Operator("|", 6){
		@Override
		public final BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc){
			BigInteger other = operand1.toBigInteger();
			// Example: 12 | 3 = 15, with any fractions dropped beforehand.
			return new BigDecimal(other.or(operand2.toBigInteger()));
		}
		
		@Override
		public final String toString(){
			return "|";
		}
	};
	
	public static final Operator EXPONENT = new Operator("e", 8){
		@Override
		public final BigDecimal apply(final BigDecimal base, final BigDecimal exponent, final MathContext mc){
			if (mc == null) {
				// Without a MathContext, scaling by a power of ten is exact: 1.5 e 3 gives 1.5E+3,
				// that is 1500. With one, 10^exponent is rounded before the multiply. getSymbol
				// gives "e" here, while toString gives "E".
				return base.scaleByPowerOfTen(exponent.intValue());
			}
			BigDecimal operand2 = BigDecimal.TEN.pow(exponent.intValue(), mc);
			return base.multiply(operand2, mc);
		}
		
		@Override
		public final String toString(){
			return "E";
		}
	};
	
	private final int precedence;
	private final String symbol;
	
	public Operator(String symbol, int precedence){
		this.precedence = precedence;
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	@Override
	public Operator toNode(){
		return this;
	}
	
	public int getPrecedence(){
		return precedence;
	}
	
	public abstract BigDecimal apply(final BigDecimal operand1, final BigDecimal operand2, final MathContext mc);

	@Override
	public Class<Operator> valueClass(){
		return Operator.class;
	}
}
