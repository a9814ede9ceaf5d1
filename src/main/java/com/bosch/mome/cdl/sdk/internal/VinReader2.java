/*
 * Reads the VIN from the configuration's VIN_NUMBER property and builds a string from selected
 * characters of it. readVin checks the prefix, stores the VIN in the session protocol variables,
 * then picks characters at the indices listed in the Position ident value. When gateway diagnosis
 * is enabled, it sends a gateway request, and a response whose first byte differs from the
 * expected one empties the result. getIdentValue supplies every ident setting and throws when a
 * key is missing.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class VinReader2 {

    private Logger logger = LoggerFactory.getLogger(getClass());
    ArrayList requests;
    private String vin;
    private ConfigProvider context;
    private Map<String, String> identValues;
    private DiagnosticSession ecu;
    private ArrayList validPrefixes = new ArrayList();
    private String resultVin = "";
    private int position = 0;
    /**
     * The first three VIN characters must be one of these before any characters are picked.
     */
    private static final String[] VIN_PREFIXES = {"SAL", "SAJ", "L2C", "SAD"};

    @SuppressWarnings("unchecked")
    public VinReader2(Map<String, String> values, DiagnosticSession ecu, ConfigProvider ctx) {

        this.context = ctx;
        requests = new ArrayList();

        identValues = values;
        this.ecu = ecu;

        requests = new ArrayList();

        Collections.addAll(validPrefixes, VIN_PREFIXES);

    }

    public final String readVin() throws ConnectionException, BaseFunctionException, InterruptedException {
        EcuResponses res;
        String vinFromOBD = context.getProperties().getProperty("VIN_NUMBER");

        if (logger.isErrorEnabled()) {
            logger.error(" Vin from OBD : {}", vinFromOBD);
        }

        // A missing property ends the call with BaseFunctionException before anything is sent.
        if (vinFromOBD == null) {
            logger.info("No VIN stored in application context available");
            throw new BaseFunctionException("VIN from OBDII is null");
        }

        boolean vinValid = vinFromOBD != null && vinFromOBD.length() > 0 && validPrefixes.contains(vinFromOBD.subSequence(0, 3));
        if (vinValid) {

            ecu.getProtocol().variables.put("VIN_NUMBER", vinFromOBD);

            // "Position" holds two-digit, 1-based indices into the VIN
            vin = getIdentValue("Position");
            if (vin.length() > 1) {
                int startPos = 2;
                int endPos;
                while (position < vin.length()) {
                    // Each pass parses the next two digits. For example, Position "0103" with a
                    // VIN starting SAL picks indices 1 and 3, giving "SL"; an index past the VIN's
                    // end is skipped.
                    endPos = Integer.parseInt(vin.substring(position, startPos));

                    if (endPos - 1 < vinFromOBD.length()) {
                        resultVin += vinFromOBD.charAt(endPos - 1);
                    }
                    position += 2;
                    startPos += 2;
                }
            } else {
                resultVin = "";
            }
            resultVin = resultVin;
        }

        if ("TRUE".equalsIgnoreCase(getIdentValue("IsGatewayDiagnosis"))) {

            try {
                CommunicationUtils.sendReceive(ecu, new ByteBuffer2("FF FF 00 0E 10 03"));
                // An ident value like "0xAA,0xBB" becomes "AA BB" for the ByteBuffer2 constructor.
                String gtReq = getIdentValue("GatewayRequest").replace("0x", "").replace(",", " ");
                ByteBuffer2 requestbyte = new ByteBuffer2(gtReq);
                res = CommunicationUtils.sendReceive(ecu, requestbyte);
                // Characters 2 and 3 of GatewayResponseSid are parsed as hex, so "0xAB" gives 171,
                // and compared with the first response byte.
                int sid = Integer.parseInt(getIdentValue("GatewayResponseSid").substring(2, 4), 16);
                if (res.responses.size() > 0 && res.responses.get(0) != null
                        && res.responses.get(0).response.getUnsignedByte(0) != sid) {
                    resultVin = "";
                }
            } catch (ZengineException e) {
                // A missing gateway answer is only logged; resultVin keeps the characters picked
                // above.
                if (logger.isInfoEnabled()) {
                    logger.info("No Response From the ECU for GateWay Request!", e);
                }
            }

        }

        try {
            // The VIN's UTF-8 bytes are added to requests; an encoding failure empties the result.
            requests.add(new ByteBuffer2(vinFromOBD.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            if (logger.isInfoEnabled()) {
                logger.info("Unsupported encoding UTF-8", e);
            }
            resultVin = "";
        }
        return resultVin;

    }

    private String getIdentValue(String key) throws BaseFunctionException {
        // A key that is absent or mapped to null throws, so every ident key used above must be
        // defined whenever its branch runs.
        if (identValues.get(key) == null) {

            throw new BaseFunctionException("The ident sessions context variable  " + key + " is not defined in the data");
        }

        return identValues.get(key);

    }
}
