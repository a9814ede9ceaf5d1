/*
 * Supplies two identification values for display, each pairing a caption text from dialogTexts
 * with an ident string. The constructor derives both ident strings once. When the config is
 * enabled it uses the DemoEcuident text; otherwise it reads the first comInit response stored in
 * the session's protocol variables. readIdentificationValues then only wraps the strings through
 * TextFactory.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VwCommonIdent implements IdentificationSource {

  private Logger log = LoggerFactory.getLogger(getClass());

  private ConfigProvider mode;

  private DiagnosticDataSource uiContext;

  private Map<String, String> dialogTexts;

  private String ecuIdent2;

  String ecuIdent1;
  
  ByteBuffer2 comInitResponse;

  public VwCommonIdent(ConfigProvider config, DiagnosticDataSource uiContext,
      Map<String, String> dialogTexts, DiagnosticSession ecuSession) {

    mode = config;
    this.uiContext = uiContext;

    this.dialogTexts = dialogTexts;

    if (config.isEnabled()) {
      ecuIdent1 = dialogTexts.get("DemoEcuident");

      ecuIdent2 = "";

      comInitResponse = new ByteBuffer2();

    } else {
      Object comInitResponseObject = ecuSession.getProtocol().variables.get("MSP_CP_COMINIT_RESPONSES");
      if (comInitResponseObject instanceof EcuResponses) {
        EcuResponses comInitResponses = (EcuResponses) comInitResponseObject;
        if (comInitResponses.responses.size() > 0) {
          EcuResponse comInitResponse = comInitResponses.responses.get(0);
          this.comInitResponse = comInitResponse.response;
          if (log.isErrorEnabled()) {
            log.error("Vw common ident uses pre-read com data (by PH1) comInit sequence. Data: {}", this.comInitResponse);
          }
        }
      }

      try {
        // Needs more than 14 bytes for ident1 and more than 16 for ident2; shorter or missing data
        // leaves both unset, so they stay null.
        if (comInitResponse != null && comInitResponse.length > 14) {
          // ident1 is set only when byte 0 equals 246; ident2 does not depend on that byte.
          if (comInitResponse.getUnsignedByte(0) == 246) {

            ecuIdent1 = StringUtils2.toLatin1String(comInitResponse.copyRange(2, 9));
          }
          if (comInitResponse.length > 16) {

            ecuIdent2 = StringUtils2.toLatin1String(comInitResponse.copyRange(2, 11));
          }
        }
      } catch (ArrayIndexOutOfBoundsException e) {
        if (log.isInfoEnabled()) {
          log.info("Not enough bytes for ecuIdent value", e);
        }
        // Only ident1 is reset to an empty string here; ident2 keeps whatever it had.
        ecuIdent1 = "";
      }
    }
  }

  @Override
  public List<IdentificationValue> readIdentificationValues() {
    // Always returns two entries, ident1 then ident2, each with its caption; a null ident is
    // passed to TextFactory as it is.
    List<IdentificationValue> values = new ArrayList<>();
    DisplayValue label = TextFactory.createValue(mode, uiContext, dialogTexts.get("IdentDialog_Ident1Caption"));
    DisplayValue value = TextFactory.createValue(mode, uiContext, ecuIdent1);
    values.add(new IdentificationValue(label, value));
    label = TextFactory.createValue(mode, uiContext,
        dialogTexts.get("IdentDialog_Ident2Caption"));
    value = TextFactory.createValue(mode, uiContext, ecuIdent2);
    values.add(new IdentificationValue(label, value));
    return values;
  }
}
