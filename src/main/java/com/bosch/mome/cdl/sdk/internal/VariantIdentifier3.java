/*
 * Works out which variant the connected control unit is and returns a DivaaVariant built from that
 * result. execute reads the identification description from the protocol context. With no
 * description it returns a substitute variant at once. Otherwise it reuses results serialized
 * under IDENT_DATA in the given store, or produces fresh ones: either by a template-specific
 * exchange chosen by IdentificationQuery.file, or by collecting responses while IdentEvaluator
 * runs a ConfigSection. It then resolves a variant name through the data source meta, which also
 * fills the shared context variables, and picks an informative-ident provider. getContext reports
 * the identification state left by the most recent execute.
 */
package com.bosch.mome.cdl.sdk.internal;

import com.bosch.mome.cdl.sdk.internal.IdentState.IdentOption;
import com.bosch.mome.cdl.sdk.internal.IdentificationQuery.IdentificationFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Command that runs variant identification on a Zengine and records whether it identified a real
 * variant or fell back to a substitute.
 */
public class VariantIdentifier3 implements CommandExecutor {
  private Logger logger = LoggerFactory.getLogger(getClass());
  private ConfigProvider config;
  private SettingsStore cache;
  private Extensions resultFactory;
  /**
   * Starts as null, so getContext returns null until execute has run; each execute overwrites it.
   */
  private IdentOption identState = null;

  public VariantIdentifier3(ConfigProvider config, Extensions resultFactory) {
    this.config = config;
    this.cache = null;
    this.resultFactory = resultFactory;
  }

  /** @see CommandExecutor#execute(Zengine, SettingsStore) */
  @Override
  public ServiceContext execute(Zengine zengine, SettingsStore cache)
      throws ZengineException, ConnectionException, BaseFunctionException, InterruptedException {

    // The runtime type of this description selects the route: null gives the substitute variant,
    // IdentificationQuery gives a template procedure, ConfigSection gives listener-based
    // collection, and any other type throws further down.
    NamedAttributes identification =
        zengine.getProtocol().getContext().getFactory();
    // Captured once here and passed into every createIdentBlockIdentificator call, which reads the
    // context settings again for its own threshold check.
    DtcSnapshot dtcRecord = zengine.getProtocol().getContext().getSettings();

    if (logger.isErrorEnabled()) logger.error("Identifying zengine variant method: {}", identification);
    // No description at all: no exchange runs, nothing is cached, and the results carry only the
    // substitute state with null ident and data.
    if (identification == null) {
      identState = IdentOption.IDENTIFIED_SUBSTITUDE;
      // A variant named "SubstituteVariant" is preferred; the protocol's default variant is used
      // only when no such name exists.
      VehicleInfoSource vehicleInfo = zengine.getProtocol().getVariantByName("SubstituteVariant");
      if (vehicleInfo == null) {
        vehicleInfo = zengine.getProtocol().getVariant();
      }
      IdentResults results = new IdentResults(null, null);
      results.identType = identState;

      // The placeholder provider stands in for the informative-ident providers that the normal
      // path builds further down.
      EmptyResultProvider resultProvider = new EmptyResultProvider();
      return new DivaaVariant(config, vehicleInfo, results, resultProvider, resultFactory);
    }

    IdentResults results = null;
    // The VIN from configuration, when the property is set, goes into this shared map under key
    // VIN before any identification exchange runs.
    ContextVariables variables = zengine.getCopState();

    // VIN_NUMBER
    String vinNumber = config.getProperties().getProperty("VIN_NUMBER");
    if (vinNumber != null) {
      variables.variables.put("VIN", vinNumber);
    }

    // The store used is the execute parameter. A cached IDENT_DATA value short-circuits every ECU
    // exchange below and is not written back. It is used for either description type, although
    // only ConfigSection results are ever stored.
    String serializedResults = cache.getValue("IDENT_DATA", null);
    if (serializedResults != null) {
      results = IdentSerializer.deserialize(serializedResults);
    } else {
      if (identification instanceof IdentificationQuery) {
        IdentificationQuery identTemplate = (IdentificationQuery) identification;
        IdentificationFile identType = identTemplate.file;

        if (logger.isErrorEnabled()) logger.error("Using CommonIdent: {}", identType);
        // Only the first record decides the protocol id, and only the VW case uses that id. An
        // empty list fails at get(0).
        ToggleBase protocolInfo =
            zengine.getProtocol().getContext().listRecords().get(0);

        // The first record decides the id. A DiagnosticRequest gives its own label, a ReadParams
        // gives the label of its ref, and any other record type aborts identification with
        // BaseFunctionException.
        String protocolId = null;
        if (protocolInfo instanceof DiagnosticRequest) {
          DiagnosticRequest withProtocolAnnotation =
              (DiagnosticRequest) zengine.getProtocol().getContext().listRecords().get(0);
          protocolId = withProtocolAnnotation.label;
        } else if (protocolInfo instanceof ReadParams) {
          ReadParams withProtocolAnnotation =
              (ReadParams) zengine.getProtocol().getContext().listRecords().get(0);
          protocolId = withProtocolAnnotation.ref.label;
        } else {
          throw new BaseFunctionException(
              "Unsupported ProtocolInfo object for identification  " + protocolInfo.getClass());
        }

        // Every provider in this switch talks over this one session, so the order of the exchanges
        // within a case is the order of traffic on the link.
        DiagnosticSession session = zengine.getState();
        Map<String, String> identTemplateAttributes = identTemplate.attributes;
        switch (identType) {
          // The informative data list holds exactly one entry, the provider's comInitResponse,
          // beside ecuIdent1 as the ident.
          case VW_KW71:
            VwCommonIdent provider =
                new VwCommonIdent(
                    config,
                    zengine.getProtocol().getContext(),
                    identTemplate.attributes,
                    session);
            List<ByteBuffer2> informativeIdents = new ArrayList<>();
            informativeIdents.add(provider.comInitResponse);
            results = new IdentResults(provider.ecuIdent1, informativeIdents);
            break;
          case ALFA:
            DiagnosticDataSource ecuResourceAlfa = zengine.getProtocol().getContext();
            EcuIdentProvider ecuIdentProvider =
                new EcuIdentProvider(config, identTemplateAttributes, session);
            List<ByteBuffer2> heuTypList = new ArrayList<ByteBuffer2>();
            heuTypList.add(ecuIdentProvider.comData);
            results = new IdentResults(ecuIdentProvider.ecuIdent, heuTypList);
            break;
          // This case fills a SingleIdentProvider field by field. When config.isEnabled() is true,
          // fixed ident strings are set and nothing is sent. Otherwise the session's security info
          // value picks the init exchange, followed by the common requests and the ident read.
          case HONDA:
            SingleIdentProvider singleIdentProvider =
                new SingleIdentProvider(config, zengine.getProtocol().getContext(), session);
            if (config.isEnabled()) {
              singleIdentProvider.ident1 = "FAST_INIT_13";
              singleIdentProvider.ident2 = "30 37 30 53 45 50";

            } else {
              try {
                // Values other than the four handled strings are only logged at trace level; the
                // code then goes on to the common requests with sessionType unchanged.
                String honadaProtocol = session.getSecurityInfo().getValue();
                if (honadaProtocol.equals("5BAUD_INIT")) {
                  singleIdentProvider.ident1 = "INIT_5BAUD";
                  CommunicationUtils.sendReceive(
                      session,
                      new ByteBuffer2(
                          "FF FF 00 C0 04" + singleIdentProvider.sessionType + "21 00 01"));

                } else if (honadaProtocol.equals("FAST_INIT_13")
                    || honadaProtocol.equals("FAST_INIT_10")
                    || honadaProtocol.equals("FAST_INIT_17")) {
                  // Probes with the current sessionType, then "13", then "17". Each later probe is
                  // sent only while the reply's ecuAddress still equals NullEcuAddress.INSTANCE.
                  EcuResponse response =
                      singleIdentProvider.sendAndGetAnswer(
                          session,
                          new DataBuffer(
                              "FF FF 00 0D 04" + singleIdentProvider.sessionType + "21 00 01"));
                  Protocol2 status = response.ecuAddress;
                  if (status.equals(NullEcuAddress.INSTANCE)) {
                    singleIdentProvider.sessionType = "13";
                    response =
                        singleIdentProvider.sendAndGetAnswer(
                            session,
                            new DataBuffer(
                                "FF FF 00 0D 04" + singleIdentProvider.sessionType + "21 00 01"));
                    status = response.ecuAddress;
                  }
                  if (status.equals(NullEcuAddress.INSTANCE)) {
                    singleIdentProvider.sessionType = "17";
                    response =
                        singleIdentProvider.sendAndGetAnswer(
                            session,
                            new DataBuffer(
                                "FF FF 00 0D 04" + singleIdentProvider.sessionType + "21 00 01"));
                    status = response.ecuAddress;
                  }

                  // The answering address decides. For example, the first probe gets the null
                  // address and the second answers "$13": the third probe is skipped and the
                  // result is FAST_INIT_13 with sessionType "13". No answer at all, or any other
                  // address, falls back to "10".
                  if ("$13".equals(status.toString())) {
                    singleIdentProvider.ident1 = "FAST_INIT_13";
                    singleIdentProvider.sessionType = "13";
                  } else if ("$17".equals(status.toString())) {
                    singleIdentProvider.ident1 = "FAST_INIT_17";
                    singleIdentProvider.sessionType = "17";
                  } else {
                    singleIdentProvider.sessionType = "10";
                    singleIdentProvider.ident1 = "FAST_INIT_10";
                  }
                  CommunicationUtils.sendReceive(
                      session,
                      new ByteBuffer2(
                          "FF FF 00 C0 04" + singleIdentProvider.sessionType + "21 00 01"));
                } else {
                  logger.trace(
                      "Procotcol : {}  Not yet Implemeted! ", honadaProtocol);
                }
                // These two requests are sent on every init path, each prefixed with whatever
                // sessionType the path above left.
                CommunicationUtils.sendReceive(
                    session,
                    new ByteBuffer2(singleIdentProvider.sessionType + "21 00 01"));
                CommunicationUtils.sendReceive(
                    session,
                    new ByteBuffer2(singleIdentProvider.sessionType + "21 01 01"));
                // The same gateway value is written into the provider variables and the session
                // protocol variables, so both maps agree.
                singleIdentProvider.variables.variables.put(
                    "GateWayAddress", singleIdentProvider.sessionType);
                session.getProtocol().variables
                    .put("GateWayAddress", singleIdentProvider.sessionType);
                // apply ecu addres
                String usePysicalEcuAdressForIdent = "";
                // The stored flag becomes null or its String.valueOf text. The check just below
                // needs exactly "TRUE", while the suffix step further down compares ignoring case.
                Object usePysicalEcuAdressForIdentValue =
                    singleIdentProvider.variables.variables.get("UsePysicalEcuAdressForIdent");
                usePysicalEcuAdressForIdent =
                    usePysicalEcuAdressForIdentValue == null
                        ? null
                        : (String.valueOf(usePysicalEcuAdressForIdentValue));
                EcuResponse ecuIdentnResponse = null;
                if (!"TRUE".equals(usePysicalEcuAdressForIdent)) {
                  // The ident request here is addressed with the stored PhysicalEcuAddress instead
                  // of sessionType.
                  Object valueFromCell =
                      singleIdentProvider.variables.variables.get("PhysicalEcuAddress");
                  valueFromCell =
                      valueFromCell == null ? (null) : (String.valueOf(valueFromCell));
                  ecuIdentnResponse =
                      singleIdentProvider.sendAndGetAnswer(
                          session,
                          new DataBuffer("FF FF 00 0D 04" + valueFromCell + "21 14 01"));
                  singleIdentProvider.telegram = ecuIdentnResponse.response;

                } else {

                  // On the physical path the session type is recorded as the physical address
                  // before the ident request is sent to it.
                  singleIdentProvider.variables.variables.put(
                      "PhysicalEcuAddress", singleIdentProvider.sessionType);
                  ecuIdentnResponse =
                      singleIdentProvider.sendAndGetAnswer(
                          session,
                          new DataBuffer(
                              singleIdentProvider.sessionType + "21 14 01"));
                  singleIdentProvider.telegram = ecuIdentnResponse.response;
                  // A reply whose first byte is not 97 triggers one retry at
                  // PhysicalAdditionalEcuAddress. That address also replaces PhysicalEcuAddress,
                  // so the suffix appended later names the address last asked.
                  if ((singleIdentProvider.telegram != null)
                      && (singleIdentProvider.telegram.getUnsignedByte(0) != 97)) {
                    Object valueFromCell =
                        singleIdentProvider.variables.variables.get("PhysicalAdditionalEcuAddress");
                    valueFromCell = valueFromCell == null ? (null) : (String.valueOf(valueFromCell));
                    singleIdentProvider.variables.variables.put("PhysicalEcuAddress", valueFromCell);
                    ecuIdentnResponse =
                        singleIdentProvider.sendAndGetAnswer(
                            session,
                            new DataBuffer(valueFromCell + "21 14 01"));
                    singleIdentProvider.telegram = ecuIdentnResponse.response;
                  }
                }

                // The first reply byte decides ident2. 0 closes the session, but evaluation goes
                // on. 127 leaves ident2 as it was. 97 sets ident2 to the hex text of copyRange(2,
                // 6). Any other byte sets ident2 to "FF FF FF FF FF FF".
                if (singleIdentProvider.telegram != null) {
                  if (singleIdentProvider.telegram.getUnsignedByte(0) == 0) {
                    session.close();
                  }
                  if (singleIdentProvider.telegram.getUnsignedByte(0) != 127) {
                    if (singleIdentProvider.telegram.getUnsignedByte(0) == 97) {
                      singleIdentProvider.ident2 =
                          HexFormatter.toHex(
                              new ByteBuffer2(singleIdentProvider.telegram.copyRange(2, 6)), true);
                    } else {
                      singleIdentProvider.ident2 = "FF FF FF FF FF FF";
                    }
                  }
                }
                if ("TRUE".equalsIgnoreCase(usePysicalEcuAdressForIdent)) {
                  // Example: ident1 "FAST_INIT_13" with PhysicalEcuAddress "13" becomes
                  // "FAST_INIT_13_13". An empty ident1 gets no suffix.
                  if (!"".equals(singleIdentProvider.ident1)) {
                    // PhysicalEcuAddress appended to designate the physical address used
                    singleIdentProvider.ident1 =
                        singleIdentProvider.ident1
                            + "_"
                            + singleIdentProvider.variables.variables.get("PhysicalEcuAddress");
                  }
                }
                if ("".equals(singleIdentProvider.ident1)) {
                  // no ident found at all
                  session.close();
                }
              } catch (ZengineException comPrimitiveException) {
                throw new BaseFunctionException(
                    "Could not identify variant cause of an ComPrimitiveException",
                    comPrimitiveException);
              } catch (InterruptedException interruptedException) {
                throw new BaseFunctionException(
                    "Could not identify variant cause of an InterruptedException",
                    interruptedException);
              } catch (ConnectionException vciException) {
                throw new BaseFunctionException(
                    "Could not identify variant cause of an VciException", vciException);
              }
            }
            // The data list holds the single telegram, which may be null, and the informative list
            // holds only ident2. Both are set on the enabled and the normal path alike.
            List dataTelegrams = new ArrayList();
            dataTelegrams.add(singleIdentProvider.telegram);
            results = new IdentResults(singleIdentProvider.ident1, dataTelegrams);
            List<String> iInf = new ArrayList<>();
            iInf.add(singleIdentProvider.ident2);
            results.informativeIdents = iInf;
            break;
          case RENAULT:
            VinIdentifier vinIdentifier =
                new VinIdentifier(identTemplateAttributes, session, config);
            // When config.isEnabled() is true, the template's DemoEcuident attribute is the ident
            // and identifyVariant is never called. The responses list is read either way.
            String ecuIdents = config.isEnabled()
                ? identTemplateAttributes.get("DemoEcuident")
                : vinIdentifier.identifyVariant();
            List<ByteBuffer2> data22 = vinIdentifier.responses;
            results = new IdentResults(ecuIdents, data22);
            break;
          case HONDA_KW71:
            CommonIdentProvider commonIdent =
                new CommonIdentProvider(
                    config,
                    zengine.getProtocol().getContext(),
                    identTemplateAttributes,
                    session);
            // ecuIdents is the local declared in an earlier case; Java switch scope lets each
            // later case reuse it.
            ecuIdents = commonIdent.ident1;
            List<ByteBuffer2> data = new ArrayList<ByteBuffer2>();
            data.add(commonIdent.comInitData);
            results = new IdentResults(ecuIdents, data);
            break;
          case TOYOTA:
            VariantIdentifier identifier =
                new VariantIdentifier(identTemplateAttributes, session, zengine);
            ecuIdents = config.isEnabled()
                ? identTemplateAttributes.get("DemoEcuident")
                : identifier.identifyVariant();
            data = identifier.responses;
            results = new IdentResults(ecuIdents, data);
            break;
          // The results object is created first because identifyVariant receives it. identData is
          // set afterwards from the returned ident, and resolveVariantName looks the variant up by
          // that field.
          case VW:
            VariantIdentifier2 vwIdentifier =
                new VariantIdentifier2(
                    identTemplateAttributes,
                    protocolId,
                    session,
                    zengine.getProtocol().getContext().getDefaults());
            data = vwIdentifier.ecuData;
            results = new IdentResults(null, data);
            ecuIdents = null;
            if (config.isEnabled()) {
              ecuIdents = identTemplateAttributes.get("DemoEcuident");
              results.saeJ2012 = false;
              results.dtcStatusCalc = "KWP2000";
            } else {
              ecuIdents = vwIdentifier.identifyVariant(results);
              results.saeJ2012 = vwIdentifier.hasDtcErrorResponse();
              results.dtcStatusCalc = vwIdentifier.variantName;
              results.vagGenIdentification = vwIdentifier.ident22Used;
            }
            results.identData = ecuIdents;
            // Informative idents are copied only when ecuIdentFlag is true once this branch has
            // run.
            if (results.ecuIdentFlag) {
              results.informativeIdents = vwIdentifier.identValues;
            }
            break;
          // In these two cases the VIN read from the unit serves as the ident string, and the
          // reader's exchanged buffers serve as data.
          case LANDROVER_VIN_OBD:
            VinReader2 landroverVinReader2 =
                new VinReader2(identTemplateAttributes, session, config);
            ecuIdents = config.isEnabled()
                ? identTemplateAttributes.get("DemoEcuident")
                : landroverVinReader2.readVin();
            List<ByteBuffer2> ecuIdentsList = landroverVinReader2.requests;
            results = new IdentResults(ecuIdents, ecuIdentsList);
            break;
          case LANDROVER:
            VinReader3 landroverVinReader =
                new VinReader3(config, identTemplateAttributes, session);
            ecuIdents = config.isEnabled()
                ? identTemplateAttributes.get("DemoEcuident")
                : landroverVinReader.readVin();
            List<ByteBuffer2> requests = landroverVinReader.responses;
            results = new IdentResults(ecuIdents, requests);
            break;
          default:
            throw new BaseFunctionException("Unknown identification template in BDX: " + identType);
        }
      } else if (identification instanceof ConfigSection) {
        // ConfigSection descriptions bypass the template switch; their data is gathered by
        // collectIdentData.
        results = collectIdentData((ConfigSection) identification, zengine);
      } else {
        throw new BaseFunctionException("Unknown identification type");
      }

      // Only ConfigSection results are stored, and only when the store reports itself persistent.
      // The serialized text is what the check above deserializes on the next execute with the same
      // store.
      boolean shouldStore = cache.isPersistent() && identification instanceof ConfigSection;
      if (shouldStore) {
        logger.trace("Storing ident result into cache");
        String stored = IdentSerializer.serialize(results).toString();
        cache.setValue("IDENT_DATA", stored);
        logger.error("Stored ident data: {}", stored);
      }
    }
    if (logger.isErrorEnabled()) logger.error("Ident value: {}", results);

    String identifiedVariant = null;
    // With config.isEnabled() and a ConfigSection, the section label is taken directly as the
    // variant name and the state is always IDENTIFIED. No meta lookup runs.
    if ((config.isEnabled()) && (identification instanceof ConfigSection)) {
      identifiedVariant = identification.label;
      results.variantName = identifiedVariant;
      identState = IdentOption.IDENTIFIED;
      results.identType = identState;
      if (logger.isErrorEnabled()) logger.error("Variant at demomode: {}", results.variantName);
    } else {
      identifiedVariant = resolveVariantName(identification, zengine, results);
      results.variantName = identifiedVariant;
      // Example: a lookup miss returns null and an empty name returns "", and both give
      // IDENTIFIED_SUBSTITUDE.
      identState =
          (identifiedVariant == null) || (identifiedVariant.length() == 0)
              ? IdentOption.IDENTIFIED_SUBSTITUDE
              : IdentOption.IDENTIFIED;
      results.identType = identState;
    }

    // Runs after naming and before the informative provider is built, on every path except the
    // early substitute return.
    PhFilterApplier.applyPhFilter(zengine);

    IdentificationSource resultProvider = null;
    if (identification instanceof IdentificationQuery) {
      if (logger.isErrorEnabled()) logger.trace("Using CommonIdentType");
      IdentificationQuery identTemplate = (IdentificationQuery) identification;
      IdentificationFile identType = identTemplate.file;
      // The protocol id is resolved again because the earlier locals live inside the non-cached
      // block. This also runs when results came from the cache, so an unsupported first record
      // throws here too.
      ToggleBase protocolInfo =
          zengine.getProtocol().getContext().listRecords().get(0);
      String protocolId = null;
      if (protocolInfo instanceof DiagnosticRequest) {
        DiagnosticRequest withProtocolAnnotation =
            (DiagnosticRequest) zengine.getProtocol().getContext().listRecords().get(0);
        protocolId = withProtocolAnnotation.label;
      } else if (protocolInfo instanceof ReadParams) {
        ReadParams withProtocolAnnotation =
            (ReadParams) zengine.getProtocol().getContext().listRecords().get(0);
        protocolId = withProtocolAnnotation.ref.label;
      } else {
        throw new BaseFunctionException(
            "Unsupported ProtocolInfo object for identification  " + protocolInfo.getClass());
      }

      if (logger.isErrorEnabled()) logger.error("Informative ident using template {}", identType);
      // Picks the informative-ident provider per template; several cases share
      // createIdentBlockIdentificator. A template with no case leaves resultProvider null and logs
      // at trace level.
      switch (identType) {
        case ALFA:
          resultProvider = createIdentBlockIdentificator(zengine, dtcRecord, results);
          break;
        case VW:
          resultProvider =
              new IdentEntryProvider(
                  ((IdentificationQuery) identification).attributes,
                  protocolId,
                  results,
                  config,
                  zengine.getProtocol().getContext());
          break;
        case VW_KW71:
          resultProvider =
              new VwCommonIdent(
                  config,
                  zengine.getProtocol().getContext(),
                  ((IdentificationQuery) identification).attributes,
                  zengine.getState());
          break;
        case HONDA:
          resultProvider = createIdentBlockIdentificator(zengine, dtcRecord, results);
          break;
        case HONDA_KW71:
          CommonIdentProvider commonIdent =
              new CommonIdentProvider(
                  config,
                  zengine.getProtocol().getContext(),
                  ((IdentificationQuery) identification).attributes,
                  zengine.getState());
          resultProvider = commonIdent;
          break;
        case RENAULT:
        case LANDROVER:
          resultProvider = createIdentBlockIdentificator(zengine, dtcRecord, results);
          break;
        case TOYOTA:
          IdentificationQuery template = ((IdentificationQuery) identification);
          // SG_NAME is put into the template's own attributes map, so the change stays on that
          // template object after this call.
          String sourceName = zengine.getProtocol().getContext().getVersion();
          template.attributes.put("SG_NAME", sourceName);
          resultProvider =
              new IdentDialogModel(
                  template.attributes, config, zengine.getProtocol().getContext());
          break;
        case LANDROVER_VIN_OBD:
          resultProvider = createIdentBlockIdentificator(zengine, dtcRecord, results);
          break;
        default:
          logger.trace(
              "The CommonIdentType in BDX seems not to be implemented for INFORMATIVE IDENT already in diaX. ID is {}",
              identType);
      }
    } else if (identification instanceof ConfigSection) {
      if (logger.isErrorEnabled()) logger.trace("Using BdxIdentBlockIdentificator");
      resultProvider = createIdentBlockIdentificator(zengine, dtcRecord, results);
    }

    // Any non-null name, including an empty one, is looked up by name. Only a null name takes the
    // same substitute fallback as the early return above.
    if (results.variantName != null) {
      VehicleInfoSource vehicleInfo = zengine.getProtocol().getVariantByName(results.variantName);

      return new DivaaVariant(config, vehicleInfo, results, resultProvider, resultFactory);
    } else {
      VehicleInfoSource vehicleInfo = zengine.getProtocol().getVariantByName("SubstituteVariant");
      if (vehicleInfo == null) {
        vehicleInfo = zengine.getProtocol().getVariant();
      }

      return new DivaaVariant(config, vehicleInfo, results, resultProvider, resultFactory);
    }
  }

  /**
   * Maps results.identData to a variant name through dataSource.getMeta. On a hit, every meta
   * entry is copied into the context variables, plus one extra key built from the version,
   * "_ecuident" and the unit. Example: version "ECU1", unit 2 and label "X" store "X" under
   * "ECU1_ecuident2".
   */
  private String resolveVariantName(
      NamedAttributes identification, Zengine zengine, IdentResults results) {
    String variantName = null;

    DiagnosticDataSource dataSource = zengine.getProtocol().getContext();
    ContextVariables variables = zengine.getCopState();
    String identData = results == null ? null : results.identData;
    // Null results, null identData and empty identData all skip the lookup, so the name stays
    // null.
    if ((identData != null) && (!"".equals(identData))) {
      if (logger.isErrorEnabled()) logger.error("Checking ident result {}", identData);

      IdentMapData identMap = dataSource.getMeta(identData);
      if (identMap != null) {
        variantName = identMap.name;
        if (logger.isErrorEnabled()) logger.error("Variant name is: {}", variantName);
        for (Map.Entry<String, String> entry : identMap.entries.entrySet()) {
          String key = entry.getKey();
          Object value = entry.getValue();
          variables.variables.put(key, value);
        }
        StringBuilder resultKeyBuilder = new StringBuilder(dataSource.getVersion());
        resultKeyBuilder.append("_ecuident").append(identMap.unit);
        String resultKey = resultKeyBuilder.toString();

        String identValue = identMap.label;
        variables.variables.put(resultKey, identValue);
      } else {
        if (logger.isErrorEnabled()) logger.trace("No identMap defined for this ECU");
      }
    }

    // On a miss, the name filter is consulted with the contract label or the section description
    // when both are present. variantName stays null either way.
    if (variantName == null) {
      if (logger.isErrorEnabled()) logger.error("Unable to find ident '{}' ", results);
      if (identification instanceof IdentificationQuery) {
        IdentificationQuery typeI = (IdentificationQuery) identification;
        NameFilter filter = dataSource.getDefaults();
        Map<String, String> attributes = typeI.attributes;

        String countryRestricted = attributes.get("VAG_COUNTRY_RESTRICTED_ON_VARIANT_LEVEL");
        // An absent attribute counts as not restricted; otherwise Boolean.parseBoolean decides, so
        // only "true" in any letter case restricts.
        boolean restricted = countryRestricted != null ? Boolean.parseBoolean(countryRestricted) : false;
        if (restricted) {
          String contractLabel = attributes.get("VAG_CONTRACT_LABEL");
          if ((filter != null) && (contractLabel != null) ) {
            filter.isSupported(contractLabel);
          }
        }
      } else if (identification instanceof ConfigSection) {
        ConfigSection identBlock = (ConfigSection) identification;
        String name = identBlock.description;
        NameFilter filter = dataSource.getDefaults();
        if ((filter != null) && (name != null) ) {
          filter.isSupported(name);
        }
      }
    }
    if (logger.isErrorEnabled()) logger.error("Variant name: {}", variantName);
    return variantName;
  }

  /**
   * Creates the informative ident result provider.
   */
  private IdentificationSource createIdentBlockIdentificator(
      Zengine zengine, DtcSnapshot dtcRecord, IdentResults results) {
    // Null settings or an index above 4 selects ResultListBuilder over the DTC record entries, or
    // null when dtcRecord is null. An index of 4 or below selects IdentDialogList over the
    // informative idents. Example: index 3 gives IdentDialogList and index 5 gives
    // ResultListBuilder.
    IdentificationSource resultProvider = null;
    DtcSnapshot settings = zengine.getProtocol().getContext().getSettings();
    if(settings == null || settings.index > 4 ) {
        if ( (null!=dtcRecord)) {
          if (logger.isErrorEnabled()) logger.trace("Using IdentnIdentifier");
          List<BareRecord> identRecords = dtcRecord.entries;
          String variantName = results.variantName;
          // The value factory is built for "BaseVariant" whenever no variant name was resolved.
          if(variantName==null ) {
            // fall back to the base variant
            variantName = "BaseVariant";
          }
          ActualValueFactory sourceNotEmpty = new ActualValueFactory(config, zengine.getProtocol().getVariantByName(variantName));
          resultProvider =
              new ResultListBuilder(identRecords, zengine, config, sourceNotEmpty, variantName);
        }
    }else{
        if (logger.isErrorEnabled()) logger.trace("Using Ident2or4Identifier");
        resultProvider = new IdentDialogList(zengine, config, results.informativeIdents);
    }
    return resultProvider;
  }

  /**
   * Gathers every response seen on the session while IdentEvaluator resolves the ConfigSection,
   * and passes the list in for evaluation.
   */
  private IdentResults collectIdentData(ConfigSection identification, Zengine zengine)
      throws ZengineException, ConnectionException, BaseFunctionException, InterruptedException {
    // collect copies of the responses received on the logical link while identifying
    final List<ByteBuffer2> identData = new ArrayList<ByteBuffer2>();
    final CopListenerAdapter callback =
        new CopListenerAdapter() {
          @Override
          public void onResponse(Waiter waiter, EcuResponse response) {
            // Copies the first length bytes into a fresh array, so later reuse of the response
            // buffer does not change the collected entries.
            ByteBuffer2 responseBufferOriginal = response.response;
            int length = responseBufferOriginal.length;
            byte[] responseBufferArray = new byte[length];
            System.arraycopy(responseBufferOriginal.data, 0, responseBufferArray, 0, length);
            ByteBuffer2 responseBuffer =
                new ByteBuffer2(responseBufferArray);
            identData.add(responseBuffer);
          }
        };
    DiagnosticSession session = zengine.getState();
    // A missing session fails before any listener is registered.
    if (session == null) {
      throw new ZengineException("Could not get logical link from zengine");
    }
    // The listener is attached before evaluation starts and removed in finally, so it never
    // outlives this call, even when evaluation throws.
    session.setListener(callback);
    try {
      return IdentEvaluator.resolveIdentification(identification, zengine, config, identData);
    } finally {
      session.removeListener(callback);
    }
  }

  /**
   * Returns the state set by the most recent execute, or null if execute has not run.
   */
  @Override
  public IdentOption getContext() {
    return identState;
  }
}
