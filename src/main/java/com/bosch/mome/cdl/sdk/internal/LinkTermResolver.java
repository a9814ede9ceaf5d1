/*
 * Resolves expression term nodes into Value2 results as a ResponseVisitor, drawing on the
 * ExecutionContext's variables and service context, a map of actual-value parameters, and a
 * ResolverContext that tracks a stepwise coding selection across calls. When a term needs the
 * value of a sub-term that is not yet in resolvedValues, it pushes the term and its missing
 * sub-terms onto the shared pendingTerms stack and returns null instead of a value. The
 * coding-link cases read and change the selection state (counter, argNames, idStack, resultList,
 * indexes), so their results depend on the order in which earlier terms ran. evaluate is the entry
 * point: it dispatches a node through execute(this) and unwraps service failures from
 * ArgumentException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import lombok.SneakyThrows;

/**
 * Actual implementation to resolve cdl data, like e.g. value links
 */
public class LinkTermResolver implements ResponseVisitor {
   
   
   /**
    * Used only by resolveInteractionValue, to report an interaction key that has no variable.
    */
   private static Logger log = LoggerFactory.getLogger(LinkTermResolver.class);
   

    /**
     * Supplied by the constructor and changed in place by FORWARD, BACKWARD, CONFIGINDEX and
     * CONFIGSELECT, so later link terms see the effect of earlier ones.
     */
    private ResolverContext selectionState = null;

    /**
     * Maps a variant name to the result of ds.getService for that name. The check uses
     * containsKey, so a null result is cached as well; later calls for that variant then throw
     * without querying the channel again.
     */
    private HashMap codingCache = new HashMap();

    /**
     * Shared with the caller; a term is pushed only if indexOf finds it absent, so no term appears
     * twice.
     */
    private Stack<DtcFilter> pendingTerms = null;
    /**
     * Maps a term node to its already computed Value2; a missing entry is what triggers the
     * deferral to pendingTerms.
     */
    private HashMap resolvedValues = null;
    private ExecutionContext context = null;
    /**
     * Maps a name to its parameter; when this map is null, the three value kinds of actual value
     * throw instead of resolving.
     */
    private Map<String, Parameter> actualValues;


    @Override
    public Object resolveActualValue(ValueNode currentTerm) throws ArgumentException, ZengineException,
            ConnectionException, InterruptedException {
        Value2 result = null;
        // The kind of the term decides where the value comes from: the ident service, the
        // actualValues map, the channel's key records, the variant's constants, or the DTC
        // service.
        var av = currentTerm.kind;
        var ctx = this.context.getServiceContext();
        switch (av) {
            // The name is looked up live through the IdentService, and the result wraps getChildB;
            // an unknown name throws an error that names the variant.
            case AV_NAME:
                IdentService idService = ctx.getService(IdentService.class);
                Parameter param = idService.findByName(currentTerm.text);
                if (param != null) {
                    result = new Value2(param.getChildB());
                } else {
                    throw new ArgumentException("Actual value not available at variant " + ctx.getName() + ": " + currentTerm.text);
                }
                break;
            // These three kinds read from actualValues rather than querying the service, so they
            // only see values that were captured beforehand.
            case AV_VALUE_AS_STRING:
            case AV_VALUE:
            case AV_RAW_VALUE:
                if (actualValues != null) {
                    param = actualValues.get(currentTerm.text);
                    if (param == null) {
                        throw new ArgumentException("Actual value not available at variant " + ctx.getName() + ": " + currentTerm.text);
                    } else {
                        // For a parameter that carries an error, the variable
                        // INVALID_AV_ERROR_HANDLING decides the outcome: absent gives UNKNOWN,
                        // true throws with the error's message, and false returns a fixed
                        // placeholder chosen by the kind. None of these paths reaches the dry-run
                        // recording below.
                        if (param.getError() != null) {
                            //  Handle invalid; such values are not recorded
                            if (context.getVariables().get("INVALID_AV_ERROR_HANDLING") == null) {
                                result = new Value2(IdentValue.UNKNOWN);
                                // This break leaves the outer switch, so the dry-run recording
                                // further down is also skipped.
                                break;
                            } else if (context.getVariables().get("INVALID_AV_ERROR_HANDLING").asBoolean()) {
                                throw new ArgumentException(param.getError().getMessage());
                            } else {
                                switch (av) {
                                    case AV_VALUE_AS_STRING:
                                        // Returns at once rather than breaking; a string kind gets
                                        // this text and the numeric kinds get zero.
                                        return new Value2("@101");
                                    case AV_VALUE:
                                    case AV_RAW_VALUE:
                                        return new Value2(BigDecimal.valueOf(0));
                                    default:
                                        break;
                                }
                            }
                        }
                        switch (av) {
                            case AV_VALUE_AS_STRING:
                                IdentValue indentValue = param.getChildC();
                                result = new Value2(indentValue);
                                break;
                            case AV_VALUE:
                                Number number = param.getValue();
                                // Going through toString keeps the decimal form that is printed;
                                // for example, a Double 0.1 gives the BigDecimal 0.1 and not the
                                // long binary expansion that new BigDecimal(double) would give.
                                result = new Value2(new BigDecimal(number.toString()));
                                break;
                            case AV_RAW_VALUE:
                                Object rawValue = param.getRawValue();
                                // The raw value can be any object, and its toString must parse as
                                // a decimal number, or the BigDecimal constructor throws
                                // NumberFormatException.
                                result = new Value2(new BigDecimal(rawValue.toString()));
                                break;
                        }
                        //  Remember this AV for later AV recording
                        var ectx = this.context;
                        // In a dry run, the parameter just read is passed to the context as a new
                        // one-element list.
                        if (ectx.isDryRun()) {
                            var idlist = new ArrayList<Parameter>();
                            idlist.add(param);
                            ectx.setParameters(idlist);
                        }
                    }
                } else {
                    throw new ArgumentException("Wanted to get value from AV but no values provided for : " + currentTerm.text);
                }
                break;
            case AV_UNIT:
                idService = ctx.getService(IdentService.class);
                param = idService.findByName(currentTerm.text);
                if (param != null) {
                    // Only an ExtendedSpec can carry a unit; any other parameter, or a unit that
                    // is null, gives an empty string rather than an error.
                    if (param instanceof ExtendedSpec) {
                        ExtendedSpec expSpec = (ExtendedSpec)param;
                        IdentValue unit = expSpec.getChildA();
                        if (unit != null) {
                            result = new Value2(unit);
                        } else {
                            result = new Value2("");
                        }
                    } else {
                        result = new Value2("");
                    }
                } else {
                    throw new ArgumentException("Actual value not available at variant " + ctx.getName() + ": " + currentTerm.text);
                }
                break;
            // A known key record is turned into text through the context's config. An unknown key
            // falls back to the key name itself, so this kind never fails on a missing key.
            case KTSTEXT:
                String keyName = currentTerm.text;
                VehicleInfoSource conf = ctx.getConfig();
                DiagnosticDataSource ds = conf.getChannel();
                IntegerLongRecord keyRecord = ds.getKeyRecord(keyName);
                if (keyRecord != null) {
                    String value = this.context.getConfig().resolveName(keyRecord);
                    result = new Value2(value);
                } else {
                    result = new Value2(keyName);
                }
                break;
            case CONST:
                String key = currentTerm.text;
                // The constant is resolved per variant; a null result throws, and the error
                // message names the variant.
                String val = ctx.resolveName(key);
                if (val != null) {
                    result = new Value2(val);
                } else {
                    throw new ArgumentException("Constant not found at variant " + ctx.getName() + ": " + key);
                }
                break;
            case NO_OF_DTC: 
                    DtcService dtcService = ctx.getService(DtcService.class);
                    // the number of DTCs is taken before the service is closed
                    int size = dtcService.readDtcs().size();
                    dtcService.stop();
                
                    result = new Value2(BigDecimal.valueOf(size));
                break;
            default:
                // Any kind not listed above is rejected, so result is never returned as null from
                // this method.
                throw new ArgumentException("Unkown BDXLinkType: " + av);
        }
        return result;
    }

    @Override
    public Object resolveVariable(StringNode currentTerm) {
        String name = currentTerm.value;
        Value2 value = context.getVariables().get(name);
        // A missing variable becomes Value2.EMPTY, so callers never get null from this method.
        if (value == null) {
            value = Value2.EMPTY;
        }
        return value;
    }

    @Override
    public Object resolveCodingLink(SelectionCommand currentTerm) throws ArgumentException, ZengineException,
            ConnectionException, FunctionException, InterruptedException {

        // The coding data comes from the channel of the current variant; with no channel, nothing
        // in this method can be resolved.
        DiagnosticDataSource ds = this.context.getServiceContext().getConfig().getChannel();
        if (ds == null) {
            throw new ArgumentException("DDOVariantCodingLinkTerm - EcuContainer null pointer");
        }

        String variantName = this.context.getServiceContext().getName();
        if (!codingCache.containsKey(variantName)) {
            codingCache.put(variantName, ds.getService(variantName));
        }

        // A variant whose service lookup gave null, including a cached null, fails here on every
        // call.
        ActuatorDataRecord ddoVC = (ActuatorDataRecord) codingCache.get(variantName);
        if (ddoVC == null) {
            throw new ArgumentException("DDOVariantCodingLinkTerm - DDOVariantCoding null pointer");
        }

        int cellIndexInt = 0;
        int rowIndex = 0;
        Value2 result = null;
        String temp;
        String target;
        Value2 value;
        String identifier;
        switch (currentTerm.operation) {

            // The first operand's value is an index into names. The result is true if the chosen
            // identifier equals the current prefix, or if counter < ids.size() - 1. For example,
            // with 3 ids, counters 0 and 1 give true, while counter 2 gives true only on a prefix
            // match.
            case FORWARD:
                value = (Value2) resolvedValues.get(currentTerm.first);
                if (value == null) {
                    result = deferUnresolved(currentTerm, currentTerm.first);
                    break;
                }
                identifier = this.selectionState.names.get(value.asBigDecimal().intValue());
                boolean forward = false;
                if (this.selectionState.prefix.equals(identifier)) {
                    forward = true;
                    this.selectionState.prefix = identifier;
                } else {
                    if (this.selectionState.counter < ddoVC.ids.size() - 1) {
                        forward = true;
                        this.selectionState.prefix = identifier;
                    }
                }

                // Choosing an identifier that is already selected neither pushes it again nor
                // advances counter, so re-selecting the same item is a no-op apart from the
                // returned flag.
                if (!this.selectionState.argNames.contains(identifier)) {
                    this.selectionState.argNames.add(identifier);
                    this.selectionState.currentId = this.selectionState.idByName.get(identifier).intValue();
                    this.selectionState.idStack.add(this.selectionState.currentId);
                    if (this.selectionState.counter <= ddoVC.ids.size()) {
                        this.selectionState.counter += 1;
                    }
                }

                result = new Value2(forward);
                break;
            // Steps back one selection. This needs counter >= 1 and an idStack that holds counter
            // + 1 entries. Example: with counter 2, idStack [a, b, c] and argNames [x, y], it
            // removes c and y, sets currentId to b and counter to 1, and clears the prefix.
            case BACKWARD:
                forward = false;
                if (this.selectionState.counter > 0) {
                    forward = true;
                }

                this.selectionState.idStack.remove(this.selectionState.counter);
                this.selectionState.argNames.remove(this.selectionState.counter - 1);
                this.selectionState.currentId = this.selectionState.idStack.get(this.selectionState.counter - 1)
                        .intValue();
                this.selectionState.counter -= 1;
                this.selectionState.prefix = "";

                result = new Value2(forward);
                break;
            // Row numbers are 1-based, so a value of 1 reads entries.get(0); the row's label is
            // resolved through the context.
            case CONFIGNAME:
                value = (Value2) resolvedValues.get(currentTerm.first);
                if (value == null) {
                    result = deferUnresolved(currentTerm, currentTerm.first);
                    break;
                }
                rowIndex = value.asBigDecimal().intValue();
               target = ddoVC.entries.get(rowIndex - 1).label;
               result = new Value2(ResolverContext.resolveString(this.context, target));
               break;

            // Appends the row's column index to resultList by position, not by row. CONFIGREAD
            // reads the entry for row r at position r - 1, so these calls must come in row order
            // for the two to line up.
            case CONFIGINDEX:
                value = (Value2) resolvedValues.get(currentTerm.second);
                if (value == null) {
                    result = deferUnresolved(currentTerm, currentTerm.second);
                    break;
                }
                rowIndex = value.asBigDecimal().intValue();
                int tmp = ddoVC.entries.get(rowIndex - 1).column.index;
                this.selectionState.resultList.add(Integer.valueOf(tmp));
                result = new Value2(BigDecimal.valueOf(tmp));
                break;

            case CONFIGREAD:
                value = (Value2) resolvedValues.get(currentTerm.second);
                if (value == null) {
                    result = deferUnresolved(currentTerm, currentTerm.second);
                    break;
                }
                rowIndex = value.asBigDecimal().intValue();

                // Takes the column recorded by CONFIGINDEX for this row; a row with no entry there
                // throws an out-of-range error.
                int colIndex = this.selectionState.resultList.get(rowIndex - 1).intValue();

                IndexedName cellc = ddoVC.entries.get(rowIndex - 1).cells.get(colIndex);
               target = cellc.name;
                result = new Value2(ResolverContext.resolveString(this.context, target));
                break;

            case CONFIGCASE:
                value = (Value2) resolvedValues.get(currentTerm.second);
                if (value == null) {
                    result = deferUnresolved(currentTerm, currentTerm.second);
                    break;
                }
                rowIndex = value.asBigDecimal().intValue();

                // The indexes map is keyed by the 1-based row number that CONFIGSELECT stored, so
                // CONFIGSELECT must have run for this row first, or the lookup returns null.
                colIndex = this.selectionState.indexes.get(rowIndex).intValue();

                cellc = ddoVC.entries.get(rowIndex - 1).cells.get(colIndex);

                target = cellc.name;
                result = new Value2(ResolverContext.resolveString(this.context, target));
                break;

            case CONFIGCASES:
                value = (Value2) resolvedValues.get(currentTerm.first);
                if (value == null) {
                    result = deferUnresolved(currentTerm, currentTerm.first);
                    break;
                }
                rowIndex = value.asBigDecimal().intValue();
                // The whole column resolution for the row is left to
                // ResolverContext.resolveColumn.
                result = ResolverContext.resolveColumn(rowIndex, ddoVC, context);
                break;

            case ALLHEADERS:
                ExecutionContext cic = this.context;
                ArrayList hdnames = new ArrayList();
                if (ddoVC != null) {
                    for (String hd : ddoVC.ids) {
                        String hdName = ResolverContext.resolveString(cic, hd);
                        hdnames.add(new Value2(hdName));
                    }
                }
                result = new Value2(hdnames);
                break;

            case CURRENTHEADER:
                // counter equals the number of selections made so far, so this is the header of
                // the column to choose next; it needs counter < ids.size(), which is what HASNEXT
                // tests.
                temp = ddoVC.ids.get(this.selectionState.counter);
                String header = ResolverContext.resolveString(this.context, temp);
                result = new Value2(header);
                break;

            case CURRENTSELECTION:
                // The most recent selection; this throws if nothing has been selected yet.
                result = new Value2(this.selectionState.argNames.get(this.selectionState.argNames.size() - 1));
                break;

            case CURRENTINDEX:
                // The number of selections, which is also the 1-based position of the latest one.
                result = new Value2(BigDecimal.valueOf(this.selectionState.argNames.size()));
                break;

            case CURRENTITEMS:
                result = this.selectionState.resolveRows(this.context, ddoVC);
                break;

            case ALLSELECTEDITEMS:
                result = this.selectionState.getArgNames();
                break;

            case HASNEXT:
                forward = false;
                // This tests against ids.size() itself, unlike the ids.size() - 1 bound in
                // FORWARD; for example, with 3 ids and counter 2, HASNEXT is true.
                if (this.selectionState.counter < ddoVC.ids.size()) {
                    forward = true;
                }
                result = new Value2(forward);
                break;

            case HASPREVIOUS:
                forward = false;
                if (this.selectionState.counter > 0) {
                    forward = true;
                }
                result = new Value2(forward);
                break;

            case CODINGSTATELIST:
                result = this.selectionState.resolveArgs(this.context, ddoVC);
                break;

            case SENDSERVICE:
                result = this.selectionState.evaluateConstraints(this.context, ddoVC);
                break;

            case ISSERVICEREADY:
                result = this.selectionState.isComplete(ddoVC);
                break;

            case COMPLETECONFIGURATION:
                result = this.selectionState.resolveValues(ddoVC, this.context);
                break;

            // Needs both operands: the second gives a 1-based row and the first gives a 0-based
            // cell index.
            case CONFIGSELECT:
                Value2 secondValue = (Value2) resolvedValues.get(currentTerm.second);
                Value2 firstValue = (Value2) resolvedValues.get(currentTerm.first);
                if ((firstValue == null) || (secondValue == null)) {
                    // If either operand is missing, the term and both operands are pushed, each
                    // only once, with first ending on top; null is returned.
                    if (pendingTerms.indexOf(currentTerm) == -1) {
                        pendingTerms.push(currentTerm);
                    }
                    if (pendingTerms.indexOf(currentTerm.second) == -1) {
                        pendingTerms.push(currentTerm.second);
                    }
                    if (pendingTerms.indexOf(currentTerm.first) == -1) {
                        pendingTerms.push(currentTerm.first);
                    }
                    result = null;
                } else {
                    rowIndex = secondValue.asBigDecimal().intValue();
                    cellIndexInt = firstValue.asBigDecimal().intValue();

                    ExecutionContext c = this.context;

                    // Records the cell chosen for this row, so that a later CONFIGCASE for the
                    // same row can read it.
                    this.selectionState.indexes.put(rowIndex, cellIndexInt);

                    cellc = ddoVC.entries.get(rowIndex - 1).cells.get(cellIndexInt);
                    result = new Value2(ResolverContext.resolveString(c, cellc.name));
                }
                break;

            default:
                throw new ArgumentException("Unknown LinkType: " + currentTerm.operation);
        }
        return result;
    }


    @Override
    public Object resolveActuatorParameter(NamedRef currentTerm) throws ArgumentException {

        String arg = currentTerm.id;
        String param = currentTerm.path;
        // The variable name joins id and path with an underscore; for example, id A and path P
        // give "A_P".
        String variableName = arg + "_" + param;

        var ec = this.context;
        Value2 res = null;
        res = ec.getVariables().get(variableName);
        if (res != null) {
            return res;
        }
        // An actuator parameter that is missing is an error, unlike a missing plain variable,
        // which gives EMPTY.
        throw new ArgumentException("ActuatorParamater referenced, but doesn't exist yet:  " + param + "(" + arg + ")");
    }

    @Override
    public Object resolveArrayAssignment(RefNode currentTerm) throws ArgumentException {

       
       String arg = currentTerm.text;
        var ec = this.context;
        Value2 collection = ec.getVariables().get(arg);
        // The index is itself a term and must already be resolved; otherwise the term and the
        // index term are deferred, with the index on top.
        DtcFilter idxTerm = currentTerm.payload;
        Value2 index = (Value2) resolvedValues.get(idxTerm);
        if (index == null) {
            if (pendingTerms.indexOf(currentTerm) == -1) {
                pendingTerms.push(currentTerm);
            }
            if (pendingTerms.indexOf(idxTerm) == -1) {
                pendingTerms.push(idxTerm);
            }
            return null;
        }

        // A missing collection, or an EMPTY index or collection, falls through to return EMPTY
        // rather than throwing.
        if (collection != null && !index.equals(Value2.EMPTY) && !collection.equals(Value2.EMPTY)) {

            if (collection.value instanceof List) {
                // A list is indexed from 0 with the integer part of the index; for example, an
                // index of 1.7 reads element 1.
                int i = index.asBigDecimal().intValue();
                List col = collection.asList();
                return (Value2) col.get(i);
            } else if (collection.value instanceof Map) {
                // Map keys are compared by their string form in a linear scan, and the first match
                // wins; no match throws.
                String i = index.asString();
                Map c = collection.asMap();
                Iterator iter = c.entrySet().iterator(); // get key
                while (iter.hasNext()) {
                    Map.Entry x = (Map.Entry) iter.next();
                    Value2 keyval = (Value2) x.getKey();
                    if (keyval.asString().equals(i)) {
                        return (Value2) x.getValue();
                    }
                }
                throw new ArgumentException(
                        "Invalid index: " + index.asString() + " not found at map: " + currentTerm.toString());
            } else {
                throw new ArgumentException("Invalid ArrayAssignment! " + currentTerm.toString());
            }
        }
        // We cannot resolve the reference, so an empty value is returned.
        return Value2.EMPTY;
    }

    @Override
    public Object resolveSelectionIndex(ItemSelection currentTerm) throws ArgumentException {

        String secondKey = currentTerm.primary;
        String firstKey = currentTerm.secondary;
        String selector = currentTerm.tertiary;
        ItemSelection.ItemKind slt = currentTerm.selector;


        // The key is tertiary_primary_secondary plus a suffix; for example, tertiary sel, primary
        // a and secondary b with INDEX give "sel_a_b_INDEX".
        StringBuilder sb = new StringBuilder(selector);
        sb.append("_").append(secondKey).append("_").append(firstKey);
        Value2 res = null;

        switch (slt) {
            case INDEX:
                sb.append("_INDEX");
                res = resolveInteractionValue(selector, sb.toString());
                break;
            case SELECTED_ITEM:
                sb.append("_ITEM");
                res = resolveInteractionValue(selector, sb.toString());
                break;
            case SIZE:
                sb.append("_SIZE");
                res = resolveInteractionValue(selector, sb.toString());
                break;
            default:
                throw new ArgumentException("Unkown SelectionIndexLinktype: " + slt);

        }
        return res;
    }

    @Override
    public Object resolveSimpleValue(StringValue currentTerm) {
        String arg = currentTerm.text;
        var ec = this.context;
        Value2 res = null;
        res = ec.getVariables().get(arg);

        // Like resolveVariable, a missing name becomes EMPTY.
        if (res == null) {
            res = Value2.EMPTY;
        }
        return res;
    }

    @Override
    public Object resolveServiceParameter(ThreeKeyRecord currentTerm) throws ArgumentException {

        String arg = currentTerm.thirdKey;
        String service = currentTerm.firstKey;
        String param = currentTerm.secondKey;
        // The default name is thirdKey_firstKey_secondKey, for example "x_svc_p".
        String variableName = arg + "_" + service + "_" + param;

        DtcFilter vertex = currentTerm.detail;

        // With both a label and a detail term, the detail's value selects a column. For example,
        // label L and value 2 give "x_svc_L_2_p"; an unresolved detail defers the term.
        if (currentTerm.label != null && vertex != null) {
            Value2 v = (Value2) resolvedValues.get(vertex);
            if (v == null) {
                if (pendingTerms.indexOf(currentTerm) == -1) {
                    pendingTerms.push(currentTerm);
                }
                if (pendingTerms.indexOf(vertex) == -1) {
                    pendingTerms.push(vertex);
                }
                return null;
            }

            String col = String.valueOf(v.asBigDecimal().intValue());

            StringBuilder buffer = new StringBuilder();
            buffer.append(arg).append("_").append(service).append("_").append(currentTerm.label).append("_").append(col)
                    .append("_").append(param);
            variableName = buffer.toString();
        }

        var ec = this.context;
        Value2 res = null;
        res = ec.getVariables().get(variableName);

        if (res != null) {
            return res;
        }
        // A service parameter with no variable is an error rather than EMPTY.
        throw new ArgumentException("ServiceParamater referenced, but doesn't exist yet:  " + param + "(" + service + ")");
    }

    @Override
    public Object resolveServiceFunctionParameter(VisitableNode currentTerm) throws ArgumentException {

        var ec = this.context;
        Value2 res = null;
        String name = currentTerm.text;
        res = ec.getVariables().get(name);

        if (res != null) {
            return res;
        }
        throw new ArgumentException("ServiceFunction Parameter " + name + " not available!");
    }

    @Override
    public Object resolveStoredValue(TextNode textNode) {
        String key = textNode.text;
        var ectx = this.context;
        // Unlike the other variable lookups, this returns null when the key is absent.
        return ectx.getVariables().get(key);
    }
    /**
     * Stores the given objects themselves, so pushes to pendingTerms and changes to selectionState
     * are visible to anyone holding the same instances.
     */
    public LinkTermResolver(ExecutionContext context, Stack pendingTerms, HashMap resolvedValues, ResolverContext selectionState, Map actualValues) {
       this.context = context;
       this.pendingTerms = pendingTerms;
       this.resolvedValues = resolvedValues;
        this.selectionState = selectionState;
       this.actualValues = actualValues;
    }    


    @SneakyThrows
    public final Value2 evaluate( AbstractMessage currentTerm) {
        try {
            return (Value2) currentTerm.execute(this);
        } catch (ArgumentException e) {
            // An ArgumentException that wraps a ServiceException is replaced by that cause, so
            // callers see the service failure directly.
            if (e.getCause() instanceof ServiceException) {
                throw (ServiceException)e.getCause();
            } else {
                throw e;
            }
        }
    }
    /**
     * Pushes the term first and then its missing operand, so the operand ends up on top; neither
     * is pushed twice, and the result is always null.
     */
    private Value2 deferUnresolved(SelectionCommand currentTerm, DtcFilter filter) {
        if (pendingTerms.indexOf(currentTerm) == -1) {
            pendingTerms.push(currentTerm);
        }
        if (pendingTerms.indexOf(filter) == -1) {
            pendingTerms.push(filter);
        }
        return null;
    }

    private Value2 resolveInteractionValue(String term, String key) {
        var ec = this.context;
        
        Value2 res = ec.getVariables().get(key);
        // A missing key is logged with the interaction name and becomes EMPTY rather than an
        // error.
        if (res == null) {
           if (log.isWarnEnabled()) {
              log.error("Interaction {} referenced but not intitialised!", term);
           }
            res = Value2.EMPTY;
        }
        return res;
    }
}
