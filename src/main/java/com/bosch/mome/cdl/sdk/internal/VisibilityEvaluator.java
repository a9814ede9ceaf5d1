/*
 * Removes names from a list according to configured visibility conditions, checked against live
 * responses from the connection. filterVisible first seeds a name-to-Boolean map from every
 * condition's names, then lets each condition overwrite entries. Flag-service conditions can only
 * mark names visible; variable and group conditions can only hide them, and divert names starting
 * with AV_GRP into the caller's STGroup list instead. Every name mapped to false is then removed
 * from the list, which is changed in place and returned; names that no condition mentions are
 * kept.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VisibilityEvaluator {

	private Logger logger = LoggerFactory.getLogger(VisibilityEvaluator.class);

	public final List filterVisible(final List list,
			final List visibilityConditions, ArrayList STGroup,
			DivaaVariant connection) throws ArgumentException, ZengineException,
			ConnectionException, FunctionException, InterruptedException {
		// With null conditions the list is returned untouched.
		if (visibilityConditions != null) {
			HashMap<String, Boolean> visiblityResults = new HashMap<String, Boolean>();

			if (visibilityConditions != null) {
				// Seeding must run first. Flag-service names start false and stay hidden unless a
				// response confirms them, while reference and group names start true and stay
				// visible unless a check fails. When a name appears in several conditions, the
				// later put wins.
				for (ConfigEntry condition : (List<ConfigEntry>) visibilityConditions) {
					if (condition instanceof LinkedReferenceFlags) {
						ItemList items = ((LinkedReferenceFlags) condition)
								.target;
						if (items != null) {
							markVisibility(visiblityResults, items.items, false);
						}
					} else if (condition instanceof LinkedReference) {
						ItemList items = ((LinkedReference) condition)
								.target;
						if (items != null) {
							markVisibility(visiblityResults, items.items, true);
						}
					} else if (condition instanceof ObjectListEntry) {
						markVisibility(visiblityResults,
								((ObjectListEntry) condition).entries, true);
					}
				}
			}
			// Shared by all flag-service conditions of this call, so a note key recorded by one
			// condition makes later conditions with the same key skip their request.
			HashSet<String> skipServices = new HashSet<String>();
			for (ConfigEntry condition : (List<ConfigEntry>) visibilityConditions) {
				if (condition instanceof LinkedReferenceFlags) {
					evaluateServiceCondition(condition, visiblityResults,
							connection, skipServices);
				} else if (condition instanceof LinkedReference) {
					try {
						applyVariableCondition(condition, visiblityResults,
								connection, STGroup);
					} catch (CdlException2 e) {
						throw new ArgumentException(
								"Couldn't evaluate visible conditions...", e);
					}
				} else if (condition instanceof ObjectListEntry) {
					addGroupConditions(condition, visiblityResults, connection,
							STGroup);
				} else
					if (logger.isInfoEnabled()) {
						logger.trace("Unknown VisibleCondition type {}",
								condition);
					}
			}

			final Iterator iterator = visiblityResults.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry i = (Map.Entry) iterator.next();
				if (!((Boolean) i.getValue()).booleanValue()) {
					// List.remove(Object) drops only the first matching element, so a name listed
					// twice keeps one copy; hidden names absent from the list are ignored.
					list.remove(i.getKey());
				}
			}
		}
		return list;
	}

	/**
	 * Adds service group conditions to a hash map
	 * 
	 * @param condition
	 *            ConfigEntry to be checked
	 * @param visiblityResults
	 *            HashMap<String, Boolean> in which to store visibility data
	 * @param connection
	 *            DivaaVariant of which to evaluate
	 * @param STGroup
	 *            ArrayList of groups to be added to
	 */
	private static void addGroupConditions(ConfigEntry condition,
			HashMap<String, Boolean> visiblityResults,
			DivaaVariant connection, ArrayList<String> STGroup) {
		// A group whose text the channel defaults report as supported changes nothing. For an
		// unsupported group, each name is hidden, or, for AV_GRP names, appended once to STGroup
		// when that list is given.
		List<DdoTextStep> definitions = ((ObjectListEntry) condition).entries;
		for (DdoTextStep g : definitions) {
			String name = g.text;
			if (!connection.getConfig().getChannel().getDefaults()
					.isSupported(name)) {
				for (String entry : g.getNames()) {
					if (entry.startsWith("AV_GRP")) {
						if (STGroup != null && !STGroup.contains(entry))
							STGroup.add(entry);
					} else
						visiblityResults.put(entry, Boolean.FALSE);
				}
			}
		}
	}

	/**
	 * Applies the visibility to a link source
	 * 
	 * @param condition
	 *            ConfigEntry to be checked
	 * @param visiblityResults
	 *            HashMap<String, Boolean> in which to store visibility data
	 * @param connection
	 *            DivaaVariant of which to evaluate
	 * @param STGroup
	 *            ArrayList of groups to be added to
	 */
	private void applyVariableCondition(ConfigEntry condition,
			HashMap<String, Boolean> visiblityResults,
			DivaaVariant connection, ArrayList<String> STGroup)
			throws ArgumentException, ZengineException, ConnectionException,
			FunctionException, CdlException2, InterruptedException {
		LinkedReference sl = (LinkedReference) condition;
		// The service is requested even when the condition has no target items; only the first
		// value of the response is inspected.
		EcuResults results = requestService(connection, sl.parameters,
				sl.label);
		ParamTree result = results.getFirstValue();
		ItemList items = sl.target;
		if (items == null)
			return;
		for (Condition cond : items.items) {
			String name = cond.target;
			BigInteger threshold = cond.threshold;
			Condition.ComparisonOperator condition2 = cond.operator;
			String variable = cond.variable;
			Boolean result2 = Boolean.FALSE;
			// A parameter missing from the response counts as a failed check and hides the
			// condition's names.
			ParamTree parsedNode = result.find(name);
			if (!parsedNode.equals(ParamTree.NIL)) {
				BigInteger value = parsedNode.asBigInteger();
				if (variable != null && variable.length() != 0) {
					// y names the result, so the input variable becomes x
					variable = variable.replaceAll("y", "x");
					variable = "y=" + variable;
					IdentService iCheck = connection
							.getService(IdentService.class);
					// Query from variant.
					BigDecimal value2 = FormulaEvaluator.evaluate(variable,
							new BigDecimal(value), iCheck, connection, null);

					// toBigInteger drops any fractional part, so a result of 12.7 compares as 12.
					value = value2.toBigInteger();

				}
				result2 = compareValues(value, threshold, condition2);
			}
			if (!result2.booleanValue()) {
				for (String entry : cond.getNames()) {
					if (entry.startsWith("AV_GRP")) {
						if (STGroup != null && !STGroup.contains(entry))
							STGroup.add(entry);
					} else
						visiblityResults.put(entry, Boolean.FALSE);
				}
			}
		}
	}

	/**
	 * Evaluates whether a service call should be made, and updates the
	 * visibility results
	 * 
	 * @param condition
	 *            ConfigEntry to be checked
	 * @param visiblityResults
	 *            HashMap<String, Boolean> in which to store visibility data
	 * @param connection
	 *            DivaaVariant of which to evaluate
	 * @param skipServices
	 *            HashSet<String> of services already called
	 * @throws ZengineException
	 * @throws InterruptedException
	 * @throws FunctionException
	 * @throws ConnectionException
	 */
	private void evaluateServiceCondition(ConfigEntry condition,
			HashMap<String, Boolean> visiblityResults,
			DivaaVariant connection, HashSet<String> skipServices)
			throws ZengineException, ConnectionException, FunctionException,
			InterruptedException {
		LinkedReferenceFlags sc = (LinkedReferenceFlags) condition;
		String key = sc.note;
		// optional takes precedence over required; with neither set, the key is never recorded.
		boolean skipPositive = false;
		boolean skipNegative = false;
		if (sc.optional) {
			skipPositive = true;
		} else if (sc.required) {
			skipNegative = true;
		}
		if (key != null) {
			// A key already recorded means an earlier condition with the same note has settled it,
			// so no request is sent.
			if (skipServices.contains(key)) {
				return;
			}
		}
		EntryList paramList = sc.parameters;
		String serviceName = sc.label;
		EcuResults results = requestService(connection, paramList, serviceName);
		EcuResult result = null;
		ParamTree parsedNode;
		// An empty response raises an exception instead of leaving the names at their seeded
		// value.
		if (results.results.size() == 0) {
			throw new ZengineException(
					"Visibility check failed because no response received for service: '"
							+ serviceName + "'");
		}
		// Only the first result is used; an error response leaves every name at its seeded value.
		for (int i = 0; i < results.results.size(); i++) {
			result = results.results.get(i);
			break;
		}
		if (result.isError() != true) {
			if (result.data != null) {
				parsedNode = result.data;
			} else
				parsedNode = ParamTree.nil();
			ItemList items = sc.target;
			if (items == null)
				return;
			Boolean result2;
			for (Condition cond : items.items) {
				String name = cond.target;
				BigInteger threshold = cond.threshold;
				Condition.ComparisonOperator condition2 = cond.operator;

				result2 = Boolean.FALSE;
				ParamTree parsedNode2 = parsedNode.find(name);
				if (!parsedNode2.equals(ParamTree.NIL)) {
					BigInteger value = parsedNode2.asBigInteger();
					result2 = compareValues(value, threshold, condition2);
				}
				// A passing check marks the names visible; a failing one leaves them as seeded,
				// which is false from the first pass.
				if (result2) {
					for (String entry : cond.getNames()) {
						visiblityResults.put(entry, Boolean.TRUE);
					}

				}
			}
		}
		// Optional keys are recorded after an error response and required keys after a successful
		// one, so a required service that answers once suppresses later requests for the same
		// note.
		if (skipPositive || skipNegative) {
			if ((result.isError() == false && skipPositive)
					|| (result.isError() == true && skipNegative)) {
			} else {
				skipServices.add(key);
			}
		}
	}

	private static EcuResults requestService(DivaaVariant connection,
			EntryList paramList, String serviceName) throws ZengineException,
			ConnectionException, FunctionException, InterruptedException {
		// Builds a request tree named root with one child per entry label and number; a null
		// parameter list sends the bare root.
		EcuAccessor serviceA = connection.getProperty(serviceName);
		ParamTree node = new ParamTree("root");
		if (paramList != null) {
			for (Entry s : paramList.entries) {
				node.addChild(new ParamTree(s.label, s.number));
			}
		}
		return serviceA.getEcuResults(node);
	}

	private static void markVisibility(HashMap<String, Boolean> result,
			List<? extends StringListBase> items, boolean value) {
		// Null item lists and items without names are skipped; a later put overwrites an earlier
		// one for the same name.
		if (items != null) {
			for (StringListBase item : items) {

				if (item.getNames() != null) {
					for (String name : item.getNames()) {
						result.put(name, value);
					}
				}
			}
		}
	}

	private Boolean compareValues(BigInteger value, BigInteger threshold,
			Condition.ComparisonOperator condition) {
		Boolean result = Boolean.FALSE;
		// CheckResponse passes whatever the value, so only the presence of the parameter matters,
		// and an unknown operator is logged at trace level and fails; for example, value 5 against
		// threshold 5 passes Equal and fails GreaterThan.
		switch (condition) {
		case Equal:
			result = (value.compareTo(threshold) == 0);
			break;
		case NotEqual:
			result = (value.compareTo(threshold) != 0);
			break;
		case GreaterThan:
			result = (value.compareTo(threshold) > 0);
			break;
		case LessThan:
			result = (value.compareTo(threshold) < 0);
			break;
		case CheckResponse:
			result = Boolean.TRUE;
			break;
		default:
			logger.trace("Unknown Operator enum {}", condition);
			break;
		}
		return result;
	}
}
