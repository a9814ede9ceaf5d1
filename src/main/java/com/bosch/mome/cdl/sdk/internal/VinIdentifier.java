/*
 * Derives a vehicle name from an ECU's diagnostic version byte and the vehicle identification
 * number. identifyVariant first requests the version byte, then takes the VIN from the config
 * property VIN_NUMBER. When that VIN is missing or fails isValidVin, it reads one from the local
 * ECU, and if still invalid, from two further ECUs reached through fixed telegrams. The name joins
 * the version byte with one or two VIN characters, chosen by context variables. All calls run in a
 * fixed order on the one connection, and if further ECUs were queried, the request and response
 * CAN ids from the context are sent again at the end.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class VinIdentifier {

    /**
     * Accepted three-character VIN prefixes, split from one dash-separated string; isValidVin
     * checks a VIN's first three characters against this list.
     */
    private static final List<String> validWmiCodes =
            Arrays.asList(
                    ("VF1-VF2-VF6-VF8-VFA-8A1-93Y-9FB-9U5-KNM-L56-VMK-UU1-VNE-1XM-VR5-X7L"
                                    + "-VS5-VSY-VM1-VX1-1J4-1JE-4J4-VSK")
                            .split("-"));
    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Collects each response buffer in call order; nothing here clears it, so it grows over
     * repeated calls.
     */
    ArrayList responses = new ArrayList();
    private Map<String, String> contextVariables;
    private ConfigProvider ecu;
    private DiagnosticSession connection;

    public VinIdentifier(
            Map<String, String> contextVariables,
            DiagnosticSession diagnosticSessionContext,
            ConfigProvider diagnosticData) {

        this.contextVariables = contextVariables;
        this.ecu = diagnosticData;
        this.connection = diagnosticSessionContext;
    }

    public final String identifyVariant()
            throws BaseFunctionException, InterruptedException {
        // Stays true unless further ECUs were queried; false triggers the id restore at the end.
        boolean vinConstructionDoneSuccess = true;
        String CANResponse = null;
        String vehicleName = null;

        try {
            // Request the diagnostic version: service 21, parameter ID 80
            DataBuffer diaServ = new DataBuffer("21 80");

            DataBuffer response = sendAndReceive(connection, diaServ);
            responses.add(response);

            if (response.length > 7) {
                // The byte at index 7 becomes two upper-case hex digits, e.g. 0x3A gives "3A".
                // With 7 bytes or fewer, CANResponse stays null and the returned name is null.
                CANResponse = String.format("%02X", response.getUnsignedByte(7) & 0xff);
            } else {
                log.warn("Received less number of bytes from ECU for the diag version request 21 80: {}", response);
            }
            // CANResponse now holds the diagnostic version
            String vin = ecu.getProperties().getProperty("VIN_NUMBER");
            if (vin == null) {
                log.info("VIN from OBDII is null");
            }

            // A configured VIN is used as is only when it passes isValidVin; otherwise the ECUs
            // are asked.
            if (vin == null || isValidVin(vin) == false) {
                // Request the VIN from the local ECU: service 21, PID 81
                diaServ = new DataBuffer("21 81");

                response = sendAndReceive(connection, diaServ);
                responses.add(response);

                // Parse the response to get the VIN
                // number [17 ASCII digits]
                vin = parseVin(response);
                // Kept as the fallback when neither further ECU gives a valid VIN, even if it is
                // itself empty or invalid.
                String localEcuVin = vin;

                // The further ECUs are tried only while the connection is open; on a closed
                // connection the local ECU's result stands.
                if (isValidVin(vin) == false && connection.isOpen()) {
                    // No valid VIN from the local ECU, so ask the ZE ECU
                    vinConstructionDoneSuccess = false;
                    // These fixed telegrams go out in this order before the VIN request, and their
                    // answers are not examined.
                    DataBuffer sDC = new DataBuffer("ff ff 00 08 00 00");
                    CommunicationUtils.sendReceive(connection, sDC);
                    DataBuffer sMDC = new DataBuffer("ff ff 00 02 4D 07 6D 07 00 00 ff");
                    CommunicationUtils.sendReceive(connection, sMDC);
                    DataBuffer tester = new DataBuffer("ff ff 00 0E 10 C0");
                    CommunicationUtils.sendReceive(connection, tester);
                    diaServ = new DataBuffer("ff ff 00 0E 21 81");
                    response = sendAndReceive(connection, diaServ);
                    responses.add(response);
                    // Parse the response to get the VIN
                    // number [17 ASCII digits]
                    vin = parseVin(response);

                    // If this still doesn't work, read the VIN from the KOMBI ECU
                    if (isValidVin(vin) == false) {
                        // Repeats the sequence above with a different second telegram, followed by
                        // the same VIN request.
                        sMDC = new DataBuffer("ff ff 00 02 43 07 63 07 00 00 ff");
                        CommunicationUtils.sendReceive(connection, sMDC);
                        tester = new DataBuffer("ff ff 00 0E 10 C0");
                        CommunicationUtils.sendReceive(connection, tester);
                        diaServ = new DataBuffer("ff ff 00 0E 21 81");
                        response = sendAndReceive(connection, diaServ);
                        responses.add(response);
                        // Parse the response to get the VIN
                        // number [17 ASCII digits]
                        vin = parseVin(response);
                        if (isValidVin(vin) == false) {
                            // could not find a proper vin
                            // so we use the vin read from the local ECU
                            vin = localEcuVin;
                        } else if (log.isErrorEnabled()) {
                            log.trace("Got proper vin number from KOMBI ECU");
                        }
                    } else if (log.isErrorEnabled()) {
                        log.trace("Got proper vin number from ZE ECU");
                    }

                    // Sent once after the further ECUs were tried, whichever of them answered.
                    DataBuffer sSD = new DataBuffer("ff ff 00 08 E8 03");
                    CommunicationUtils.sendReceive(connection, sSD);

                } else if (log.isErrorEnabled()) {
                    log.trace("Got proper vin number from Local ECU");
                }
            }
            // Here vin is either empty or 17 characters long: parseVin yields one or the other,
            // and a configured VIN is kept only when valid. So the substrings below stay in range.
            // An empty VIN leaves the name as just the version byte.
            if (CANResponse != null && !"".equals(vin)) {

                String rangeSetting =
                        getContextValue("RenAllIdents_VehicleId2Bytes");
                // Example with version "3A" and a VIN whose characters 3 and 4 are A and B:
                // tempVehicleName is "3AAB", and the single-character form is "3AB".
                String tempVehicleName = CANResponse + vin.substring(3, 5);
                // This flag must be defined in the context; only the text "true", in any case,
                // selects the two-character form.
                if (rangeSetting.equalsIgnoreCase("true")) {
                    vehicleName = tempVehicleName;
                } else {
                    vehicleName = CANResponse + vin.substring(4, 5);
                }

                // The body code list is always read here, so it must be defined too; the value
                // FALSE, in any case, turns the check off.
                String vinBodyCodes = getContextValue("RenVINBodyCodes");
                String usedVinBodyCode = vin.substring(3, 4);
                if (!vinBodyCodes.equalsIgnoreCase("FALSE")) {
                    // The loop looks at every second character, so codes are written with one
                    // separator between them. For example, "A,C" checks A and C, and a match with
                    // the VIN's character 3 switches to the two-character name.
                    for (int idxBodyCode = 0; idxBodyCode < vinBodyCodes
                            .length(); idxBodyCode += 2) {
                        if (vinBodyCodes.substring(idxBodyCode, idxBodyCode + 1)
                                .equals(usedVinBodyCode)) {
                            vehicleName = tempVehicleName;
                            break;
                        }
                    }
                }
            } else {
                vehicleName = CANResponse;
            }
            // Restore the request/response CAN ids if other ECUs were queried
            if (vinConstructionDoneSuccess == false) {
                // The restore runs only while the connection is still open.
                if (connection.isOpen()) {
                    String requestCANId =
                            getContextValue("RenaultRequestCANId");
                    String responseCANId =
                            getContextValue("RenaultResponseCANId");
                    // Example: request id ABC and response id DEF give the telegram ff ff 00 02 BC
                    // 0A EF 0D 00 00 FF. Both ids need at least three characters.
                    String subString1 = requestCANId.substring(1, 3);
                    String subString2 = requestCANId.substring(0, 1);
                    String subString3 = responseCANId.substring(1, 3);
                    String subString4 = responseCANId.substring(0, 1);
                    String mess =
                            "ff ff 00 02 "
                                    + subString1
                                    + " 0"
                                    + subString2
                                    + " "
                                    + subString3
                                    + " 0"
                                    + subString4
                                    + " 00 00 FF";
                    DataBuffer mest = new DataBuffer(mess);
                    CommunicationUtils.sendReceive(connection, mest);
                    mest = new DataBuffer("ff ff 00 0E 10 C0");
                    CommunicationUtils.sendReceive(connection, mest);
                }
            }
        } catch (ZengineException e) {
            // Communication failures are wrapped in BaseFunctionException; InterruptedException
            // passes through unwrapped.
            throw new BaseFunctionException("Could not identify variant cause of an exception", e);
        } catch (ConnectionException e) {
            throw new BaseFunctionException("Could not identify variant cause of an exception", e);
        }

        // Null when no diagnostic version byte was read.
        return vehicleName;
    }

    /**
     * Never returns null. Without a first answer it returns a default-constructed DataBuffer;
     * otherwise it returns a DataBuffer built from the answer's data and length.
     */
    private DataBuffer sendAndReceive(DiagnosticSession session, DataBuffer telegram) throws ZengineException, ConnectionException, InterruptedException {
        EcuResponses ecur = CommunicationUtils.sendReceive(session, telegram);
        DataBuffer response = new DataBuffer();
        if (ecur.responses.size() > 0 && ecur.responses.get(0) != null) {
            ByteBuffer2 answer = ecur.responses.get(0).response;
            response = new DataBuffer(answer.data, 0, answer.length);
        } else if (log.isInfoEnabled()) {
            log.trace("Error No ECU answer: {}", ecur);
        }
        return response;
    }

    /**
     * Checks only the length of 17 and the prefix list: any 17-character string whose first three
     * characters are listed passes.
     */
    private static boolean isValidVin(String vin) {
        return vin != null
                && vin.length() == 17
                && validWmiCodes.contains(vin.subSequence(0, 3));
    }

    private String parseVin(DataBuffer response) {
        StringBuilder sb = new StringBuilder();
        // A first byte of 0x7F marks a negative response, which yields an empty string.
        if ((response.length > 0) && response.getUnsignedByte(0) == 0x7F) {
            log.warn("Response was a negative response (ignored): {}", response);
        } else if (response.length >= 18) {
            // Bytes 2 to 18 become the 17 VIN characters, each byte taken as one char.
            for (int i = 2; i < 19; i++) {
                sb.append((char) (response.getUnsignedByte(i)));
            }
        } else {
            log.warn("Less number of bytes received form ECU for vin request: {}", response);
        }
        return sb.toString();
    }

    private String getContextValue(String position) throws BaseFunctionException {

        // A missing key raises BaseFunctionException naming that key, so every variable read
        // through here must be present in the data.
        if (contextVariables.get(position) == null) {
            throw new BaseFunctionException(
                    "The ident sessions context variable  "
                            + position
                            + " is not defined in the data");
        }
        return contextVariables.get(position);
    }
}
