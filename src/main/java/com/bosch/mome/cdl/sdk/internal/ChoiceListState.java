/*
 * Builds a choice screen from a ModuleSpec. process evaluates each item container's header against
 * the resolved parameters, turns the visible containers into child entries, and then collects the
 * interaction keys whose conditions hold. The resulting DataCollection stays in the result field,
 * and the action pushes itself onto the context before handing control to the owner node or, if
 * there is none, to an IdleState. Several builders also seed context variables with defaults,
 * writing them only when absent, so values already present survive later passes.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceListState extends Action {

	/**
	 * Rebuilt on every process call; collectInteractions appends to it, so it must exist before
	 * that call.
	 */
	DataCollection result;
	ModuleSpec source = null;
	/**
	 * Maps each enabled KeyCode to the name of the setting that enabled it; kept across process
	 * calls.
	 */
	HashMap interactions = new HashMap();
	private Map<String, Parameter> variables = new HashMap<>();

	public ChoiceListState(NodeSpec spec) {
		this.source = (ModuleSpec) spec;
	}

	@Override
	public ActionResult process(ExecutionContext context) throws ArgumentException {
		result = new DataCollection();
		result.index = this.source.getIndex();
		result.label = this.source.label;
		// Without names, the field keeps what an earlier call resolved, which is empty on the
		// first call.
		if (this.source.names != null) {
			this.variables = context.resolveParameters(this.source.names, false);
		}
		final HashMap map = new HashMap(this.variables);

		ArrayList buildItems = buildItems(context, map);
		collectInteractions(context, map);

		this.result.setItems(buildItems);
		context.pushState(this);
		// An owner node id of zero counts as no owner; the IdleState then returns itself on every
		// process call, so execution waits there.
		if ((this.source.owner != null) && (this.source.owner.nodeId != 0)) {
			return context.getAction(this.source.owner.nodeId);
		} else {
			return new IdleState();
		}
	}

	private ArrayList buildItems(ExecutionContext context, HashMap map) {
		final ArrayList buildObjects = new ArrayList();
		for (PayloadContainer container : this.source.items) {
			boolean evaluate = false;
			// A container with no header is never evaluated and is left out, just like one whose
			// header evaluates to false.
			if (container.header != null) {
				evaluate = context.getEvaluator().evaluate(container.header, context, map).asBoolean();
			}
			if (evaluate) {
				final ChildContainer wrapper = new ChildContainer();
				wrapper.name = container.getName();
				for (PayloadElement payloadElement : container.elements) {
					if (payloadElement instanceof StringValue2) {
						StringValue2 resolve = (StringValue2) payloadElement;
						final String strName = resolve.getName();
						Value2 result = context.getEvaluator().evaluate(resolve.value, context, map);
						final ExtendedRecord2 entry = new ExtendedRecord2();
						entry.key = strName;
						entry.detail = ChoiceListState.toItem(context, result);
						wrapper.addChild(entry);
					} else if (payloadElement instanceof ModeRecord) {
						ModeRecord mr = (ModeRecord) payloadElement;
						final String elem = mr.getName();
						final DtcFilter term = mr.value;
						final PendingRequest request = new PendingRequest();
						request.key = elem;
						request.count = mr.level;
						request.listener = mr.type;
						if (term != null) {
							Value2 req = context.getEvaluator().evaluate(term, context, map);
							request.request = ChoiceListState.toItem(context, req);
							// For example, source "MENU" and request key "MODE" give the variable
							// "MENU_MODE"; it is seeded with the request's label only when
							// missing, so an existing value is kept.
							final String key = this.source.getName() + "_" + request.key;
							if (context.getVariables().get(key) == null) {
								context.getVariables().put(key, new Value2(request.request.getLabel()));
							}
						}
						wrapper.addChild(request);
					} else if (payloadElement instanceof DefaultPayload2) {
						addSequence(context, map, wrapper, payloadElement);
					} else if (payloadElement instanceof PartSelector) {
						final NamedEntry e = new NamedEntry();
						e.key = ((PartSelector) payloadElement).getPartName();
						e.name = ((PartSelector) payloadElement).selectedPart.toString();
						wrapper.addChild(e);
					}
				}
				buildObjects.add(wrapper);
			}
		}
		return buildObjects;
	}

	private void collectInteractions(ExecutionContext context, HashMap map) throws ArgumentException {
		KeyCode interactionCode;
		for (IdentConfigBlock interactionSetting : this.source.buckets) {
			final DtcFilter term = interactionSetting.identity;
			Value2 evaluated = context.getEvaluator().evaluate(term, context, map);
			if (evaluated.asBoolean()) {
				int interactionKey = interactionSetting.bufferSize;
				// Each setting carries one bit from 0x0001 to 0x0800 and maps to one KeyCode; a
				// combined value such as 0x0003 matches no case and raises ArgumentException,
				// which stops the remaining settings.
				switch (interactionKey) {
				case 0x0001:
					interactionCode = KeyCode.YES;
					break;

				case 0x0002:
					interactionCode = KeyCode.NO;
					break;

				case 0x0004:
					interactionCode = KeyCode.CANCEL;
					break;

				case 0x0008:
					interactionCode = KeyCode.BACKWARD;
					break;

				case 0x0010:
					interactionCode = KeyCode.FORWARD;
					break;

				case 0x0020:
					interactionCode = KeyCode.START;
					break;

				case 0x0040:
					interactionCode = KeyCode.STOP;
					break;

				case 0x0080:
					interactionCode = KeyCode.CONTINUE;
					break;

				case 0x0100:
					interactionCode = KeyCode.PLUS;
					break;

				case 0x0200:
					interactionCode = KeyCode.MINUS;
					break;

				case 0x0400:
					interactionCode = KeyCode.STORE;
					break;

				case 0x0800:
					interactionCode = KeyCode.ESC;
					break;
				default:
					interactionCode = null;
					break;
				}
				if (interactionCode == null) {
					throw new ArgumentException(
							"Invalid interaction type occured: " + String.valueOf(interactionKey));
				}

				// A later setting with the same code replaces the earlier name in the map.
				interactions.put(interactionCode, interactionSetting.getName());
				this.result.entries.add(interactionCode);
			}
		}
	}

	private void addSequence(ExecutionContext context, HashMap map, ChildContainer wrapper,
			PayloadElement payloadElement) {
		final DefaultPayload2 source = (DefaultPayload2) payloadElement;
		final String name = source.getName();
		// The payload value must be a DtcListData, otherwise the cast throws ClassCastException;
		// it supplies the option terms, the freeze-frame conditions and the reading conditions.
		final List<DtcFilter> data = ((DtcListData) source.value).items;
		final ArrayList<IdentValue> items = new ArrayList<>();
		for (DtcFilter dtcFilter : data) {
			// TextNode terms and most selection commands yield a list that is spread into one
			// option per element; the three config operations and every other term yield exactly
			// one option.
			if (dtcFilter instanceof TextNode) {
				items.addAll(evaluateToItems(dtcFilter, context, map));
			} else if (dtcFilter instanceof SelectionCommand) {
				final String operation = ((SelectionCommand) dtcFilter).operation.toString();
				if ("CONFIGREAD".equals(operation) || "CONFIGNAME".equals(operation)
						|| "CONFIGCASE".equals(operation)) {
					items.addAll(evaluateToItem(dtcFilter, context, map));
				} else {
					items.addAll(evaluateToItems(dtcFilter, context, map));
				}
			} else {
				items.addAll(evaluateToItem(dtcFilter, context, map));
			}
		}

		final List<DtcFilter> freezeFrameData = ((DtcListData) source.value).freezeFrames;
		ArrayList<Boolean> selections = new ArrayList<>();
		for (final DtcFilter f : freezeFrameData) {
			// Null terms keep their slot as null, so selections stay index-aligned with the
			// freeze-frame list.
			if (f != null) {
				Value2 result = context.getEvaluator().evaluate(f, context, map);
				selections.add(result.asBoolean());
			} else {
				selections.add(null);
			}
		}

		final List<DtcFilter> readErrorData = ((DtcListData) source.value).readings;
		final ArrayList<Boolean> inputs = new ArrayList<>();
		for (final DtcFilter f : readErrorData) {
			Value2 result = context.getEvaluator().evaluate(f, context, map);
			inputs.add(result.asBoolean());
		}
		final InteractionState state = new InteractionState();
		state.key = name;
		state.options = items;
		state.inputs = inputs;
		state.selections = selections;
		final TermEvaluator evaluator = context.getEvaluator();

		// The index is truncated by intValue, e.g. 2.7 gives 2, and options.get throws
		// IndexOutOfBoundsException if the index lies outside the options.
		final BigDecimal evaluate = evaluator.evaluate(source.zeroValue, context, map).asBigDecimal();
		final int selIndex = evaluate.intValue();

		if (state.visible) {
			state.selectedIndex = selIndex;
			state.defaultValue = (IdentValue) state.options.get(selIndex);
		}

		final BigDecimal repeatValue = evaluator.evaluate(source.oneValue, context, map).asBigDecimal();
		final int rCount = repeatValue.intValue();

		state.repeatCount = rCount;
		state.visible = evaluator.evaluate(source.zeroByte, context, map).asBoolean();

		wrapper.addChild(state);

		// The three variables share a prefix built from this module's name, the state's value name
		// and its key. They are written together only when the _INDEX entry is missing, so later
		// passes keep the earlier values, and _SIZE records the option count from that first pass.
		final String variant = this.source.getName() + "_" + state.value.name + "_" + state.key;
		final Map<String, Value2> vars = context.getVariables();
		boolean doOverwrite = !vars.containsKey(variant + "_INDEX");
		if (doOverwrite) {
			vars.put(variant + "_INDEX", new Value2(BigDecimal.valueOf(state.selectedIndex)));
			vars.put(variant + "_ITEM", new Value2(state.defaultValue.getUnit()));
			vars.put(variant + "_SIZE", new Value2(BigDecimal.valueOf(state.options.size())));
		}
	}

	/**
	 * A value that already is an IdentValue passes through. Anything else becomes a DisplayValue
	 * built from its text, localized through the config provider.
	 */
	private static IdentValue toItem(ExecutionContext context, Value2 input) {
		final IdentValue item;
		if (input.value instanceof IdentValue) {
			item = (IdentValue) input.value;
		} else {
			final String stringResult = input.asString();
			item = new DisplayValue(context.getConfig(), context.getServiceContext().getConfig().getChannel(), stringResult);
		}
		return item;
	}

	/**
	 * Expects a list value and makes one item per element; evaluateToItem instead wraps the whole
	 * value as a single item.
	 */
	private static ArrayList evaluateToItems(DtcFilter item, ExecutionContext context, HashMap map) {
		final ArrayList result = new ArrayList();
		Value2 evaluated = context.getEvaluator().evaluate(item, context, map);
		for (Value2 d : evaluated.asList()) {
			result.add(ChoiceListState.toItem(context, d));
		}
		return result;
	}

	private static ArrayList evaluateToItem(DtcFilter item, ExecutionContext context, HashMap map) {
		final ArrayList result = new ArrayList();
		Value2 evaluated = context.getEvaluator().evaluate(item, context, map);
		result.add(ChoiceListState.toItem(context, evaluated));
		return result;
	}

	@Override
	public String getName() {
		return this.source.getName();
	}

}
