/*
 * Decodes a multiplexed parameter by picking one case from an already decoded selector value in
 * the output tree, then decoding that case's children under a new COMPLEX_MUX node. ResourceRef
 * cases match an inclusive hex range, and ParameterizedRef cases match any value in a hex list. If
 * nothing matches, the children of the mux's parent act as a default. The enabled flag turns
 * decode failures into a silent return instead of a rethrow.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.List;

public class DdoMuxDecoder implements DdoDecoder {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public void decode(CoderRegistry registry, ByteBuffer2 resp, int offset, IntegerValue value, ParamTree out)
			throws DiagnosticException4 {

		if (!(value instanceof ListContainer)) {
			throw new DiagnosticException4("Decoder requires type DDOMux! Type: " + value.getClass());
		}
		ListContainer typedValue = (ListContainer) value;

		// The mux node is attached before any case is tried, so it remains in the tree, possibly
		// empty, even when decoding fails or no case matches.
		ParamTree complexParent = new ParamTree(value.getName(), null, ValueType.COMPLEX_MUX);
		out.addChild(complexParent);

		boolean success = false;
		for (AbstractRecord meCase : typedValue.items) {
			if (!success) {
				try {
					if (meCase instanceof ResourceRef) {
						ResourceRef cdlCase = (ResourceRef)meCase;
						// The selector must already be decoded into out by an earlier coder;
						// otherwise find yields NIL and this case is skipped.
						ParamTree searchIn = out.find(cdlCase.getPath());

						if (!searchIn.equals(ParamTree.NIL)) {

							// The case name is the lower bound and the type the upper bound, both
							// hex and inclusive: "0A" and "1F" select selector values 10 through
							// 31.
							BigInteger caseMin = new BigInteger(cdlCase.getName(), 16);
							BigInteger caseMax = new BigInteger(cdlCase.getType(), 16);
							BigInteger intValue = searchIn.asBigInteger();

							if (intValue != null && intValue.compareTo(caseMin) >= 0 && intValue.compareTo(caseMax) <= 0) {
								List<IntegerValue> children = cdlCase.getOwner().getChildren();
								for (IntegerValue child : children) {
									// Case children are read at the caller's offset plus the mux's
									// own value2 offset, and they land under complexParent.
									registry.coderFor(child).decode(registry, resp,
											offset + typedValue.getValue2().intValue(), child, complexParent);
								}
								success = true;
								break;
							}
						}
					} else if (meCase instanceof ParameterizedRef) {
						ParameterizedRef cdlCase = (ParameterizedRef)meCase;
						ParamTree searchIn = out.find(cdlCase.name);

						if (!searchIn.equals(ParamTree.NIL)) {

							BigInteger intValue = searchIn.asBigInteger();

							List<String> cruises = cdlCase.values;
							for (String cruise : cruises) {
								BigInteger cruiseCase = new BigInteger(cruise, 16);

								// A null selector never equals a parsed value, so no entry of this
								// case matches.
								if (cruiseCase.equals(intValue)) {
									List<IntegerValue> children = cdlCase.source.getChildren();
									for (IntegerValue child : children) {
										registry.coderFor(child).decode(registry, resp,
												offset + typedValue.getValue2().intValue(), child, complexParent);
									}
									success = true;
									break;
								}
							}
						}
					}else {

						throw new DiagnosticException4(
								"Unknown muxCase type not supported, type: " + meCase.getClass());
					}

				} catch (DiagnosticException4 e) {
					// Covers failures from child coders and unknown case types alike; with enabled
					// set, decoding stops quietly and leaves complexParent as it is.
					if (typedValue.enabled) {
						return;
					} else {
						throw e;
					}
				}
			} else {
				break;
			}
		}

		if (!success) {
			if (typedValue.parent != null) {
				for (IntegerValue child : typedValue.parent.getChildren()) {
					// The default offset stacks three parts: offset 2, mux value2 3 and parent
					// value2 4 give 9.
					int childOffset = offset + typedValue.getValue2().intValue() + typedValue.parent.getValue2().intValue();
					try {
						registry.coderFor(child).decode(registry, resp,
								childOffset, child, complexParent);
					} catch (DiagnosticException4 e) {
						if (typedValue.enabled) {
							break;
						}
						throw e;
					}
				}
			} else if (typedValue.enabled) {
				return;
			} else {
				// Without a default and with enabled unset, an unmatched mux only logs and leaves
				// an empty node.
				logger.info("No mux case found and no default case specified");
			}
		}
	}
}
