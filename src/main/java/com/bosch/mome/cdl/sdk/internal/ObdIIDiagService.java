/*
 * Drives an OBD-II connection. The constructor opens the DiagnosticSession2 and parses a
 * comma-separated protocol list. createDiagService scans those protocols on a Vci and keeps the
 * identified protocol, its diagnostic service and a result DataSource. The read methods turn
 * vehicle data into AvValue and Dtc2 objects, with texts localized through the Configuration. Each
 * read method returns an empty or null result while a collaborator it needs (valueTable,
 * vinReader, avResolver, dtcReader, supportedModes) is null. parseProtocols resets valueTable and
 * supportedModes to null, so these must be set again before reads return data.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ObdIIDiagService {

  private final Logger logger=LoggerFactory.getLogger(getClass());

  ItemsProvider dtcReader;
  Mode1PidList valueTable;
  RequestExecutor avResolver;
  EcuDataSource vinReader;
  List<InfoTypeSupport> supportedModes;
  DataSource session;
  DiagnosticSession diagService;
  protected final Configuration resolver;
  protected ResultStore callback;

  /**
   * Holds ObdProtocol values: every valid parsed candidate until a scan succeeds, then only the
   * identified protocol.
   */
  ArrayList protocols;
  private String protocolList;
  /**
   * Maps a PID key string to an origin name. It is created empty here, so requestSupportedAvs uses
   * "OBDII" for any key that is absent.
   */
  private HashMap protocolNames;
  /**
   * Maps parameter labels to UUID strings, which are attached to any value whose label matches.
   */
  private HashMap uuidByName;

  /**
   * Cleared at the start of each requestDtcs call.
   */
  private HashMap<Protocol2, Object> valueCache=new HashMap<Protocol2, Object>();
  DiagnosticSession2 ecuConnection;

  public ObdIIDiagService(Configuration resolver, DiagnosticSession2 session, String protocolList, ResultStore callback) throws DiagnosticException {
    this.resolver=resolver;
    this.callback=callback;
    this.protocolList=protocolList;
    this.protocolNames=new HashMap();

    this.ecuConnection=session;
    // The connection is opened once here, and later createDiagService hands it to ProtocolFactory
    // and requestDtcs calls lookupDtc on it.
    this.ecuConnection.open();

    uuidByName=new HashMap();
    uuidByName.put("FLI", "0250a9c3-2214-4f05-ab0c-8bc28e8ea44f");
    uuidByName.put("RPM", "0784e538-a061-4a80-a0b7-078f0286686a");
    uuidByName.put("VSS", "0238ab35-8664-48ad-a21d-be742e3f7737");
    uuidByName.put("CLR_DIST", "06c22595-c60b-45f9-8ef0-61a938a8f35e");
    uuidByName.put("ECT", "0161dcc8-dd8d-4cf4-aca0-62609578d775");
    uuidByName.put("MIL", "086b9547-b682-4eae-94f5-cde889501882");

    // Runs last because it reads protocolList.
    parseProtocols();
  }

  /**
   * Rebuilds protocols from protocolList. For example " CAN_ISO_15765_OBD_II , FOO" gives
   * [CAN_ISO_15765_OBD_II], and FOO is only logged at trace.
   */
  public final void parseProtocols()
  {
    valueTable=null;
    supportedModes=null;
    // Splits on commas. An empty list string yields one empty name, which fails valueOf and is
    // skipped.
    String[] protocols=this.protocolList.split("\\,");

    this.protocols=new ArrayList();
    for (int n=0; n<protocols.length; n++)
    {
      String name=protocols[n].trim();

      try {
        // valueOf matches enum names exactly, so a wrong case counts as invalid.
        ObdProtocol obdii=ObdProtocol.valueOf(name);
        this.protocols.add(obdii);
      } catch(IllegalArgumentException e) {
        logger.trace("Not a valid OBDII protocol: {}", name);
      }
    }
  }

  /**
   * Returns the identified diagnostic service, or null when protocols is empty or the scan finds
   * nothing.
   */
  public final DiagnosticSession createDiagService(Vci vci) throws ZengineException, SessionException, ConnectionException, InterruptedException
  {
    PerfLog.perfStart("EcuAccessObdIIBase.createCANCLL");
    try
    {
      // Cleared first, so a scan that finds nothing returns null rather than an earlier service.
      diagService = null;

      ProtocolScanner scanner = vci.createProtocolScanner(null);

      ProtocolScanResult value = null;

      // Several candidates go to scanProtocols together and exactly one goes to scanProtocol. With
      // none, value stays null.
      if (this.protocols.size() > 1) {
        if (logger.isErrorEnabled())
          logger.error("Using OBDII protocols for scan: {}", protocols.toString());

        ObdProtocol[] params = (ObdProtocol[])protocols.toArray(new ObdProtocol[protocols.size()]);

        value = scanner.scanProtocols(params);
      }
      else if (this.protocols.size() == 1) {
        if (logger.isErrorEnabled())
          logger.error("Using OBDII protocol: {}", protocols.toString());

        value = scanner.scanProtocol((ObdProtocol)protocols.get(0));
      }

      if (value != null) {
        // After a hit, protocols shrinks to the identified protocol. requestDtcs picks its mode
        // list from it, and a later scan tries only this protocol unless parseProtocols runs
        // again.
        protocols.clear();

        protocols.add(value.protocolId);

        if (logger.isErrorEnabled())
          logger.error("Identified OBDII protocol: {}", ((ObdProtocol)protocols.get(0)).name());

        diagService=value.cll;

        // session becomes the per-mode result source that requestDtcs polls.
        session=ProtocolFactory.create(value, ecuConnection);
      }
    } catch(ConnectionException e) { disconnect();
    throw e;
    } finally {
      PerfLog.perfStop("EcuAccessObdIIBase.createCANCLL");
    }

    return this.diagService;
  }

  /**
   * Does nothing when no service is open. Stopping reports no errors; only an interruption
   * propagates.
   */
  public final void disconnect() throws InterruptedException
  {
    if (logger.isErrorEnabled())
      logger.trace("Disonnecting OBD diag service...");

    if (diagService!=null)
    {
      try
      {
        // Communication is stopped before the service itself, and a failure in either step is only
        // logged.
        CommunicationUtils.stopCommunication(this.diagService);
        this.diagService.stop();
      }
      catch (ZengineException e)
      {
        if (logger.isInfoEnabled())
          logger.info(e.getMessage(), e);
      }
      catch (ConnectionException e)
      {
        if (logger.isInfoEnabled())
          logger.info(e.getMessage(), e);
      }
      finally
      {
        // close and the reset to null run even when stopping failed, so a second call does
        // nothing.
        this.diagService.close();
        this.diagService=null;
      }
    }

    if (logger.isErrorEnabled())
      logger.trace("Disconnected OBD diag service successfully.");
  }

  /**
   * For each label in uuidByName, replaces the state's OBDII source that has that label with a new
   * AvValue built from the first PID in valueTable whose descriptor name equals the label.
   */
  public final void applyUuidMappings(EcuState state)
  {
    if (valueTable==null)
      return;

    Set uuids=uuidByName.entrySet();
    Iterator iter=uuids.iterator();

    while (iter.hasNext())
    {
      Map.Entry item=(Map.Entry)iter.next();
      UUID uuid=UUID.fromString((String)item.getValue());

      // The returned set is changed in place and written back with putSources, so it must not be
      // null.
      HashSet sources=state.getSourcesFor(uuid);

      String name=(String)item.getKey();
      if (name!=null)
      {
        AvValue source=null;

        Iterator iter2=sources.iterator();
        while(iter2.hasNext())
        {
          AvValue item2=(AvValue)iter2.next();
          if ("OBDII".equals(item2.name))
          {
            String param=(item2.name2!=null)? item2.name2.getLabel() : null;
            if (name.equals(param))
            {
              source=item2;
              break;
            }
          }
        }

        // The old source is removed even when no PID matches. In that case putSources is not
        // called for that UUID.
        if (source!=null)
          sources.remove(source);

        for (int n=0; n<valueTable.pids.size(); n++)
        {
          Mode1Pid pid=(Mode1Pid)valueTable.pids.get(n);
          if (pid.descriptor.name.equals(name))
          {
            Long ktsTextNo=pid.descriptor.ktsTextNo;
            // A kts text number is localized as "@" plus the number, e.g. 123 becomes "@123".
            // Without one, the label itself is the text.
            String text=(ktsTextNo!=null)? resolver.localize("@"+ktsTextNo) : name;

            source=new AvValue("OBDII", name);
            source.name2=new NamedReference(name, ktsTextNo, text, pid.descriptor.longName);
            source.address=pid.key.toString();

            PidFormulaData formalData=pid.descriptor.formulaData;
            if (formalData!=null)
              applyValueInfo(source, formalData);

            source.uuid=uuid;

            sources.add(source);
            state.putSources(uuid, sources);

            break;
          }
        }
      }
    }
  }

  private void applyValueInfo(AvValue source, PidFormulaData formalData)
  {
    Long ktsTextNo=formalData.unitKtsTextNo;
    // The unit is localized unless unitKtsTextNo is null or equals 1; then the raw unit string is
    // used, e.g. unitKtsTextNo 1 with unit "km/h" gives "km/h".
    String text=((ktsTextNo!=null) && (ktsTextNo.longValue()!=1))? resolver.localize("@"+ktsTextNo) : formalData.unit;

    source.unit=new NamedReference(null, ktsTextNo, text, formalData.unit);
  }

  /**
   * Returns vinReader.getDisplayName(), or null when a needed field is unset, no supported
   * info-type list contains 2, or reading fails.
   */
  public final String requestVin() throws ConnectionException, InterruptedException
  {
    String vin=null;

    PerfLog.perfStart("EcuAccessObdIIBase.requestVin");
    try
    {
      // This early return still runs the finally block, so the timer is stopped.
      if ((valueTable==null) || (vinReader==null) || (supportedModes==null))
        return null;

      logger.trace("Check VIN support");

      boolean vinOn9 = false;

      for (InfoTypeSupport infoSupport: supportedModes)
      {
        // Sorting a copy leaves supportedInfoTypes unchanged. One list containing 2 is enough to
        // set vinOn9.
        List items=new ArrayList(infoSupport.supportedInfoTypes);
        Collections.sort(items);

        for (Iterator modes = items.iterator(); modes.hasNext(); ) {
          Integer mode=(Integer)modes.next();
          if (mode.intValue() != 2) continue;
          vinOn9 = true;
          break;
        }
      }

      if (!(vinOn9))
        return null;

      logger.trace("Request for VIN...");

      try
      {
        vin=vinReader.getDisplayName();
      } catch(ZengineException e) {
        if (logger.isInfoEnabled())
          logger.info(new StringBuilder().append("VIN can not be read").toString(), e);

        vin=null;
      }
    }
    finally
    {
      PerfLog.perfStop("EcuAccessObdIIBase.requestVin");
    }
    return vin;
  }

  /**
   * Accepts only an element with label "9" and key InfTypeConstants.infoType, and only while
   * vinReader is set. Each value read is parsed as an int and appended to element.addresses under
   * its ECU address string.
   */
  public final DiagnosticAccess.AccessResult requestInUsePerformanceTracking(ServiceDefinition element) throws DtcException, ZengineException, ConnectionException, InterruptedException
  {
    // label and key must be non-null, since equals is called on them.
    if (!(element.label.equals("9")) || !(element.key.equals(InfTypeConstants.infoType)))
    {
      throw new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Supported services only: 9");
    }
    if (vinReader==null)
      throw new DtcException(DtcException.ErrorCode.REQUEST_ERROR, "Supported services only: 9");

    PerfLog.perfStart("EcuAccessObdIIBase.requestInUsePerformanceTracking");
    logger.trace("Request for InUsePerformanceTracking");
    try
    {
      List<Mode9ListValue> mode9=vinReader.getItems(element.id);

      // A null list counts as success, with nothing added.
      if (mode9==null)
        return DiagnosticAccess.AccessResult.OK;

      for (int n=0; n<mode9.size(); n++)
      {
        Mode9ListValue value=mode9.get(n);

        Protocol2 address=value.ecuAddress;
        // Lists are created on first use per address, so repeated entries for one ECU collect in a
        // single list, e.g. "12" then "7" from address A give [12, 7].
        List result=(List)element.addresses.get(address.toString());
        if (result==null)
        {
          result=new ArrayList();
          element.addresses.put(address.toString(), result);
        }

        String number=value.value;

        try
        {
          int identifier=Integer.parseInt(number);
          result.add(Integer.valueOf(identifier));
        }
        catch (NumberFormatException e)
        {
          continue;
        }
      }

      return DiagnosticAccess.AccessResult.OK;
    }
    finally
    {
      PerfLog.perfStop("EcuAccessObdIIBase.requestInUsePerformanceTracking");
    }
  }

  /**
   * Builds one AvValue per PID in valueTable, carrying its label, localized text, unit, any known
   * UUID and the PID key as address. The list is empty when valueTable is null.
   */
  public final ArrayList requestSupportedAvs() throws DiagnosticException, ZengineException, ConnectionException, InterruptedException
  {
    ArrayList result=new ArrayList();

    PerfLog.perfStart("EcuAccessObdIIBase.requestSupportedAvs");
    try
    {
      if (valueTable==null)
        return result;

      for (int n=0; n<valueTable.pids.size(); n++)
      {
        Mode1Pid pid=(Mode1Pid)valueTable.pids.get(n);

        String name=pid.toString();
        // The label is the PID's toString up to the first '(', e.g. "RPM(0C)" gives "RPM". If
        // toString has no '(' the substring call throws.
        name=name.substring(0, name.indexOf('('));

        Long ktsTextNo=pid.descriptor.ktsTextNo;
        String text=(ktsTextNo!=null)? resolver.localize("@"+ktsTextNo) : pid.descriptor.name;

        String address=pid.key.toString();
        String origin=(String)protocolNames.get(address);
        if (origin==null)
          origin="OBDII";

        AvValue avValue=new AvValue(origin, name);
        avValue.name2=new NamedReference(name, ktsTextNo, text, pid.descriptor.longName);

        PidFormulaData formalData=pid.descriptor.formulaData;
        if (formalData!=null)
          applyValueInfo(avValue, formalData);

        String uuid=(String)uuidByName.get(name);
        if (uuid!=null)
          avValue.uuid=UUID.fromString(uuid);

        avValue.address=address;

        result.add(avValue);
      }
    }
    finally
    {
      PerfLog.perfStop("EcuAccessObdIIBase.requestSupportedAvs");
    }

    return result;
  }

  /**
   * Reads the current values of the PIDs in valueTable whose name matches the requested label and
   * returns one AvValue per PID in the response.
   */
  public final ArrayList requestAvPid(Response2 element) throws DiagnosticException, ZengineException, ConnectionException, InterruptedException
  {
    ArrayList result=new ArrayList();

    PerfLog.perfStart("EcuAccessObdIIBase.requestAvPid");
    try
    {
      // element.request must be an AvValue, and a null label leads to an empty result.
      AvValue param=(AvValue)element.request;

      String name=(param.name2!=null)? param.name2.getLabel() : null;

      if ((valueTable==null) || (avResolver==null))
        return result;

      if (name==null)
        return result;

      Mode1PidList request=valueTable.filterByName(name);
      if (request.pids.size()>0)
      {
        // Only the PIDs filtered by name are requested, not the whole table.
        Mode1PidList response=avResolver.executeRequest(request, null);

        AvValue avValue=(AvValue)element.request;
        for (int n=0; n<response.pids.size(); n++)
        {
          Mode1Pid pid=(Mode1Pid)response.pids.get(n);

          double value=pid.value;

          String address=pid.key.toString();

          // Each result starts as a copy of the requested AvValue, then takes this PID's text,
          // unit, UUID and address.
          AvValue avResponse=new AvValue(avValue);

          Long ktsTextNo=pid.descriptor.ktsTextNo;
          String text=(ktsTextNo!=null)? resolver.localize("@"+ktsTextNo) : name;
          avResponse.name2=new NamedReference(name, ktsTextNo, text, pid.descriptor.longName);

          PidFormulaData formalData=pid.descriptor.formulaData;
          if (formalData!=null)
            applyValueInfo(avResponse, formalData);

          String uuid=(String)uuidByName.get(name);
          if (uuid!=null)
            avResponse.uuid=UUID.fromString(uuid);

          avResponse.address=address;

          // An unloaded PID gives rawValue null and IdentValue.UNKNOWN. A loaded PID with a
          // DdoSwitchData is shown through its switch state; otherwise it is shown as
          // String.valueOf(value), e.g. 1.0 shows as "1.0".
          if (pid.loaded)
          {
            avResponse.rawValue=value;

            DdoSwitchData ddoSwitch=pid.parent;
            if (ddoSwitch!=null)
            {
              String switchState=ddoSwitch.switchState;
              String longDesc=ddoSwitch.longName;
              Long ddoTextNo=ddoSwitch.ktsTextNo;
              // Without a ddo text number, the raw switch state serves as the text.
              String ddoText=(ddoTextNo!=null)? resolver.localize("@"+ddoTextNo) : ddoSwitch.switchState;

              avResponse.displayValue=new NamedReference(switchState, ddoTextNo, ddoText, longDesc);
            }
            else
            {
              avResponse.displayValue=new DisplayValue((String)null, (Long)null, String.valueOf(value));
            }
          }
          else
          {
            avResponse.rawValue=null;
            avResponse.displayValue=IdentValue.UNKNOWN;
          }

          result.add(avResponse);

          if (logger.isErrorEnabled())
            logger.error("Updated {} to {}", name, pid.text);
        }
      }
      else if (request.pids.size()==0)
      {
        if (logger.isWarnEnabled())
          logger.warn("This vehicle does not support the OBDII value {}", name);
      }
      else if (logger.isWarnEnabled())
        logger.warn("No valid value returned for OBDII parameter {}", name);
    }
    finally
    {
      PerfLog.perfStop("EcuAccessObdIIBase.requestAvPid");
    }

    return result;
  }

  /**
   * Polls each OBD mode from session and builds one Dtc2 per reported code, with texts from
   * ecuConnection.lookupDtc. Returns an empty list when diagService, valueTable or dtcReader is
   * null.
   */
  public final ArrayList requestDtcs() throws DiagnosticException, ZengineException, DdoException, ConnectionException, InterruptedException
  {
    ArrayList dtcs=new ArrayList();

    // This return happens before the timer starts, so no perf stop is needed.
    if ((diagService==null) || (this.valueTable==null) || (this.dtcReader==null))
      return dtcs;

    PerfLog.perfStart("EcuAccessObdIIBase.requestDtcs");
    try
    {
      boolean supportsStored=false;

      List<Integer> modes=null;

      // Mode 10 is queried only when protocols holds just CAN_ISO_15765_OBD_II. Any other case
      // uses modes 3 and 7.
      if ((protocols.size()==1) && (((ObdProtocol)protocols.get(0)).equals(ObdProtocol.CAN_ISO_15765_OBD_II)))
      {
        Integer[] entries={Integer.valueOf(3), Integer.valueOf(7), Integer.valueOf(10)};
        modes=new ArrayList<Integer>(Arrays.asList(entries));
      }
      else
      {
        Integer[] entries={Integer.valueOf(3), Integer.valueOf(7)};
        modes=new ArrayList<Integer>(Arrays.asList(entries));
      }

      valueCache.clear();

      for (Integer mode : modes)
      {
        int mnum=mode.intValue();

        ResultSupplier channel=session.getResults(mnum);
        Mode3DtcList response=null;

        // A mode whose poll throws ZengineException is skipped, and the other modes are still
        // read.
        try { response=channel.poll(); }
        catch (ZengineException e)
        {
          continue;
        }

        Iterator iter=response.map.keySet().iterator();
        while(iter.hasNext())
        {
          Protocol2 address=(Protocol2)iter.next();

          RequestData requestData=(RequestData)response.map.get(address);
          List items=null;

          // Only entries with a null value carry a code list. Any such entry marks DTC reading as
          // supported, even when its list is null or empty.
          if (requestData.value==null)
          {
            supportsStored=true;
            items=requestData.items;
          }

          if (items==null)
            continue;

          for (Object item : items)
          {
            DtcCode code=(DtcCode)item;

            RegisteredService02 info=ecuConnection.lookupDtc(code);

            // Without lookup info both text numbers stay 0, so those texts are localized from
            // "@0".
            long propertyId1=0L;
            long propertyId2=0L;
            String statusQualifier = null;
            String textOrIso = null;
            
            if (info!=null)
            {
              propertyId1=(info.kindTextNo!=null)? info.kindTextNo.longValue() : 0L;
              propertyId2=(info.pathTextNo!=null)? info.pathTextNo.longValue() : 0L;
              
              statusQualifier = info.pathIso;
              textOrIso = info.kindIso;
            }

            Dtc2 ret = new Dtc2("OBDII");

            String textNumber=code.toString();

            // text number describing the DTC kind for the requested OBD mode
            long kindText=0L;
            switch(mnum)
            {
              case 3: kindText=11021L; break;
              case 7: kindText=11022L; break;
              case 10: kindText=10473L; break;
            }

            {
              ret.source=address.toString();
              ret.code=textNumber;


              // errorPath pairs the path text number with pathIso, and kind pairs the kind text
              // number with kindIso. For example, pathTextNo 512 gives reference "@512" with text
              // resolver.localize("@512").
              DisplayValue value=new DisplayValue((new StringBuilder().append("@").append(propertyId2)).toString(), Long.valueOf(propertyId2), resolver.localize((new StringBuilder().append("@").append(propertyId2)).toString()));
              ErrorDetailMapper mapper=new ErrorDetailMapper(value);
              mapper.isoDesc=statusQualifier;
              ret.errorPath = mapper;

              value=new DisplayValue((new StringBuilder().append("@").append(propertyId1)).toString(), Long.valueOf(propertyId1), resolver.localize((new StringBuilder().append("@").append(propertyId1)).toString()));
              mapper=new ErrorDetailMapper(value);
              mapper.isoDesc=textOrIso;
              ret.kind = mapper;

              // status comes from the mode's text number, e.g. mode 7 gives reference "@11022".
              value=new DisplayValue((new StringBuilder().append("@").append(kindText)).toString(), Long.valueOf(kindText), resolver.localize((new StringBuilder().append("@").append(kindText)).toString()));
              ret.status = new ErrorDetailMapper(value);
            }

            dtcs.add(ret);
          }
        }

      }

      // Codes are collected only from entries that set supportsStored, so this throw never
      // discards collected DTCs.
      if (!(supportsStored))
        throw new DiagnosticException("DTC reading is not possible from any of the modes of OBDII");
    }
    finally
    {
      PerfLog.perfStop("EcuAccessObdIIBase.requestDtcs");
    }

    return dtcs;
  }

}
