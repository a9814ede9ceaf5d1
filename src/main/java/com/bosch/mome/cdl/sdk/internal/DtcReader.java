/*
 * Base for variant DTC readers. The constructor locates the variant's DTC table and template
 * attributes in the channel configuration. The read methods turn table attributes into a PARAMS
 * tree, send it to the ECU accessor named by the table label, and keep answers from the session's
 * ECU address. readDtcResults walks an answer's parameter tree to map known parameters to signals.
 * Template lookups and isConnected depend on the variant attributes the constructor resolved.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public abstract class DtcReader implements DtcSource {

  /**
   * The variant's name selects the DTC table, and the variant supplies the configuration, channel
   * and ECU accessors.
   */
  protected DivaaVariant context;
  protected ConfigProvider ecuAddress;
  protected DiagnosticDataSource protocol;
  protected CompositeRecord dtcData;
  private TaggedAttributes variant;

  public DtcReader(final DivaaVariant context, final ConfigProvider config, DiagnosticDataSource dataProvider) {
    this.context = context;
    this.ecuAddress = config;
    protocol = dataProvider;
    // Null when the channel has no table for this variant name; the read methods then throw
    // ParseFailureException.
    dtcData = context.getConfig().getChannel().findTab(context.getName());

    if (dtcData != null) {
      variant = dtcData.kind;
      // A table without its own kind falls back to the kind of the BaseVariant table, but only
      // while the configuration reports not ready.
      if (variant == null && !context.getConfig().isReady()) {
        variant = context.getConfig().getDataSource().getContext().findTab("BaseVariant").kind;
      }
    }
  }

  public IdentRecord lookupParam(final String name) {
    return context.getConfig().getChannel().findEntry(context.getName(), name);
  }

  /**
   * SneakyThrows lets the checked ParseFailureException and ServiceException leave without a
   * throws clause.
   */
  @SneakyThrows
  public EcuResult readDtc() {

    EcuResult result = null;
    if (dtcData == null || dtcData.typeRef == null || dtcData.typeRef.label == null) {
      throw new ParseFailureException("The DTC Read data is not defined");
    }

    String target = dtcData.typeRef.label;
    Map<String, String> params;
    params = dtcData.typeRef.attributes;
    Set<String> mapEnt = params.keySet();
    // Each table attribute becomes a child node; String.valueOf turns a null value into the text
    // null.
    ParamTree pr = new ParamTree("PARAMS");
    // add parameters from table
    for (String paramKey : mapEnt) {
      pr.addChild(new ParamTree(paramKey, String.valueOf(params.get(paramKey))));
    }
    EcuAccessor ecu = context.getProperty(target);
    EcuResults results = ecu.getEcuResults(pr);
    Protocol2 myAddr = context.getConfig().getDataSource().getSessionInfo();
    // Only the answer whose ECU address matches the session's is used.
    result = results.findByEcuAddress(myAddr);
    if (result == null) {
      throw new ParseFailureException("Read DTC failed. No answer.");
    }

    // A negative response is raised as ServiceException carrying the response info and the data
    // tree, or a nil tree when there is no data.
    if (result.isError()) {
      throw new ServiceException("Negative response at " + ecu.getName(), result.negResponseInfoList,
          (result.data == null) ? ParamTree.nil() : result.data);
    }
    return result;
  }

  /**
   * Sends the same request as readDtc but keeps every matching answer; it never returns null or an
   * empty list and throws ParseFailureException instead.
   */
  public List<EcuResult> readDtcs() throws ModelRuntimeException, ConnectionException, AccessException, ParseFailureException,
      InterruptedException, ZengineException, FunctionException {
    if (dtcData == null || dtcData.typeRef == null || dtcData.typeRef.label == null) {
      throw new ParseFailureException("The DTC Read data is not defined");
    }

    String target = dtcData.typeRef.label;
    Map<String, String> params;

    params = dtcData.typeRef.attributes;
    Set<String> mapEnt = params.keySet();
    ParamTree pr = new ParamTree("PARAMS");
    // add params from table
    for (String paramKey : mapEnt) {
      pr.addChild(new ParamTree(paramKey, String.valueOf(params.get(paramKey))));
    }
    EcuAccessor ecu = context.getProperty(target);
    EcuResults results = ecu.getEcuResults(pr);
    Protocol2 myAddr = context.getConfig().getDataSource().getSessionInfo();
    List<EcuResult> ecuResults = new ArrayList<EcuResult>();
    if (results.results.size() == 0) {
      ecuResults = null;
    } else {

      // With no session address every answer is kept; otherwise only answers from that address are
      // kept.
      if (myAddr == null) {
        for (EcuResult result : results.results) {
          ecuResults.add(result);
        }
      } else {

        for (final EcuResult result : results.results) {
          // An answer without an ECU response is compared as NullEcuAddress.INSTANCE.
          final Protocol2 ecuAdd =
              null != result.ecuResponse ? result.ecuResponse.ecuAddress : NullEcuAddress.INSTANCE;
          if (myAddr.equals(ecuAdd)) {
            if (results.log.isErrorEnabled()) {
              results.log.error("EcuResult found for ecuAddress {}: {}", myAddr, result);
            }
            ecuResults.add(result);
          }
        }
        if (ecuResults.size() == 0) {
          ecuResults = null;
        }
      }
    }
    if (ecuResults == null) {
      throw new ParseFailureException("Read DTC failed. No answer.");

    }
    return ecuResults;
  }

  public String getTemplateValue(final String key) {
    // Returns null when no variant attributes were resolved or the key is absent.
    if (variant != null && variant.attributes != null) {
      return variant.attributes.get(key);
    } else {
      return null;
    }
  }

  /**
   * Same lookup, but a missing key becomes a ParseFailureException that names it.
   */
  public String requireTemplateValue(final String key) throws ParseFailureException {
    String result = getTemplateValue(key);
    if (result == null) {
      throw new ParseFailureException(String.format("The template variable %s is not defined in the data", key));
    }
    return result;
  }

  public String toHexString(int number) {
    return DtcCodes.formatDtcCode(number);
  }

  public IdentRecord findParam(String name, CarBrand brand) {
    return context.getConfig().getChannel().getEntryForValue(name, brand);
  }

  public Integer findIntegerParam(String name, CarBrand brand) {
    CodedValue v = context.getConfig().getChannel().findUnit(name, brand);
    return v != null ? v.code : null;
  }

  /**
   * Collects the signal values found in the result of this reader's ECU.
   * 
   * @param resultData read data
   */
  public List<TripleValueSource> readDtcResults(EcuResults resultData) throws ModelException, ModelRuntimeException,
      ConnectionException, AccessException, InterruptedException, ArgumentException, ZengineException, FunctionException {

    final List<TripleValueSource> result = new ArrayList<TripleValueSource>();

    EcuResult readResult;
    // The answer is chosen by the session's ECU address; its data tree, or a nil tree, supplies
    // the top-level children.
    readResult = resultData.findByEcuAddress(context.getConfig().getDataSource().getSessionInfo());

    ParamTree pr = (readResult.data == null) ? ParamTree.nil() : readResult.data;
    int len = (pr.children == null) ? 0 : pr.children.size();
    // Children are wrapped unmodifiable so the walk cannot alter the answer's tree; a null or
    // empty child list yields EMPTY_CHILDREN.
    List<ParamTree> children = len > 0 ? (pr.children == null) ? ParamTree.EMPTY_CHILDREN : Collections
        .unmodifiableList(pr.children) : ParamTree.EMPTY_CHILDREN;
    collectResults(resultData, children, result);

    return result;

  }

  /**
   * Recursive method for reading all parameters.
   * 
   * @param resultData read data
   * @param children recurrent input
   * @param result recurrent result
   */
  private void collectResults(EcuResults resultData, List<ParamTree> children, List<TripleValueSource> result)
      throws ModelException, ModelRuntimeException, ConnectionException, AccessException, InterruptedException,
      ArgumentException, ZengineException, FunctionException {
    // Depth-first: a node's own parameter is added before its descendants, so results come in
    // pre-order.
    for (ParamTree var : children) {
      IdentService is = context.getService(IdentService.class);
      // Node values are cast to String; a node whose name has no Parameter is skipped, but its
      // children are still visited.
      Parameter value = is.findByName((String) var.value);
      if (value != null) {
        // send receives the whole result set, after which the parameter's value and its three
        // children form the mapping.
        value.send(resultData);
        result.add(new SignalMapping(value.getChildB(), value.getChildC(), value.getChildA(), value.getValue()));
      }
      boolean hasChild = (var.children == null) ? 0 > 0 : var.children.size() > 0;
      if (hasChild) {
        children = (var.children == null) ? ParamTree.EMPTY_CHILDREN : Collections.unmodifiableList(var.children);
        // Reassigning children does not disturb this loop, whose iterator is already fixed.
        collectResults(resultData, children, result);
      }
    }
  }

  /**
   * Runs the service named in the program with the program's parameters, the DTC parameter being
   * replaced by the given DTC in hex. Fails if the ECU gives no answer.
   * 
   * @param program data for read
   * @param dtc for read extra information of DTC
   */
  public EcuResults readDtcsFor(final ParameterSet program, final Dtc3 dtc) throws ModelException,
      ModelRuntimeException, ConnectionException, AccessException, InterruptedException, ZengineException, FunctionException {

    String target = program.label;
    Map<String, String> params;
    params = program.attributes;
    Set<String> mapEnt = params.keySet();
    ParamTree pr = new ParamTree("PARAMS");
    // add params from table
    for (String paramKey : mapEnt) {
      // replace the additional parameter in the service table
      if ("DTC".endsWith(paramKey)) {
        // Any key that "DTC" ends with, such as "DTC" itself, gets the DTC code instead of the
        // table value.
        int width = 4;
        // The description is parsed as a decimal integer, throwing NumberFormatException
        // otherwise, and then formatted as HEX with width 4.
        String dtcKey =
            ValueFormatter.formatComparisonValue("HEX", new BigInteger(dtc.description), width);
        pr.addChild(new ParamTree(paramKey, dtcKey));
      } else {
        pr.addChild(new ParamTree(paramKey, String.valueOf(params.get(paramKey))));
      }
    }
    EcuAccessor ecu = context.getProperty(target);
    EcuResults resultData = ecu.getEcuResults(pr);
    Protocol2 myAddr = context.getConfig().getDataSource().getSessionInfo();
    // Only the presence of a matching answer is checked; the full result set, including other
    // ECUs' answers, is returned.
    EcuResult readResult = resultData.findByEcuAddress(myAddr);
    if (readResult == null) {
      throw new ModelException("Read DTC failed. No answer for the ECU.");
    }
    return resultData;
  }

  /**
   * True only for instances that are also a Marker. If DTA_BOOL_FREEZEFRAME is absent the result
   * is true; otherwise Boolean.valueOf decides, so "TRUE" gives true and "yes" gives false.
   */
  @Override
  public final boolean isConnected() {
    boolean result = false;
    if (this instanceof Marker) {
      String value = getTemplateValue("DTA_BOOL_FREEZEFRAME");
      if (value == null) {
        result = true;
      } else {
        result = Boolean.valueOf(value);
      }
    }
    return result;
  }
  
  /**
   * Always returns null here.
   */
  @Override
  public List<ServiceCallInfo> fetchDetails(Dtc3 dtc) throws ArgumentException, ZengineException,
      ConnectionException, FunctionException, ModelException, AccessException, InterruptedException {
    return null;
  }
}
