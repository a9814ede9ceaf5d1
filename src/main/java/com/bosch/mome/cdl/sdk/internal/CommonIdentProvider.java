/*
 * Supplies two identification strings for display, each paired with a caption taken from the
 * dialog texts. The constructor sets both strings once. When config is enabled, the first string
 * comes from a dialog text and the second stays empty. Otherwise both are cut from the first
 * pre-read response stored in the session's protocol variables. readIdentificationValues only
 * wraps what the constructor left, so each call reports those same two strings.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonIdentProvider implements IdentificationSource {

    private Logger log = LoggerFactory.getLogger(getClass());

    String ident1;

    ByteBuffer2 comInitData;

    private ConfigProvider config;

    private DiagnosticDataSource dataSource;

    private Map<String, String> dialogTexts;

    private String ident2;

    public CommonIdentProvider(ConfigProvider config,
            DiagnosticDataSource dataSource,
            Map<String, String> dialogTexts,
            DiagnosticSession con) {
        this.config = config;
        this.dataSource = dataSource;
        this.dialogTexts = dialogTexts;
        // Both strings start empty, so a missing, non-matching or empty response list below still
        // leaves displayable values.
        this.ident1 = "";
        this.ident2 = "";
        if (!config.isEnabled()) {
            Object r = con.getProtocol().variables.get("MSP_CP_COMINIT_RESPONSES");
            if (r instanceof EcuResponses) {
                EcuResponses er = (EcuResponses) r;
                // Only the first response is used; any further responses in the list are ignored.
                if (er.responses.size() > 0) {
                    comInitData = er.responses.get(0).response;
                    if (log.isErrorEnabled()) {
                        log
                                .error(
                                        "Honda common ident uses pre-read com data (by PH1) comInit sequence. Data: {}",
                                        comInitData);
                    }
                    if (comInitData != null) {

                        // ident1 is assigned before ident2. If only the second copy runs past the
                        // end of the data, ident1 keeps its text while ident2 stays empty.
                        try {
                            ident1 = StringUtils2.toLatin1String(comInitData.copyRange(13, 8));
                            ident2 = StringUtils2.toLatin1String(comInitData.copyRange(1, 10));
                            return;
                        } catch (ArrayIndexOutOfBoundsException e) {
                            if (log.isInfoEnabled()) {
                                log.info("Not enough bytes for ecuIdent or ident2 value", e);
                            }
                            return;
                        }
                    }
                }
            }
        } else {
            // In this mode ident2 keeps its empty start value, and comInitData is a freshly built
            // DataBuffer rather than data read from the session.
            ident1 = dialogTexts.get("DemoEcuident");
            comInitData = new DataBuffer();
        }
    }

    @Override
    public List<IdentificationValue> readIdentificationValues() {
        List<IdentificationValue> result = new ArrayList<>();

        DisplayValue key = TextFactory.createValue(
                config,
                dataSource,
                dialogTexts.get("IdentDialog_Ident1Caption"));

        // Captions and values are both wrapped by TextFactory with the same config and data
        // source; the first pair shows ident1 and the second ident2.
        DisplayValue value = TextFactory.createValue(config, dataSource, ident1);
        result.add(new IdentificationValue(key, value));

        key = TextFactory.createValue(config, dataSource, dialogTexts.get("IdentDialog_Ident2Caption"));
        value = TextFactory.createValue(config, dataSource, ident2);
        result.add(new IdentificationValue(key, value));

        return result;
    }
}
