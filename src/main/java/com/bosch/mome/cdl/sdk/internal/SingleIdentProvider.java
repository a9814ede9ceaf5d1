/*
 * Reports one identification pair. The caption is read from the session's protocol variables at
 * call time, and the value is the ident2 string. sendAndGetAnswer is a helper that sends a
 * telegram and returns the first ECU answer, or null when there is none.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class SingleIdentProvider implements IdentificationSource {

    /**
     * Taken from the session's protocol at construction; captions are looked up in it each time
     * values are read.
     */
    ContextVariables variables;
    Logger log = LoggerFactory.getLogger(getClass());
    String ident1 = "";
    String ident2 = "";
    String sessionType = "10";

    ByteBuffer2 telegram;

    private DiagnosticDataSource dataSource;
    private ConfigProvider config;

    public SingleIdentProvider(
            ConfigProvider config, DiagnosticDataSource dataSource, DiagnosticSession con) {
        this.config = config;
        this.dataSource = dataSource;
        this.variables = con.getProtocol();
    }

    final EcuResponse sendAndGetAnswer(DiagnosticSession session, ByteBuffer2 telegram)
            throws ZengineException, ConnectionException, InterruptedException {
        // Returns null both when the response list is empty and when its first element is null, so
        // callers must check before using the answer.
        EcuResponses ecuResponses = CommunicationUtils.sendReceive(session, telegram);
        if (ecuResponses.responses.size() > 0 && ecuResponses.responses.get(0) != null) {
            return ecuResponses.responses.get(0);
        } else if (log.isInfoEnabled()) {
            log.trace("Error No ECU answer: {}", ecuResponses);
        }
        return null;
    }

    @Override
    public List<IdentificationValue> readIdentificationValues() {
        List<IdentificationValue> result = new ArrayList<>();

        // A missing caption is passed on as null; any other object is turned into text with
        // String.valueOf.
        Object caption = variables.variables.get("IdentDialog_Ident1Caption");
        DisplayValue key =
                TextFactory.createValue(
                        config,
                        dataSource,
                        caption == null ? null : String.valueOf(caption));
        // The value shown is ident2, which starts as the empty string.
        DisplayValue value = TextFactory.createValue(config, dataSource, ident2);
        result.add(new IdentificationValue(key, value));

        return result;
    }
}
