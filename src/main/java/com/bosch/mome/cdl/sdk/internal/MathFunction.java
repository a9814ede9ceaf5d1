/*
 * Named numeric functions for an expression evaluator, each pairing an argument-count test with an
 * apply method over BigDecimal values. apply indexes its arguments directly, so a caller must
 * check acceptsArgCount first.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Math expression functions and converters.
 */
public abstract class MathFunction extends Token2 {

	private final String name;

	/**
	 * Creates a new instance specified by its name.
	 *
	 * @param name
	 *            function name
	 */
	public MathFunction(final String name) {
		super();
		this.name = name;
	}

	@Override
	public Class<MathFunction> valueClass() {
		return MathFunction.class;
	}

	/**
	 * A function token serves as its own list form, so toList returns the same instance.
	 */
	@Override
	public MathFunction toList() {
		return this;
	}

	public String getName() {
		return name;
	}

	public final static MathFunction ABS = new MathFunction("abs") {
		@Override
		public final boolean acceptsArgCount(final int n) {
			return n == 1;
		}

		@Override
		public final BigDecimal apply(final MathContext mc, final BigDecimal... a) {
			return a[0].abs();
		}

	};
	public final static MathFunction MAX = new MathFunction("max") {
		@Override
		public final boolean acceptsArgCount(final int n) {
			return n >= 2;
		}

		@Override
		public final BigDecimal apply(final MathContext mc, final BigDecimal... a) {
			// Folds left: the first argument seeds r and each later one replaces it if larger,
			// e.g. (3, 7, 5) gives 7.
			BigDecimal r = null;
			for (final BigDecimal v : a) {
				if (r == null) {
					r = v;
				} else {
					r = r.max(v);
				}
			}
			return r;
		}

	};
	public final static MathFunction MIN = new MathFunction("min") {
		@Override
		public final boolean acceptsArgCount(final int n) {
			return n >= 2;
		}

		@Override
		public final BigDecimal apply(final MathContext mc, final BigDecimal... a) {
			// Same fold with min, so (3, 7, 5) gives 3.
			BigDecimal r = null;
			for (final BigDecimal v : a) {
				if (r == null) {
					r = v;
				} else {
					r = r.min(v);
				}
			}
			return r;
		}

	};

	public final static MathFunction POW = new MathFunction("pow") {
		@Override
		public final boolean acceptsArgCount(final int n) {
			return n == 2;
		}

		@Override
		public final BigDecimal apply(final MathContext mc, final BigDecimal... a) {
			final BigDecimal x = a[0];
			final BigDecimal y = a[1];
			// Takes ln x at the context's precision, multiplies it by y, and hands that product
			// with the same precision to BigDecimalMath.pow. ABS, MAX and MIN ignore the context.
			return BigDecimalMath.pow(BigDecimalMath.ln(x, mc.getPrecision()).multiply(y), mc.getPrecision());
		}

	};

	public abstract boolean acceptsArgCount(int n);

	public abstract BigDecimal apply(MathContext mc, BigDecimal... a);

}
