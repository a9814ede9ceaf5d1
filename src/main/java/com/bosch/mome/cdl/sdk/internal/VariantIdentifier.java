/*
 * Reads an ECU variant ident over a diagnostic session and writes supporting data into the Zengine
 * cop state. The constructor picks protocol-specific context keys and the PH name, and must run
 * first. With an open session and PH phc6 or phc101, identifyVariant sends ident requests chosen
 * by the ident request type and may collect applicability data through fixed request sequences. It
 * surrounds those with requests sent in matching pairs before and after. With a closed session and
 * PH ph34, the ident comes from comInit responses stored earlier in the protocol variables.
 * Helpers check for positive answers and format bytes as hex or printable ASCII.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class VariantIdentifier {

  private Logger logger = LoggerFactory.getLogger(getClass());

  private DiagnosticSession ecuSession;

  private String protocolName;
  private Map<String, String> contextVars;

  /**
   * Chooses the identifyVariant branch: phc6 or phc101 with an open session, ph34 with a closed
   * one; any other value yields an empty ident.
   */
  private String phName;

  private Zengine dataContext;
  /**
   * Set only from the itemSupport context value, compared ignoring case; it stays false when that
   * key is absent.
   */
  private boolean itemSupported;

  /**
   * Collects every positive ident answer seen by sendIdentRequest; nothing here clears it, so it
   * grows across calls.
   */
  ArrayList responses = new ArrayList();

  /**
   * Holds the first responses of the eight AV requests and is published as avAppConfirm; like the
   * other lists here it is a field, so a repeated identifyVariant call appends to the same list.
   */
  private ArrayList avConfirmList = new ArrayList();

  private ArrayList actConfirmList = new ArrayList();

  private String identRequestType;

  /**
   * Holds every response to the a8 01 request and is published as applicableAV.
   */
  private ArrayList applicableAvList = new ArrayList();

  /**
   * Holds every response to the a8 02 request and is published as applicableAct.
   */
  private ArrayList applicableActList = new ArrayList();

  private String avApplicabilityType;

  private String actApplicabilityType;

  private String toyotaAvApplicabilityGlobal;

  private String toyotaActApplicabilityGlobal;

  /**
   * True only when the global AV applicability value is exactly "TRUE", compared case-sensitively.
   */
  private Boolean isToyotaAvGlobal = Boolean.FALSE;

  /**
   * Default timing bytes, replaced by the MultiRespTiming context value when
   * ChangeMultiResponseTiming is "TRUE"; a replacement stays for later calls on this instance.
   */
  private String multiRespTiming = "FF03";

  /**
   * Requires contextVars to hold the ident request key for the protocol plus both global
   * applicability keys, or getContextValue throws; the applicability type keys are optional and
   * come back null when absent.
   */
  public VariantIdentifier(Map<String, String> contextVars, DiagnosticSession ecuSession,
      Zengine dataContext) throws BaseFunctionException {

    this.contextVars = contextVars;
    this.ecuSession = ecuSession;
    this.dataContext = dataContext;

    // The protocol name, matched ignoring case, decides the key suffix: KWP2000_ON_CAN, for
    // example, reads phFilterCAN and IdentRequestTypeCAN.
    protocolName = (String) ecuSession.getProtocol().variables.get("protocolName");

    if ("KWP2000_ON_CAN".equalsIgnoreCase(protocolName)) {

      // The phFilter value must be present in the cop state, since toString is called on it; it is
      // then copied into PH so PH holds the chosen filter name.
      phName = dataContext.getCopState().variables.get("phFilterCAN").toString();

      dataContext.getCopState().variables.put("PH", phName);
      identRequestType = getContextValue("IdentRequestTypeCAN");

      avApplicabilityType = (contextVars != null) ? contextVars.get("AvApplicabilityTypeCAN") : null;

      actApplicabilityType = (contextVars != null) ? contextVars.get("ActApplicabilityTypeCAN") : null;

    } else if ("KWP2000_ON_KLINE".equalsIgnoreCase(protocolName)) {

      phName = dataContext.getCopState().variables.get("phFilterKLINE").toString();
      dataContext.getCopState().variables.put("PH", phName);
      identRequestType = getContextValue("IdentRequestTypeKLINE");

      avApplicabilityType = (contextVars != null) ? contextVars.get("AvApplicabilityTypeKLINE") : null;

      actApplicabilityType = (contextVars != null) ? contextVars.get("ActApplicabilityTypeKLINE") : null;

    } else if ("ISOCARB_ON_KLINE".equalsIgnoreCase(protocolName)) {

      phName = dataContext.getCopState().variables.get("phFilterISOCARB").toString();
      dataContext.getCopState().variables.put("PH", phName);
      identRequestType = getContextValue("IdentRequestTypeISOCARB");

      avApplicabilityType = (contextVars != null) ? contextVars.get("AvApplicabilityTypeISOCARB") : null;

      actApplicabilityType = (contextVars != null) ? contextVars.get("ActApplicabilityTypeISOCARB") : null;

    } else {
      // Any other protocol leaves PH unchanged and uses it as the PH name.
      phName = dataContext.getCopState().variables.get("PH").toString();
      identRequestType = getContextValue("IdentRequest");

      avApplicabilityType = (contextVars != null) ? contextVars.get("AvApplicabilityType") : null;

      actApplicabilityType = (contextVars != null) ? contextVars.get("ActApplicabilityType") : null;
    }

    toyotaAvApplicabilityGlobal = getContextValue("ToyotaAvApplicabilityGlobal");

    toyotaActApplicabilityGlobal = getContextValue("ToyotaActApplicabilityGlobal");

    String itemSupport = contextVars != null ? contextVars.get("itemSupport") : null;

    if (itemSupport != null) {
      itemSupported = "TRUE".equalsIgnoreCase(itemSupport);
    }

    if (toyotaAvApplicabilityGlobal.equals("TRUE")) {
      isToyotaAvGlobal = Boolean.TRUE;
    }

    // Stored as a Boolean in the cop state whether it is true or false.
    dataContext.getCopState().variables.put("isToyotaAvApplicabilityGlobal", isToyotaAvGlobal);
  }

  /**
   * Returns an empty string in several cases: the session is open but PH is neither phc6 nor
   * phc101, the request type matches no branch, or a single-part request gets no positive answer.
   * Only ZengineException is wrapped in BaseFunctionException; connection errors and interrupts
   * pass through.
   */
  public final String identifyVariant() throws ConnectionException,
      BaseFunctionException, InterruptedException {
    String identValue = "";
    try {
      identValue = "";

      if (ecuSession.isOpen()) {
        if ("phc6".equalsIgnoreCase(phName) || "phc101".equalsIgnoreCase(phName)) {
          // Request types are compared case-sensitively; each branch formats parts of the positive
          // answer, and a failed request gives an empty part.
          if (identRequestType.equals("IDENT_3E")) {
            identValue = formatHexByte(sendIdentRequest(ecuSession, "3E"), 0);

          } else if (identRequestType.equals("IDENT_3E_01")) {
            identValue = formatHexByte(sendIdentRequest(ecuSession, "3E 01"), 0);

          } else if (identRequestType.equals("IDENT_1A_AND_21_08")) {
            // Joins byte 1 of the 1A answer with byte 2 of the 21 08 answer, each as two hex
            // digits; bytes 0x12 and 0x34 give "1234".
            identValue = formatHexByte(sendIdentRequest(ecuSession, "1A"), 1)
                .concat(formatHexByte(sendIdentRequest(ecuSession, "21 08"), 2));

          } else if (identRequestType.equals("IDENT_21_C1")) {
            // Reads up to three printable characters starting at byte 2 of the 21 C1 answer.
            identValue = asciiSubstring(2, 3, sendIdentRequest(ecuSession, "21 C1"));

          } else if (identRequestType.equals("IDENT_21_00")) {
            identValue = formatHexByte(sendIdentRequest(ecuSession, "21 00"), 2);

          } else if (identRequestType.equals("IDENT_21_C2")) {
            identValue = formatHexByte(sendIdentRequest(ecuSession, "21 C2"), 8);

          } else if (identRequestType.equals("IDENT_21_E0")) {
            identValue = formatHexByte(sendIdentRequest(ecuSession, "21 E0"), 2);

          } else if (identRequestType.equals("IDENT_1A_81")) {

            String identPrefix = getContextValue("IdentPrefix");

            // Takes characters from bytes 1 to 5; with prefix "P" and answer characters "ABCDE"
            // the ident is "P-ABCDE", and with no positive answer it is "P-".
            String response = asciiSubstring(1, 5, sendIdentRequest(ecuSession, "1A 81"));

            identValue = identPrefix.concat("-").concat(response);

          } else if (identRequestType.equals("IDENT_21_C1_AND_1A_81")) {
            ByteBuffer2 response1 = sendIdentRequest(ecuSession, "21 C1");

            // Both hex bytes come from the same 21 C1 answer; for example, bytes 0x61 and 0x07
            // there plus 0x5A from the 1A 81 answer give "6107_5A".
            String reqString = formatHexByte(response1, 0).concat(formatHexByte(response1, 1));

            String resString = formatHexByte(sendIdentRequest(ecuSession, "1A 81"), 0);

            identValue = reqString.concat("_").concat(resString);

          } else if (identRequestType.equals("IDENT_1A_81_ONLY_5A")) {
            identValue = formatHexByte(sendIdentRequest(ecuSession, "1A 81"), 0);

          } else if (identRequestType.equals("IDENT_1A")) {
            ByteBuffer2 response = sendIdentRequest(ecuSession, "1A");

            identValue = formatHexByte(response, 1).concat(formatHexByte(response, 2));
          }

          // Runs only when the global AV value is exactly "TRUE" and the AV type is A801_AND_21XX
          // or ONLY_21XX, ignoring case; the later a8 01 read uses the same test.
          if (toyotaAvApplicabilityGlobal.equals("TRUE") &&

              avApplicabilityType != null &&
              (avApplicabilityType.equalsIgnoreCase("A801_AND_21XX")
              || avApplicabilityType.equalsIgnoreCase("ONLY_21XX"))) {
            EcuResponses avResponse1 = new EcuResponses();

            // Eight requests step the last byte from 00 to E0 in steps of 0x20. Only the first
            // response of each is kept, and a request with no response adds nothing, so the list
            // may hold fewer than eight entries.
            avResponse1 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 00"));

            if (avResponse1.responses.size() > 0) {
              avConfirmList.add(avResponse1.responses.get(0).response);
            }

            EcuResponses avResponse2 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 20"));

            if (avResponse2.responses.size() > 0) {
              avConfirmList.add(avResponse2.responses.get(0).response);
            }

            EcuResponses avResponse3 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 40"));

            if (avResponse3.responses.size() > 0) {
              avConfirmList.add(avResponse3.responses.get(0).response);
            }

            EcuResponses avResponse4 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 60"));

            if (avResponse4.responses.size() > 0) {
              avConfirmList.add(avResponse4.responses.get(0).response);
            }

            EcuResponses avResponse5 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 80"));

            if (avResponse5.responses.size() > 0) {
              avConfirmList.add(avResponse5.responses.get(0).response);
            }

            EcuResponses avResponse6 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 A0"));

            if (avResponse6.responses.size() > 0) {
              avConfirmList.add(avResponse6.responses.get(0).response);
            }

            EcuResponses avResponse7 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 C0"));

            if (avResponse7.responses.size() > 0) {
              avConfirmList.add(avResponse7.responses.get(0).response);
            }

            EcuResponses avResponse8 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 21 E0"));

            if (avResponse8.responses.size() > 0) {
              avConfirmList.add(avResponse8.responses.get(0).response);
            }

            // Published even when the list is empty.
            dataContext.getCopState().variables.put("avAppConfirm", avConfirmList);
          }

          // Mirrors the AV block for the act lists, using 30 in place of 21 and the A802_AND_30XX
          // or ONLY_30XX types.
          if (toyotaActApplicabilityGlobal.equals("TRUE") &&

              actApplicabilityType != null &&
              (actApplicabilityType.equalsIgnoreCase("A802_AND_30XX")
              || actApplicabilityType.equalsIgnoreCase("ONLY_30XX"))) {
            EcuResponses actResponse1 = new EcuResponses();

            actResponse1 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 00"));

            if (actResponse1.responses.size() > 0) {
              actConfirmList.add(actResponse1.responses.get(0).response);
            }

            EcuResponses actResponse2 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 20"));

            if (actResponse2.responses.size() > 0) {
              actConfirmList.add(actResponse2.responses.get(0).response);
            }

            EcuResponses actResponse3 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 40"));

            if (actResponse3.responses.size() > 0) {
              actConfirmList.add(actResponse3.responses.get(0).response);
            }

            EcuResponses actResponse4 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 60"));

            if (actResponse4.responses.size() > 0) {
              actConfirmList.add(actResponse4.responses.get(0).response);
            }

            EcuResponses actResponse5 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 80"));

            if (actResponse5.responses.size() > 0) {
              actConfirmList.add(actResponse5.responses.get(0).response);
            }

            EcuResponses actResponse6 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 A0"));

            if (actResponse6.responses.size() > 0) {
              actConfirmList.add(actResponse6.responses.get(0).response);
            }

            EcuResponses actResponse7 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 C0"));

            if (actResponse7.responses.size() > 0) {
              actConfirmList.add(actResponse7.responses.get(0).response);
            }

            EcuResponses actResponse8 = CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2(
                "ff ff 00 25 02 30 E0"));

            if (actResponse8.responses.size() > 0) {
              actConfirmList.add(actResponse8.responses.get(0).response);
            }

            dataContext.getCopState().variables.put("actAppConfirm", actConfirmList);
          }

          // Plain copies of the global flags, used by the a8 read tests below.
          String avApplicabilityCtx = toyotaAvApplicabilityGlobal;

          String actApplicabilityCtx = toyotaActApplicabilityGlobal;

          // From here the requests run as a mirrored sequence: 22 00, optional 27 01, a 21 timing
          // request, the a8 reads, then 21 00 00, optional 27 00 and 22 01. Changing one end needs
          // the matching change at the other.
          CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2("ff ff 00 22 00"));

          // LargeMultipleResponse must be exactly "TRUE" for both the 27 01 request and the later
          // 27 00 request to be sent.
          String largeMultiResponse = (contextVars != null)?contextVars.get("LargeMultipleResponse"):null;
          if (largeMultiResponse!=null&&largeMultiResponse.equals("TRUE"))
          {
            CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2("ff ff 00 27 01"));
          }

          String changeMultiResponseTiming = (contextVars != null) ? contextVars.get("ChangeMultiResponseTiming"):null;
          if (changeMultiResponseTiming!=null&&changeMultiResponseTiming.equals("TRUE"))
          {
            // This local shadows the field; only a non-null context value overwrites the field.
            String multiRespTiming = (contextVars != null) ? contextVars.get("MultiRespTiming") : null;

            if (multiRespTiming != null) {
              this.multiRespTiming = multiRespTiming;
            }

            // MultiRespTiming must have at least four characters, or substring throws. For
            // example, "FF03" gives timing1 "FF" and timing2 "03".
            String timing1 = new StringBuilder().append(this.multiRespTiming.substring(0, 2)).toString();

            String timing2 = new StringBuilder().append(this.multiRespTiming.substring(2, 4)).toString();

            ByteBuffer2 timingQuery = new ByteBuffer2(
                new StringBuilder().append("ff ff 00 21 ").
                append(timing1).append(" ").append(timing2).toString());

            CommunicationUtils.sendReceive(ecuSession, timingQuery);

          } else {
            // Same bytes as the default multiRespTiming of FF03.
            CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2("ff ff 00 21 ff 03"));
          }

          if ((avApplicabilityCtx.equals("TRUE")) &&

              (avApplicabilityType != null) &&
              ((avApplicabilityType.equalsIgnoreCase("A801_AND_21XX")) ||
              (avApplicabilityType.equalsIgnoreCase("ONLY_21XX")))) {
            // Unlike the confirm lists, this collects every response to a8 01, not just the first.
            Iterator<com.bosch.mome.cdl.sdk.internal.EcuResponse> avResponse = CommunicationUtils.sendReceive(ecuSession,
                new ByteBuffer2("a8 01")).iterator();
            while (avResponse.hasNext()) {

              applicableAvList.add(avResponse.next().response);
            }
            dataContext.getCopState().variables.put("applicableAV", applicableAvList);
          }

          if ((actApplicabilityCtx.equals("TRUE")) &&

              (actApplicabilityType != null) &&
              ((actApplicabilityType.equalsIgnoreCase("A802_AND_30XX")) ||
              (actApplicabilityType.equalsIgnoreCase("ONLY_30XX")))) {
            Iterator<com.bosch.mome.cdl.sdk.internal.EcuResponse> actResponse = CommunicationUtils.sendReceive(ecuSession,
                new ByteBuffer2("a8 02")).iterator();
            while (actResponse.hasNext()) {

              applicableActList.add(actResponse.next().response);
            }
            dataContext.getCopState().variables.put("applicableAct", applicableActList);
          }

          CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2("ff ff 00 21 00 00"));

          if (largeMultiResponse!=null&&largeMultiResponse.equals("TRUE"))
          {

            CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2("ff ff 00 27 00"));
          }

          CommunicationUtils.sendReceive(ecuSession, new ByteBuffer2("ff ff 00 22 01"));
        }
      } else {

        // Both conditions call identFromComInit, so with a closed session a ph34 ident is read
        // from comInit data whatever itemSupported is; other PH names give an empty string.
        if (("ph34".equalsIgnoreCase(phName)) && (itemSupported)) {
          identValue = identFromComInit(identRequestType);

        } else if ("ph34".equalsIgnoreCase(phName) && !itemSupported) {
          identValue = identFromComInit(identRequestType);
        }
      }
      return identValue;
    } catch (ZengineException e) {
      throw new BaseFunctionException("Could not identify variant cause of an exception",e);
    }
  }

  /**
   * Only the IDENT_81 type, compared ignoring case, reads anything. It takes the first stored
   * comInit response from the protocol variable MSP_CP_COMINIT_RESPONSES and converts the
   * copyRange(0, 1) bytes to a Latin-1 string. Every other case returns an empty string.
   */
  private String identFromComInit(String identRequestType) {
    String identValue = "";
    if (identRequestType.equalsIgnoreCase("IDENT_81")) {
      Object comInitResponseObject = ecuSession.getProtocol().variables.get("MSP_CP_COMINIT_RESPONSES");
      if (comInitResponseObject instanceof EcuResponses) {
        EcuResponses comInitResponses = (EcuResponses) comInitResponseObject;
        if (comInitResponses.responses.size() > 0) {
          EcuResponse comInitResponse = comInitResponses.responses.get(0);
          ByteBuffer2 response = comInitResponse.response;

          if (logger.isErrorEnabled()) {
            logger.error("ident uses pre-read com data (by PH34) comInit sequence. Data: {}", response);
          }
          if (response != null)
            // read from pre-read comInit sequence
            try {
              identValue = StringUtils2.toLatin1String(response.copyRange(0, 1));
            } catch (ArrayIndexOutOfBoundsException e) {
              if (logger.isInfoEnabled()) {
                logger.info("Not enough bytes for ecuIdent", e);
              }
            }
        }
      }
    }
    return identValue;
  }

  /**
   * Formats the byte at index as two uppercase hex digits, so 0x5a gives "5A"; a null response
   * from a failed request gives an empty string.
   */
  private static String formatHexByte(ByteBuffer2 response, int index) {
    if (response != null) {
      int value = response.getUnsignedByte(index) & 0xff;
      return String.format("%02X", value);
    }
    return "";
  }

  /**
   * Sends the request and returns the first response only when it is a positive answer, otherwise
   * null, which the callers turn into an empty ident part.
   */
  private ByteBuffer2 sendIdentRequest(final DiagnosticSession ecuSession, final String request)
      throws ZengineException,
      ConnectionException, InterruptedException {
    final ByteBuffer2 requestBuffer = new ByteBuffer2(request);

    // A positive answer starts with the request's first byte plus 0x40: "21 C1" expects 0x61, and
    // "1A" expects 0x5A.
    int expectedPositiveRespByte = requestBuffer.getUnsignedByte(0) + 0x40;

    EcuResponses responses = CommunicationUtils.sendReceive(ecuSession, requestBuffer);

    // An empty response list or a null first entry counts as no answer.
    if (!(responses.responses.size() > 0)
        || (responses.responses.get(0) == null)) {
      if (logger.isInfoEnabled()) {
        logger.trace("Error No ECU answer: {}", responses);
      }
      return null;
    }

    com.bosch.mome.cdl.sdk.internal.EcuResponse ecuResponse = responses.responses.get(0);

    ByteBuffer2 response = ecuResponse.response;

    if (response.getUnsignedByte(0) != expectedPositiveRespByte) {
      if (logger.isInfoEnabled()) {
        logger.trace("Error ECU answer is no positive response: {}. Returning null.", response);
      }

      return null;
    }

    // Positive answers are also kept in the responses field.
    this.responses.add(response);

    return response;
  }

  /**
   * Reads at most last bytes starting at index, so last is a count and not an end index; index 2
   * with last 3 reads bytes 2, 3 and 4.
   */
  private String asciiSubstring(int index, int last, ByteBuffer2 response) {
    StringBuilder sb = new StringBuilder();

    // no positive ECU answer yields an empty ident part
    if (response == null) {
      return sb.toString();
    }

    // Stops at the end of the buffer, so a short answer gives a shorter string.
    for (int i = index; (i < last + index) && (i < response.length); i++) {
      int intValue = response.getUnsignedByte(i);

      // Keeps only printable ASCII from 32 to 126; other bytes are logged and dropped, which
      // shortens the result instead of failing.
      if ((intValue >= 32) && (intValue < 127)) {
        sb.append((char) intValue);
      } else {
        logger.warn("Skipping invalid character in response: ASCII {}", Integer.valueOf(intValue));
      }
    }

    return sb.toString();
  }

  /**
   * Looks up a required key: a missing or null-valued key throws BaseFunctionException naming the
   * key.
   */
  private String getContextValue(String key) throws BaseFunctionException {
    String result = contextVars.get(key);
    if (result == null) {
      throw new BaseFunctionException("The ident sessions context variable  "
          + key + " is not defined in the data");
    }
    return result;
  }
}
