/*
 * Evaluates a formula string for an input x and returns a BigDecimal, or null when a substituted
 * part yields no value. A plain formula goes to the runner with x bound. A formula that contains a
 * double quote must start with 'y=', and each quoted part is replaced by a placeholder variable
 * bound to a value read from a named actual value or from a funbox request.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;

public final class FormulaEvaluator {
	/**
	 * Placeholder names are handed out in order to the quoted parts, so one formula can hold at
	 * most five of them.
	 */
	private static final String[] variableNames = { "a", "b", "c", "d", "e" };

	private static Logger log = LoggerFactory
			.getLogger(FormulaEvaluator.class);

	private FormulaEvaluator() {
	}

	public static BigDecimal evaluate(String formula, BigDecimal x,
			IdentService identService, DivaaVariant divaaVariant,
			Extensions extensions) throws ArgumentException, ZengineException, ConnectionException, FunctionException, CdlException2, InterruptedException {
		try {
			String transformed = StringUtils2.trimOrEmpty(formula);
			FormulaRunner extractedEvaluator = FormulaRunner
					.create();
			if (transformed.contains("\"")) {
				if (log.isErrorEnabled()) {
					log.error("Detected enhanced formula: {}", transformed);
				}
				if (!transformed.startsWith("y=")) {
					throw new CdlException2(
							"Formula doesnt start with 'y=' prefix");
				}
				// Example: y=2*"AV.rpm"+x loses the prefix to become 2*"AV.rpm"+x and is rebuilt
				// as 2*a+x, with a bound to that value.
				transformed = transformed.substring(2);
				int index = 0;
				String[] splitted = QuotedArgumentSplitter
						.splitQuoted(transformed);
				StringBuilder sb = new StringBuilder();
				for (String bit : splitted) {
					if (bit.startsWith("\"")) // special text found
					{
						BigDecimal value = null;
						if (bit.startsWith("\"AV")) {
							// Skips the quote, the letters AV and one more character, and drops
							// the closing quote, so "AV.rpm" yields rpm.
							String avName = bit.substring(4,
									bit.length() - 1);
							Parameter av = identService.findByName(avName);
							if (av != null) {
								av.connect();
								value = BigDecimalConverter.toBigDecimal(av.getValue());
							} else {
								throw new ArgumentException(
										"Could not get AV " + avName);
							}
						} else if (bit.startsWith("\"AJSFUNBOX")) {
							// create a request for the funbox function
							RequestFactory requestFactory = extensions
									.getExtension(RequestFactory.class);

							// Only the surrounding quotes are stripped, which leaves the
							// AJSFUNBOX. prefix that FunboxCallParser requires.
							String funboxRef = bit.substring(1,
									bit.length() - 1);
							if (log.isErrorEnabled()) {
								log.error("Evaluating funbox ref: {}", funboxRef);
							}
							NameList arguments = FunboxCallParser.parseFunboxCall(
									funboxRef, x);
							Value2 divaaRequestBuilder = requestFactory
									.createRequest(arguments.name, null, divaaVariant)
									.evaluate(arguments.values);
							Object decimal = divaaRequestBuilder.value;

							if (decimal != null && decimal instanceof Number) {
								value = BigDecimalConverter.toBigDecimal((Number) decimal);
							}
						} else {
							throw new CdlException2(
									"Unknown extended formula special type " + bit);
						}
						if (log.isErrorEnabled()) {
							log.error("Funbox function returned {}", value);
						}
						if (value != null) {
							String placeholder = variableNames[index++];
							extractedEvaluator.variables.put(placeholder,
									value);
							sb.append(placeholder);
						} else {
							if (log.isErrorEnabled()) {
								log.error(
										"Evaluation of ext AV formula part '{}' failed",
										bit);
							}
							// A missing value, including a funbox result that is not a Number,
							// ends in the catch below, so the whole call returns null instead of
							// throwing.
							throw new EvaluationFailedException();
						}
					} else {
						sb.append(bit);
					}
				}
				transformed = sb.toString();
				if (log.isErrorEnabled()) {
					log.error("Extracted enhanced formula: {}", transformed);
				}
			}
			extractedEvaluator.variables.put("x", x);
			return extractedEvaluator.evaluate(transformed);
		} catch (EvaluationFailedException v) {
			return null;
		}
	}
}
