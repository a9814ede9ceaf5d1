/*
 * Reads a vehicle identification number over a DiagnosticSession and cuts it down to the
 * characters chosen by the ident value "position". readVin first tries the VIN_NUMBER property
 * from the ConfigProvider. Only if that value fails the 17-character, known-prefix check does it
 * query ECUs one after another, stopping at the first valid answer. Each ECU query goes through
 * requestVin or requestVinFromAbsOrHvac, which send a routing telegram and a read request and pass
 * the first answer to parseVinResponse. All settings come from the identValues map through
 * getIdentValue, and decodeVin builds its result in the instance fields vin and positionIndex,
 * which keep their values between calls.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The Class VINReader3.<br>
 */
public class VinReader3
{
    /** The log. */
    private Logger log = LoggerFactory.getLogger(this.getClass());

    /**
     * Supplies the properties that may already hold VIN_NUMBER.
     */
    private ConfigProvider context = null;

    /**
     * Raw ECU answers from requestVin and requestVinFromAbsOrHvac, appended in call order; nothing
     * here removes them.
     */
    ArrayList responses = null;

    /**
     * Accepted first three VIN characters; isValidVin rejects any VIN whose prefix is not one of
     * these four.
     */
    private final static String[] validWmiPrefixes = new String[] { "SAL", "SAJ", "L2C", "SAD" };

    @SuppressWarnings("rawtypes")
    private ArrayList wmiPrefixes = new ArrayList();

    /**
     * Result under construction: decodeVin appends the selected characters to it, and readVin may
     * replace it with null or the empty string.
     */
    private String vin = "";

    private String positionSpec;

    /**
     * Read offset into positionSpec; decodeVin advances it by two for each position and does not
     * reset it.
     */
    private int positionIndex = 0;

    /**
     * Settings such as RequestCANId, position and GatewayRequest; every read goes through
     * getIdentValue.
     */
    private Map<String, String> identValues;

    private DiagnosticSession connection;

    /**
     * Instantiates a new VIN reader.
     */
    public VinReader3(ConfigProvider context, Map<String, String> identValuesMap, DiagnosticSession connection)
    {
        this.context = context;
        this.responses = new ArrayList();
        this.identValues = identValuesMap;
        this.connection = connection;
        // Copies the fixed prefixes into the list that isValidVin searches.
        Collections.addAll(this.wmiPrefixes, VinReader3.validWmiPrefixes);
    }

    /**
     * Read vin.
     */
    public final String readVin() throws ConnectionException, BaseFunctionException, InterruptedException
    {
        boolean vinFound = false;
        String gatewayRequest = null;
        // Both CAN ids are read before anything is sent, so a missing RequestCANId or
        // ResponseCANId aborts with BaseFunctionException before any communication.
        String requestCanId = getIdentValue("RequestCANId");
        String responseCanId = getIdentValue("ResponseCANId");
        boolean shortCanId = false;
        // Disable tester present while the VIN is requested
        ByteBuffer2 disableTesterPresent = new ByteBuffer2("ff ff 00 08 00 00");
        // A ZengineException here is only logged, so the VIN read goes on even if tester present
        // could not be disabled.
        try
        {
            CommunicationUtils.sendReceive(connection, disableTesterPresent);
        } catch (ZengineException e)
        {
            if (log.isInfoEnabled())
            {
                log.info("Error disabling tester present ", e);
            }
        }

        // Build the gateway request from the CAN ids (bytes in reversed order)
        if (requestCanId.length() == 3 && responseCanId.length() == 3)
        {
            // A three-character id is split into its last two digits and its first digit. For
            // example, "7E0" gives "E0" and "7", written as "E0 07", and with response "7E8" the
            // telegram becomes "ff ff 00 02 E0 07 E8 07 00 00 FF". shortCanId later picks the
            // matching set of ECU telegrams.
            shortCanId = true;
            String requestCanIdByte0 = requestCanId.substring(1, 3);
            String requestCanIdByte1 = requestCanId.substring(0, 1);

            String responseCanIdByte0 = responseCanId.substring(1, 3);
            String responseCanIdByte1 = responseCanId.substring(0, 1);

            gatewayRequest = "ff ff 00 02 " + requestCanIdByte0 + " 0" + requestCanIdByte1 + " " + responseCanIdByte0 + " 0" + responseCanIdByte1
                    + " 00 00 FF";
        } else if (requestCanId.length() == 8 && responseCanId.length() == 8)
        {
            // Eight-character ids are split into four digit pairs and written last pair first, so
            // "18DA10F1" becomes "F1 10 DA 18". Ids of any other length leave gatewayRequest null.
            String requestCanIdByte0 = requestCanId.substring(0, 2);
            String requestCanIdByte1 = requestCanId.substring(2, 4);
            String requestCanIdByte2 = requestCanId.substring(4, 6);
            String requestCanIdByte3 = requestCanId.substring(6, 8);

            String responseCanIdByte0 = responseCanId.substring(0, 2);
            String responseCanIdByte1 = responseCanId.substring(2, 4);
            String responseCanIdByte2 = responseCanId.substring(4, 6);
            String responseCanIdByte3 = responseCanId.substring(6, 8);

            gatewayRequest = "ff ff 00 02 " + requestCanIdByte3 + " " + requestCanIdByte2 + " " + requestCanIdByte1 + " " + requestCanIdByte0 + " "
                    + responseCanIdByte3 + " " + responseCanIdByte2 + " " + responseCanIdByte1 + " " + responseCanIdByte0 + " 00 00 00 00 ff";
        }

        // A VIN already stored under VIN_NUMBER is preferred; the ECUs are queried only when it is
        // null or fails isValidVin.
        final String parseVin = context.getProperties().getProperty("VIN_NUMBER");
        if (log.isErrorEnabled())
        {
            log.error(" Vin from OBD : {}", parseVin);
        }
        if (parseVin == null)
        {
            log.info("No VIN stored in application context available");
        }
        if (isValidVin(parseVin))
        {
            vin = decodeVin(parseVin);
        } else
        {
            // IsHighSpeed chooses which ECU set is tried; this key is read only when the stored
            // VIN is not valid.
            if ("TRUE".equalsIgnoreCase(getIdentValue("IsHighSpeed")))
            {
                if (shortCanId == true)
                {
                    String requestVin = null;
                    // Three ECUs are tried in order, each one only if the one before gave no valid
                    // VIN; if none does, vin ends up null.
                    String parseVinabs = requestVinFromAbsOrHvac("ff ff 00 02 60 07 68 07 00 00 ff");
                    if (log.isErrorEnabled())
                    {
                        log.error(" Vin from ABS ECU : {}", parseVinabs);
                    }
                    vinFound = isValidVin(parseVinabs);
                    if (vinFound != true)
                    {
                        String parseVinEngine = requestVin("ff ff 00 02 E0 07 E8 07 00 00 ff");
                        if (log.isErrorEnabled())
                        {
                            log.error(" Vin from Engine ECU : {}", parseVinEngine);
                        }
                        vinFound = isValidVin(parseVinEngine);
                        if (vinFound != true)
                        {
                            String parseVinInstume = requestVin("ff ff 00 02 20 07 28 07 00 00 ff");
                            if (log.isErrorEnabled())
                            {
                                log.error(" Vin from Instrumentation ECU : {}", parseVinInstume);
                            }
                            vinFound = isValidVin(parseVinInstume);
                            if (vinFound == true)
                            {
                                requestVin = decodeVin(parseVinInstume);
                            }
                        } else
                        {
                            requestVin = decodeVin(parseVinEngine);
                        }
                    } else
                    {
                        requestVin = decodeVin(parseVinabs);
                    }
                    // requestVin stays null unless one answer passed isValidVin, and that null
                    // replaces whatever vin held.
                    vin = requestVin;

                }
                else
                {
                    String requestVin = null;
                    // Same first-valid-wins cascade as the short-id branch, using eight-byte
                    // routing telegrams.
                    String parseVinabs = requestVin("ff ff 00 02 f1 20 DA 18 20 f1 DA 18 00 00 00 00 ff");
                    if (log.isErrorEnabled())
                    {
                        log.error(" Vin from ABS ECU : {}", parseVinabs);
                    }
                    vinFound = isValidVin(parseVinabs);
                    if (vinFound != true)
                    {
                        String parseVinEngine = requestVin("ff ff 00 02 f1 10 DA 18 10 f1 DA 18 00 00 00 00 ff");
                        if (log.isErrorEnabled())
                        {
                            log.error(" Vin from Engine ECU : {}", parseVinEngine);
                        }
                        vinFound = isValidVin(parseVinEngine);
                        if (vinFound != true)
                        {
                            String parseVinInstume = requestVin("ff ff 00 02 f1 60 DA 18 60 f1 DA 18 00 00 00 00 ff");
                            if (log.isErrorEnabled())
                            {
                                log.error(" Vin from Instrumentation ECU : {}", parseVinInstume);
                            }
                            vinFound = isValidVin(parseVinInstume);
                            if (vinFound == true)
                            {
                                requestVin = decodeVin(parseVinInstume);
                            }
                        } else
                        {
                            requestVin = decodeVin(parseVinEngine);
                        }
                    } else
                    {
                        requestVin = decodeVin(parseVinabs);
                    }
                    vin = requestVin;
                }
            } else
            {
                if (shortCanId == true)
                {
                    String requestVin = null;
                    // The set used when IsHighSpeed is not TRUE addresses different ECUs but keeps
                    // the same order of tries.
                    String parseVinabs = requestVinFromAbsOrHvac("ff ff 00 02 33 07 3B 07 00 00 ff");
                    if (log.isErrorEnabled())
                    {
                        log.error(" Vin from HVAC ECU : {}", parseVinabs);
                    }
                    vinFound = isValidVin(parseVinabs);
                    if (vinFound != true)
                    {
                        String parseVinEngine = requestVin("ff ff 00 02 40 07 48 07 00 00 ff");
                        if (log.isErrorEnabled())
                        {
                            log.error(" Vin from Dr. Door ECU : {}", parseVinEngine);
                        }
                        vinFound = isValidVin(parseVinEngine);
                        if (vinFound != true)
                        {
                            String parseVinInstume = requestVin("ff ff 00 02 36 07 3E 07 00 00 ff");
                            if (log.isErrorEnabled())
                            {
                                log.error(" Vin from Parking Aid ECU : {}", parseVinInstume);
                            }
                            vinFound = isValidVin(parseVinInstume);
                            if (vinFound == true)
                            {
                                requestVin = decodeVin(parseVinInstume);
                            }
                        } else
                        {
                            requestVin = decodeVin(parseVinEngine);
                        }
                    } else
                    {
                        requestVin = decodeVin(parseVinabs);
                    }
                    vin = requestVin;
                }
                else
                {
                    String requestVin = null;
                    // Only two ECUs are tried in this branch before vin is left null.
                    String parseVinabs = requestVin("ff ff 00 02 f1 98 DA 18 98 f1 DA 18 00 00 00 00 ff");
                    if (log.isErrorEnabled())
                    {
                        log.error(" Vin from HVAC ECU : {}", parseVinabs);
                    }
                    vinFound = isValidVin(parseVinabs);
                    if (vinFound != true)
                    {
                        String parseVinEngine = requestVin("ff ff 00 02 f1 B2 DA 18 B2 f1 DA 18 00 00 00 00 ff");
                        if (log.isErrorEnabled())
                        {
                            log.error(" Vin from Parking Aid ECU : {}", parseVinEngine);
                        }
                        vinFound = isValidVin(parseVinEngine);
                        if (vinFound == true)
                        {
                            requestVin = decodeVin(parseVinEngine);
                        }

                    } else
                    {
                        requestVin = decodeVin(parseVinabs);
                    }
                    vin = requestVin;
                }
            }

        }

        // The gateway check runs whatever the VIN source was; a TRUE result discards the VIN and
        // the method returns the empty string.
        if (checkGateway(gatewayRequest))
        {
            vin = "";
        }

        // Enable tester present again
        ByteBuffer2 enableTesterPresent = new ByteBuffer2("ff ff 00 08 B8 0B");
        // As with disabling, a failure here is only logged, and the VIN found so far is still
        // returned.
        try
        {
            CommunicationUtils.sendReceive(connection, enableTesterPresent);
        } catch (ZengineException e)
        {
            if (log.isInfoEnabled())
            {
                log.info("Error enabling tester present ", e);
            }
        }
        return vin;

    }

    /**
     * Opens communication, sends the routing telegram in sendData, then the fixed VIN read
     * request, and parses the first answer. A ZengineException in any of these steps returns null,
     * while ConnectionException and InterruptedException propagate. Each answer, even an empty
     * one, is kept in responses.
     */
    private String requestVin(String sendData) throws ConnectionException, InterruptedException
    {
        ByteBuffer2 resp = null;
        String responseData = null;
        try
        {
            CommunicationUtils.startCommunication(connection);
            CommunicationUtils.sendReceive(connection, new ByteBuffer2(sendData));
            ByteBuffer2 vinRequest = new ByteBuffer2("ff ff 00 0E 22 f1 90");
            resp = sendAndReceive(connection, vinRequest);
            responses.add(resp);
            responseData = parseVinResponse(resp);
        } catch (ZengineException e)
        {
            log.info("No Response From the ECU for Vin Request! ", e);
        }

        return responseData;
    }

    /**
     * Takes the same steps as requestVin and also returns null on ZengineException; only the log
     * message and its isInfoEnabled guard differ.
     */
    private String requestVinFromAbsOrHvac(String sendData) throws ConnectionException, InterruptedException
    {
        String responseData = null;
        ByteBuffer2 resp = null;
        try
        {
            CommunicationUtils.startCommunication(connection);
            CommunicationUtils.sendReceive(connection, new ByteBuffer2(sendData));
            ByteBuffer2 vinRequest = new ByteBuffer2("ff ff 00 0E 22 f1 90");
            resp = sendAndReceive(connection, vinRequest);
            responses.add(resp);
            responseData = parseVinResponse(resp);
        } catch (ZengineException e)
        {
            if (log.isInfoEnabled())
            {
                log.info("No Response From the Abs/Hvac ECU for Vin Request ! ", e);
            }
        }

        return responseData;
    }

    /**
     * Returns the VIN text from a response, or the empty string, which isValidVin rejects.
     */
    private String parseVinResponse(ByteBuffer2 response)
    {
        StringBuilder result = new StringBuilder();

        // A first byte of 0x7f marks a negative response, which is logged and gives an empty
        // result.
        if (response.length > 0 && response.getUnsignedByte(0) == 0x7f)
        {
            log.warn("Response was a negative response (ignored): {}", response);
        } else if (response.length >= 20)
        {
            // The VIN characters follow the 3-byte response header
            for (int j = 3; j < 20; j++)
            {
                // Bytes 3 through 19 give 17 characters, one per byte. They are read unsigned so
                // values above 0x7f are not sign-extended into the char, and bytes after index 19
                // are ignored.
                char currentChar = (char) response.getUnsignedByte(j);
                result.append(currentChar);
            }

        } else
        {
            // Shorter responses, including the empty buffer from sendAndReceive, end up here and
            // give an empty string.
            log.trace("Error Wrong ECU answer: {}", response);
        }
        return result.toString();
    }

    /**
     * Returns only the first ECU response. When the list is empty or its first entry is null, it
     * returns an empty ByteBuffer2 rather than null, so parseVinResponse can read its length.
     */
    private ByteBuffer2 sendAndReceive(DiagnosticSession session, ByteBuffer2 message) throws ZengineException, ConnectionException, InterruptedException
    {
        EcuResponses resp = CommunicationUtils.sendReceive(session, message);
        if (resp.responses.size() > 0 && resp.responses.get(0) != null)
        {
            return resp.responses.get(0).response;
        } else
        {
            log.trace("Error No ECU answer: {}", resp);
            return new ByteBuffer2();
        }
    }

    private String decodeVin(String fullVin) throws BaseFunctionException
    {

        // Stores the complete VIN in the protocol variables before it is cut down to the selected
        // positions.
        connection.getProtocol().variables.put("VIN_NUMBER", fullVin);

        // The position spec is a sequence of two-digit, 1-based VIN positions
        positionSpec = getIdentValue("position");
        // The spec is read two digits at a time as 1-based positions, so "0110" appends characters
        // 1 and 10 of fullVin to vin. A position past the VIN's end is skipped, and a spec shorter
        // than two characters sets vin to the empty string.
        if (positionSpec.length() > 1)
        {
            int posValue = 0;
            int posEnd = 2;

            while (positionIndex < positionSpec.length())
            {
                posValue = Integer.parseInt(positionSpec.substring(positionIndex, posEnd));
                if (posValue - 1 < fullVin.length())
                {
                    vin = vin + fullVin.charAt(posValue - 1);
                }
                // Both ends of the two-digit window advance together, keeping posEnd two past
                // positionIndex; because positionIndex is a field, a later call starts where this
                // one stopped.
                positionIndex = positionIndex + 2;
                posEnd = posEnd + 2;
            }
        } else
        {
            vin = "";
        }

        return vin;

    }

    /**
     * Checks if is valid vin.
     *
     * @param vinValue the vin value
     * @return true, if is valid vin
     */
    private boolean isValidVin(String vinValue)
    {
        // A VIN counts as valid only when it is non-null, exactly 17 characters long and starts
        // with one of the wmiPrefixes. For example, "SAJ" followed by 14 more characters passes,
        // while an empty string fails.
        return (vinValue != null) && (vinValue.length() == 17) && wmiPrefixes.contains(vinValue.subSequence(0, 3));
    }

    /**
     * Sends the gateway telegram built in readVin and, when IsGatewayDiagnosis is TRUE, also sends
     * the GatewayRequest ident value. The result is TRUE only when a first response exists and its
     * first byte differs from the expected reply byte; any ZengineException gives FALSE.
     */
    private Boolean checkGateway(String gatewayRequest) throws ConnectionException, BaseFunctionException, InterruptedException
    {
        Boolean result = Boolean.FALSE;
        ByteBuffer2 gatewayTelegram = new ByteBuffer2(gatewayRequest);
        try
        {
            CommunicationUtils.sendReceive(connection, gatewayTelegram);

            if ("TRUE".equalsIgnoreCase(getIdentValue("IsGatewayDiagnosis")))
            {
                CommunicationUtils.startCommunication(connection);

                String request = getIdentValue("GatewayRequest");
                // GatewayRequest is written as comma-separated bytes with a 0x prefix, so
                // "0x10,0x03" becomes "10 03".
                request = request.replace("0x", "");
                request = request.replace(",", " ");
                EcuResponses gatewayResponses = CommunicationUtils.sendReceive(connection, new ByteBuffer2(request));
                // The expected reply byte is the first request byte plus 0x40; for "10 03" that is
                // 0x10 + 0x40 = 0x50.
                int positiveResponse = Integer.parseInt(request.substring(0, 2), 16) + 0x40;

                // With no response at all the result stays FALSE, so only an answer with a
                // different first byte makes readVin discard the VIN.
                if (gatewayResponses.responses.size() > 0 && gatewayResponses.responses.get(0) != null && (gatewayResponses.responses.get(0).response.getUnsignedByte(0) != positiveResponse))
                {
                    result = Boolean.TRUE;
                }
            }
        } catch (ZengineException e)
        {
            log.info("No Response From the ECU for GatewayRequest! ", e);
        }

        return result;

    }

    private String getIdentValue(String key) throws BaseFunctionException
    {

        // A key that is absent, or mapped to null, stops the caller with a BaseFunctionException
        // that names the key.
        if (identValues.get(key) == null)
        {
            throw new BaseFunctionException("The ident sessions context variable  " + key + " is not defined in the data");
        }
        return identValues.get(key);
    }
}
