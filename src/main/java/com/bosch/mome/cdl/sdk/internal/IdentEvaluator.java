/*
 * Works out an ECU identification string from a ConfigSection by collecting named values into one
 * shared map and running the section's diagnostic blocks over it in order. fillVin and
 * fillConstantParts seed the map. Each evaluateBlock call then tests its conditions against the
 * map and may write values, set a label on the engine, or send ECU requests through
 * buildIdentString and resolveCriterion. The map is copied back into the engine's cop state
 * variables, and the value named by the section title, plus an optional description, forms the
 * returned ident. A compatibility flag in those variables is raised for the whole run and lowered
 * in a finally block.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IdentEvaluator {
    private static Logger logger = LoggerFactory.getLogger(IdentEvaluator.class);

    private IdentEvaluator() {}

    //@formatter:off
    public static IdentResults resolveIdentification(ConfigSection section, Zengine zEngine, ConfigProvider dmgr, List<ByteBuffer2> responseBuffers)
            throws ConnectionException, BaseFunctionException, InterruptedException {
    	//@formatter:on

        IdentResults results = null;

        try {
            ContextVariables state = zEngine.getCopState();
            // The flag stays true for the whole evaluation, and the finally block below resets it
            // to false even when a block throws, such as the FunctionError from evaluateBlock.
            state.variables.put("PI_COMPATIBILITY_M0DE", Boolean.valueOf(true));
            HashMap<String, String> values = new HashMap<String, String>();

            // A non-empty note lets blocks whose own label is empty or equal to the note set the
            // engine label to the note.
            String identStatus = section.note;

            // VIN parts are seeded first and constants second, so every block can read both
            // through its condition keys and detail parts.
            fillVin(section.references, zEngine, dmgr, values);
            fillConstantParts(section.links, zEngine, dmgr, values);
            // Blocks run in list order over one shared map, so a later block sees values written
            // by earlier ones.
            for (DiagnosticInfo info : section.items) {
	            evaluateBlock(info, zEngine, values, identStatus, !StringUtils.isEmpty(identStatus));
            }
            
            // to update the SC values with latest  
            for (Map.Entry<String, String> v : values.entrySet()) {
                String tempId = v.getKey();
                // A prefixed key and its unprefixed form both write to the same variable: "[SC]:X"
                // and "X" both end up as X.
                if (tempId.startsWith("[SC]:")) {
                    tempId = tempId.substring(5);
                }
                // The literal string "null" is skipped, which leaves any earlier variable value in
                // place.
                if(!"null".equals(v.getValue())){
                    zEngine.getCopState().variables.put(tempId, v.getValue());
                }
            }

            // The section title names the map key whose value starts the ident; when that key is
            // absent the ident starts empty.
            String first = values.get(section.title);

            StringBuffer formattedIdent = new StringBuffer();

            // append the first ident name
            if (first != null) {
                formattedIdent.append(first);
            }

            // Adding the description
            String desc = section.description;

            // Adding the Desc label
            String descLabel = section.label2;

            NameFilter filter = null;
            if (zEngine.getProtocol() != null) {
                filter = zEngine.getProtocol().getContext().getDefaults();
            }
            // The description is appended only when a protocol is present and its defaults filter
            // supports the text.
            if ((filter != null) && (desc != null) && filter.isSupported(desc)) {
                formattedIdent.append(descLabel).append(desc);
            }

            results = new IdentResults(formattedIdent.toString(), responseBuffers);

            // save informative idents from tags... It is currently implemented only for classic variants
            boolean isClassicVariant = false;
            if (zEngine.getProtocol() != null) {
                // Informative idents are gathered only when the protocol settings index is below
                // 5; without a protocol none are gathered.
                isClassicVariant = (zEngine.getProtocol().getContext().getSettings().index < 5);
            }
            if (isClassicVariant && section.tags != null) {
                ArrayList<String> informativeValues = new ArrayList<>();
                for (String informativeTag : section.tags) {
                    // The list keeps one slot per tag in tag order, so a missing value stays as a
                    // null entry and later entries keep their positions.
                    String informativeValue = values.get(informativeTag); //can be null
                    informativeValues.add(informativeValue);
                }

                results.informativeIdents = informativeValues;
            }
        } finally {
            // set the COMPATIBILITY_MODE to DISABLED after Ident evaluation
            zEngine.getCopState().variables.put("PI_COMPATIBILITY_M0DE", Boolean.valueOf(false));
        }

        return results;
    }

    //@formatter:off
	private static void evaluateBlock(DiagnosticInfo info, Zengine zEngine, HashMap values, String identStatus, boolean haslabel)
			throws ConnectionException, BaseFunctionException, InterruptedException {
        //@formatter:on

        HashMap even = new HashMap();

        // With no entries, or when no entry's key has a value in the map, found stays true and the
        // block applies.
        boolean found = true;

        if (logger.isErrorEnabled()) {
            logger.error("Evaluating Ident Block : {}", info.getName());
        }

        if (info.entries != null) {
            for (EntryItem crit : info.entries) {
                String identVar = crit.key;
                String res = (String) values.get(identVar);
                if (res == null) {
                    logger.error("Couldn't find result for Ident Block : {} , Skip the Condition", identVar);
                    continue;
                }
                EntryItem.ComparisonOperator op = crit.operator;
                String val = crit.value;
                boolean status = compareValues(res, op, val);
                // An enabled condition is ANDed: found = found && status.
                if (crit.enabled) {
                    if (found && status) {
                        found = true;
                    } else {
                        found = false;
                    }
                    continue;
                }
                // Disabled conditions are ORed, so only a preceding enabled step can leave found
                // false. Enabled false then disabled true gives true.
                if (found || status) {
                    found = true;
                } else {
                    found = false;
                }
            }

            if (logger.isErrorEnabled()) {
                logger.error("Ident Conditions Evaluted Result : {}", Boolean.valueOf(found));
            }
        }

        if (found) {
            if (info.isActive) {
                // Rebuilds the value under detail.fourth from three parts; each non-empty part is
                // looked up in values and used literally when absent. Example: parts "A", "-", "B"
                // with only A="12" in values give "12-B".
                DetailInfo deti = info.detail;
                String identKey = deti.fourth;
                String oldValue = (String) values.get(identKey);
                String identPart = deti.first;
                StringBuilder presult = new StringBuilder();
                if ((identPart != null) && (!"".equals(identPart))) {
                    String res = (String) values.get(identPart);
                    presult.append(res == null ? identPart : res);
                }
                identPart = deti.second;
                StringBuilder cresult = new StringBuilder();
                if ((identPart != null) && (!"".equals(identPart))) {
                    String res = (String) values.get(identPart);
                    cresult.append(res == null ? identPart : res);
                }
                identPart = deti.third;
                StringBuilder dresult = new StringBuilder();
                if ((identPart != null) && (!"".equals(identPart))) {
                    String res = (String) values.get(identPart);
                    dresult.append(res == null ? identPart : res);
                }

                String identValue = presult.toString() + cresult.toString() + dresult.toString();
                // A non-empty key is also stored with the "[SC]:" prefix, and the copy loop in
                // resolveIdentification strips the prefix again; the unprefixed put below happens
                // in every case.
                if (!"".equals(identKey)) {
                    String contextKey = "[SC]:" + identKey;
                    values.put(contextKey, identValue);
                    if (logger.isErrorEnabled()) {
                        logger.error("Update SC value: {}  new value : {}", contextKey, identValue);
                    }
                }
                values.put(identKey, identValue);
                if (logger.isErrorEnabled()) {
                    logger.error("Ident value changed old value : {}  new value : {}", oldValue, identValue);
                }
            }
            // Thrown after the isActive update has already changed values; the caller's remaining
            // steps are skipped, but its finally block still lowers the compatibility flag.
            if (info.isValid) {
                throw new FunctionError("Ecu Identification is not Possible, ECU Disconnect is specified");
            }

            if (!info.isComplete) {
                // Labelling and ident building happen only when the current variant position
                // equals info.count.
                boolean isvalidtoggle = matchesVariant(zEngine, info.count);
                if (isvalidtoggle) {
                    String lbl = info.label;
                    // An empty block label, or one equal to the note, means the note is used, and
                    // only when the note is non-empty; any other label replaces it.
                    if ((StringUtils.isEmpty(lbl)) || (lbl.equals(identStatus))) {
                        if (haslabel) {
                            zEngine.setLabel(identStatus);
                        }
                    } else {
                        zEngine.setLabel(lbl);
                    }
                    String computedIdent = buildIdentString(info, zEngine, even);
                    if (logger.isErrorEnabled()) {
                        logger.error("Ident Block Result : {}", computedIdent);
                    }

                    // An empty result is stored only when the block name has no value yet, so it
                    // never overwrites an earlier non-empty value.
                    if ((!values.containsKey(info.getName())) || (!"".equals(computedIdent))) {
                        values.put(info.getName(), computedIdent);
                    }
                }
            }
        }
    }

    /**
     * Returns true when there is no protocol or the state is a DummyComLogicalLink. Otherwise the
     * position of the current security info value among the context records' values must equal
     * count. Example: records X, Y, Z with current Y give index 1, which matches count 1; a value
     * not in the list gives -1.
     */
    private static boolean matchesVariant(Zengine zEngine, int count) {
        boolean isvalidtoggle = true;
        if (zEngine.getProtocol() != null) {
            List<String> styles = new ArrayList<String>();
            for (ToggleBase toggle : zEngine.getProtocol().getContext().listRecords()) {
                styles.add(toggle.getValue());
            }
            isvalidtoggle = ((zEngine.getState() instanceof DummyComLogicalLink))
                    || (styles.indexOf(zEngine.getState().getSecurityInfo().getValue()) == count);
        }
        return isvalidtoggle;
    }

    /**
     * Each VIN reference extracts ranges from the VIN and stores the builder's text under its
     * identName. The builder is never cleared, so extracts "AB" and then "CD" store "AB" and then
     * "ABCD".
     */
    private static void fillVin(List<SystemSoftCriteria> references, Zengine zEngine, ConfigProvider dmgr, HashMap values) {
        StringBuilder sb = new StringBuilder();
        for (SystemSoftCriteria vin : references) {
            switch (vin.systemSoftName) {
            case VIN: {
                // When dmgr is not enabled, the VIN comes from the cop state variable "vin", then
                // from "VIN"; if neither exists nothing is appended, but identName is still
                // written.
                if (!dmgr.isEnabled()) {
                    Object res = zEngine.getCopState().variables.get("vin");
                    String svalue = res == null ? null : String.valueOf(res);
                    if (svalue == null) {
                        res = zEngine.getCopState().variables.get("VIN");
                        svalue = res == null ? null : String.valueOf(res);
                    }
                    if (svalue != null) {
                        svalue = extractRanges(svalue, vin.softIndexList);
                        sb.append(svalue);
                    }
                } else {
                    // With dmgr enabled, vin.demoModeVal is used in place of the state variables.
                    String svalue = extractRanges(vin.demoModeVal, vin.softIndexList);
                    sb.append(svalue);
                }

                values.put(vin.identName, sb.toString());
            }
            default:
            	break;
            }
        }
    }

    /**
     * Writes one "[SC]:"-prefixed entry per element; an element whose selectedProtocol does not
     * contain the current security info value is stored as an empty string rather than left out.
     */
    private static void fillConstantParts(List<DDOSessionContextData> list, Zengine zEngine, ConfigProvider dmgr, HashMap values) {
        StringBuilder sb = new StringBuilder();
        for (DDOSessionContextData contextElt : list) {
            // Cleared for each element, so every entry holds only its own value.
            sb.setLength(0);
            if (dmgr.isEnabled()) {
            	sb.append(contextElt.sessionContextVal);
            } else if ((contextElt.selectedProtocol == null) || ("".equals(contextElt.selectedProtocol))) {
            	sb.append(contextElt.sessionContextVal);
            } else {
                ToggleBase t = zEngine.getState().getSecurityInfo();
                if ((t != null) && (contextElt.selectedProtocol.contains(t.getValue()))) {
                    sb.append(contextElt.sessionContextVal);
                }

            }

            String scvar = "[SC]:" + contextElt.sessionContextVar;
            values.put(scvar, sb.toString());
        }
    }

    /**
     * Concatenates the substrings [startIndex, startIndex+length) of value in list order and skips
     * ranges that run past the end. Example: "ABCDEFGHIJ" with ranges (0,3), (3,2) and (8,5) gives
     * "ABC" plus "DE"; 8+5=13 exceeds the length of 10, so the last range is dropped and the
     * result is "ABCDE".
     */
    private static String extractRanges(String value, List<SystemSoftIndexes> softIndexList) {
        StringBuilder sb = new StringBuilder();
        for (SystemSoftIndexes elt : softIndexList) {
            if (value.length() >= elt.startIndex + elt.length) {
                sb.append(value.substring(elt.startIndex, elt.startIndex + elt.length));
            }
        }

        return sb.toString();
    }

	//@formatter:off
	private static boolean compareValues(String res, EntryItem.ComparisonOperator op, String val) {
		//@formatter:on

        try {
            // Tries numbers first: if either side parses to null the result is false without a
            // string comparison; otherwise the longValue() of each side is compared.
            Number res1 = BigDecimalUtils.parseDecimal(res);
            Number val1 = BigDecimalUtils.parseDecimal(val);

            if ((res1 == null) || (val1 == null)) {
                if (logger.isErrorEnabled()) {
                    logger.trace("Could Not Convert String(null or empty string) to Number");
                }

                return false;
            }

            switch (op) {
            case EQUALS:
                return (res1.longValue() - val1.longValue()) == 0;
            case NOTEQUALS:
                return res1.longValue() != val1.longValue();
            case GREATER:
                return res1.longValue() > val1.longValue();
            case LESSER:
                return res1.longValue() < val1.longValue();
            default:
            	break;
            }

        } catch (NumberFormatException nfe) {
            if (logger.isErrorEnabled()) {
                logger.trace("No numbervalues at identcondition, string values are compared using compareTo...");
            }

            // The string fallback orders by character, so "10" GREATER "9" is false because '1'
            // sorts before '9'.
            switch (op) {
            case EQUALS:
                return res.compareTo(val) == 0;
            case NOTEQUALS:
                return res.compareTo(val) != 0;
            case GREATER:
                return res.compareTo(val) > 0;
            case LESSER:
                return res.compareTo(val) < 0;
            default:
            	break;
            }
        }

		// Reached only for an operator that neither switch handles.
		return false;
	}

	// @formatter:off
	private static String buildIdentString(DiagnosticInfo info, Zengine zEngine, HashMap values)
			throws ConnectionException, BaseFunctionException, InterruptedException {
		// @formatter:on

		String labelValue;

		// Result layout: partNumber, the first criterion, swVersion before each later non-empty
		// criterion, then hwVersion. Example: partNumber "P", criterion results "A", "", "C",
		// swVersion "-" and hwVersion "S" give "PA-CS".
		StringBuilder sb = new StringBuilder();

		String identPart = info.partNumber;
		if (identPart != null) {
			sb.append(identPart);
		}
		List<DiagnosticRecord> crits = info.items;
		if (logger.isErrorEnabled()) {
			logger.error("Ident criterion parts are {}", crits);
		}
		String identifier = null;
		// items must hold at least one record; the first is resolved only when its info is set,
		// and it gets no separator.
		DiagnosticRecord crit = crits.get(0);
		if (crit.info != null) {
			identifier = resolveCriterion(crit, zEngine, values);
		}
		if ((identifier == null) || ("null".equals(identifier)) || ("".equals(identifier))) {
			identifier = null;
		} else {
			sb.append(identifier);
		}
		for (int i = 1; i < crits.size(); i++) {
			identPart = info.swVersion;
			crit = crits.get(i);

			identifier = resolveCriterion(crit, zEngine, values);
			if (("null".equals(identifier)) || ("".equals(identifier))) {
				continue;
			}
			if (identPart != null) {
				sb.append(identPart);
			}
			sb.append(identifier);
		}

		identPart = info.hwVersion;
		if (identPart != null) {
			sb.append(identPart);
		}
		labelValue = sb.toString();

		// Pauses info.timestamp milliseconds once per block after the string is built; a null or
		// negative value skips the pause.
		if ((info.timestamp != null) && (info.timestamp.longValue() >= 0L)) {
			Thread.sleep(info.timestamp.longValue());
		}
		return labelValue;
	}

	// @formatter:off
	private static String resolveCriterion(DiagnosticRecord crit, Zengine zEngine, HashMap values)
            throws ConnectionException, BaseFunctionException, InterruptedException {
        //@formatter:on

        String labelValue = "";
        try {
            DtcRequestParams request = crit.info;
            Map<String, String> params = request.attributes;

            Set<String> keys = params.keySet();
            // The request parameters become children of a "PARAMS" tree; String.valueOf turns a
            // null attribute value into "null".
            ParamTree paramTree = new ParamTree("PARAMS");
            for (String key : keys) {
                paramTree.addChild(new ParamTree(key, String.valueOf(params.get(key))));

            }
            
            // Without a protocol no request is sent and the criterion resolves to "", which
            // buildIdentString skips.
            if (zEngine.getProtocol() == null) {
                return labelValue;
            }
            EcuAccessor ecu = zEngine.getProtocol().getVariant().lookup(request.label);
            KeyedValue key = new KeyedValue(request.label, paramTree);
            EcuResults res;
            // responses are cached per request name and parameters
            if (!values.containsKey(key)) {
                res = ecu.getEcuResults(paramTree);
                // The crit.timestamp pause follows only a real request, not a cache hit.
                if ((crit.timestamp != null) && (crit.timestamp.longValue() >= 0L)) {
                    Thread.sleep(crit.timestamp.longValue());
                }
                values.put(key, res);
            } else {
                res = (EcuResults) values.get(key);
            }

            List<String> labels = request.paramNames;

            // With no paramNames the request is still sent and cached, but the request.count pause is
            // skipped.
            if (labels.size() == 0) {
                return "";
            }

            StringBuilder sb = new StringBuilder();

            ParamTree resultTree = res.getFirstValue();

            Object value = null;

            // Each name is searched in the first result. A name that is not found contributes ""
            // but still counts toward the even-position rule below.
            for (int i = 0; i < labels.size(); i++) {
                ParamTree searchedTree = resultTree.find(labels.get(i));
                String identPart = "";
                if (!searchedTree.equals(ParamTree.NIL)) {
                    int childCount = searchedTree.children == null ? 0 : searchedTree.children.size();
                    // Only leaf nodes carry a value; a node with children, or a leaf value other
                    // than BigInteger or String, leads to the throw below.
                    value = childCount > 0 ? null : searchedTree.value;
                    if ((value instanceof BigInteger)) {
                        identPart = ((BigInteger) value).toString().toUpperCase();
                    } else if ((value instanceof String)) {
                        identPart = (String) value;
                    } else {
                        throw new TextDataItem(
                                "Unsupported paramter: \"" + (value == null ? null : value.getClass().getName()) + "\" at DRO response, not included at response parsing!");
                    }
                }

                sb.append(identPart);

                String label = crit.label;

                // crit.label follows the parts at even positions. Example: names a, b, c with
                // values "1", "2", "3" and label ":" give "1:23:".
                if ((i % 2 == 0) && (label != null)) {
                    sb.append(label);
                }

            }

            labelValue = sb.toString();

            // Pauses request.count milliseconds after every criterion that reaches this point,
            // whether its response was cached or not.
            Thread.sleep(request.count);
        } catch (FunctionException exception) {
            // A FunctionException is only logged, and the criterion yields "" because labelValue
            // is set only after the loop; a ZengineException instead stops evaluation as a
            // BaseFunctionException.
            logger.error("Could not process criterion part " + crit, exception);
        } catch (ZengineException exception) {
            throw new BaseFunctionException("Could not process criterion part " + crit, exception);
        }

        return labelValue;
    }

}
