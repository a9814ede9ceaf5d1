/*
 * Actual-value switch for indexed definitions whose ECU reply carries three numbers: na, nw and
 * mw. send() reads them from the reply through the definition's mapping paths, rejects a reply
 * whose na differs from a non-zero index, stores the fields and calls start(). getValue() combines
 * them as nw*256+mw. getChildC() and requireUuid() match that value against the cases in list
 * order: exact cases by equality, range cases inclusive at both ends. Until send() succeeds, nw
 * and mw stay null and so does the combined value.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.UUID;

public class ActualValueSwitchVAG extends ActualValueSwitch {
	
	private Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Last na read from an ECU reply. It is 0 until send() stores one, and it selects the fallback
	 * branch in getChildC().
	 */
	private int na;

	/**
	 * High part of the combined value; null until send() reads it.
	 */
	private BigInteger nw;

	private BigInteger mw;

	/**
	 * The base class gets null for resolver, mapper and cache.
	 */
	public ActualValueSwitchVAG(VehicleInfoSource con, IndexedValue vintage,
			ConfigProvider ctx) {
		super(con, vintage, ctx, null, null, null);
		
	}

	@Override
	public Number getValue() {
		// Example: nw 0x12 and mw 0x34 give (0x12 << 8) + 0x34 = 0x1234 (4660). If either part is
		// missing, the result is null even while connected.
		if (isConnected()) {
			BigInteger bigInteger = null;			
			if (mw != null && nw != null) {
				// nw is the high byte, mw the low byte
				int shiftLeft = 8;
				bigInteger = nw.shiftLeft(shiftLeft).add(mw);
			}
			if (log.isErrorEnabled()) {
				log.error("Calculated AV {} value: {}",
						this, bigInteger);
			}
			return bigInteger;
		}else {
			return null;
		}
	}
	
	@Override	
	public IdentValue getChildC() {
		
		if (isConnected()) {
			String valueStr = null;
			// val1 may be null. An exact case then fails because BigInteger.equals(null) is false,
			// and range cases skip it explicitly.
			BigInteger val1 = (BigInteger) getValue();
			for (ModuleIdentity ci : definition.cases) {
				if (ci instanceof SwitchEmptyValue) {
					SwitchEmptyValue ce = (SwitchEmptyValue) ci;
					if (ce.value4.equals(val1)) {
						valueStr = ce.value;
						break;
					}
				} else {
					BigIntegerRange ir = (BigIntegerRange) ci;
					if (val1 != null && ir.minValue.compareTo(val1) <= 0 && ir.maxValue.compareTo(val1) >= 0) {
						valueStr = ir.value;
						break;
					}
				}
			}
				IndexedValue av = (IndexedValue) definition;
				// Only runs when no case matched, and na picks the fallback. For index 0, the
				// combined value is masked when a mask exists and then compared as an int with the
				// exact cases.
				if (valueStr == null) {
					switch (na) {
					default:
						if (av.index.intValue() == 0 && nw != null && mw != null) {
							// match the masked combined value against the cases
							int val = (nw.intValue() << 8) + mw.intValue();
							if (av.mask != null) {
								val = val & av.mask.intValue();
							}
							for (int i = 0; i < av.cases.size(); i++) {
								if (av.cases.get(i) instanceof SwitchEmptyValue
										&& ((SwitchEmptyValue) av.cases.get(i)).value4.intValue() == val) {
									valueStr = av.cases.get(i).value;
									break;
								}
								valueStr = av.defaultCase.value;
							}
						}
						break;
					// When na is 37, a non-empty default case text wins; otherwise Na37Lookup
					// supplies the text from nw and mw.
					case 37:
						if (nw != null && mw != null) {
							if (av.defaultCase != null && !av.defaultCase.value.equals("")) {
								valueStr = av.defaultCase.value;
							} else {
								valueStr = Na37Lookup.getInstance()
										.lookupText(nw.intValue(), mw.intValue());
							}
						}
						break;
					}
				}

			// Any path that leaves valueStr null ends with the definition's default case text.
			if (valueStr == null) {
				valueStr = definition.defaultCase.value;
			}
			if (log.isErrorEnabled()) {
				log.error("ActualValueSwitch name: {} got values as string: {}",
						getName(), valueStr);
			}
			return TextFactory.createValue(session2, ecu, valueStr);
		} else {
			return null;
		}
		

	}

	@Override
	public UUID requireUuid() throws IdentificationException {
		// Fails at once when the cases carry no UUIDs.
		if (!hasUuids()) {
			throw new IdentificationException("UUIDs are not defined for switch cases");
		}
		BigInteger val = (BigInteger) getValue();
		UUID valueStr = null;
		for (ModuleIdentity ci : definition.cases) {
			if (ci instanceof SwitchEmptyValue) {
				SwitchEmptyValue ce = (SwitchEmptyValue) ci;
				if (ce.value4.equals(val)) {
					valueStr = ci.uuid;
					break;
				}
			} else {
				BigIntegerRange ir = (BigIntegerRange) ci;
				if (val != null && ir.minValue.compareTo(val) <= 0 && ir.maxValue.compareTo(val) >= 0) {
					valueStr = ir.uuid;
					break;
				}
			}
		}
		// As in the base class, a value that matches no case takes the default case's UUID.
		if (valueStr == null && val != null) {
			valueStr = definition.defaultCase.uuid;
		}
		if (log.isErrorEnabled()) {
			log.error("ActualValueSwitch name: {} got values as string: {}",
					getName(), valueStr);
		}
		return valueStr;		

	}
		
	@Override
	public void send(EcuResults results) {
		
		// A result set without this ECU's address is ignored without a negative response, and
		// earlier na, nw and mw are kept.
		EcuResult result = results.findByEcuAddress(getEcuAddress());
		if (result == null) {
			log.trace("No ECU response for VAG AV: {}", results);
			return;
		}

		IndexedValue av = (IndexedValue) definition;
		
		VagMapping spec = av.getMapping();
		// A missing data tree is swapped for the nil tree, so find() is never called on null.
		ParamTree raw = (result.data != null ? result.data : ParamTree.nil()).find(spec.rawPath);
		if (raw.equals(ParamTree.nil())) {
			recordNegativeResponse(result);
			log.trace("Could not find raw value in ECU response AV: {} Response: {}", this, raw);
			return;
		}
		Number naObj = raw.asBigInteger();
		if (naObj == null) {
			recordNegativeResponse(result);
			log.trace("No value is defined in ECU response {} for AV {}", raw, this);
			return;
		}
		na = naObj.intValue();
		// A non-zero index must equal the reply's na, while index 0 accepts any na. Example: index
		// 5 with na 7 is rejected. na was already stored above, so a rejected reply still changes
		// it.
		if (na != av.index.intValue() && av.index.intValue() != 0) {
			// The values don't match -> don't want to use it
			recordNegativeResponse(result);
			log.trace("NA {} does not match in ECU response to this NA in the data: {}",	na, av.index);
			return;
		}
		
		// nw and mw are read only after the na check passes. Either may end up null when its node
		// holds no number.
		ParamTree nwNode = (result.data != null ? result.data : ParamTree.nil()).find(spec.nwPath);
		nw = nwNode.asBigInteger();
		
		ParamTree mwNode = (result.data != null ? result.data : ParamTree.nil()).find(spec.mwPath);
		mw = mwNode.asBigInteger();
		
		if (log.isErrorEnabled()) {
			log.error("AV notify: {}", this);
		}
		
		// start() runs only after all three fields have been set.
		start();
		
	}
	
	@Override
	public String toString() {
		return "ActualValueSwitchVAG [na=" + na + ", nw=" + nw + ", mw="
				+ mw + "]";
	}
	
}
