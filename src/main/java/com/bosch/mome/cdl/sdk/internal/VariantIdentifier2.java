/*
 * Works out an ECU's variant ident string. It chooses a request strategy from the lowercased
 * protocol handler name, reads start offsets and lengths from the context variables, and either
 * sends requests through ecuComm or reuses comInit responses stored in the protocol variables.
 * Collected responses go into ecuData, and two branches also write informative idents into the
 * passed IdentResults. hasDtcErrorResponse works on its own and scans one response for a specific
 * code value. Missing or non-numeric integer context values abort with BaseFunctionException.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.Map;

public class VariantIdentifier2 {

	String variantName;
	/**
	 * Set only by the ph43 and ph31 branches, each time to a new two-element list; the ph43 branch
	 * puts an empty string first.
	 */
	ArrayList identValues = null;
	private DiagnosticSession ecuComm;
	private Map<String,String> contextVariables ; 
	private NameFilter contractChecker; 
	private EcuResponseReader comPrimitives; 
	/**
	 * Lowercased in the constructor, so every handler comparison uses lowercase literals; a null
	 * name fails there with a NullPointerException.
	 */
	private String phName = ""; 
	/**
	 * Responses accumulate here across calls; nothing in this class clears the list, and the
	 * KWP2000 branch tests it for emptiness and reads element 0.
	 */
	ArrayList ecuData = new ArrayList();
	/**
	 * True when the KWP2000 branch fell back to the three separate requests.
	 */
	boolean ident22Used = false;
	private Logger log = LoggerFactory.getLogger(getClass());

	public VariantIdentifier2(Map<String,String> contextVariables, String phName, DiagnosticSession ecuComm, NameFilter contractChecker) {
		this.contextVariables = contextVariables;
		this.phName = phName.toLowerCase();
		this.ecuComm = ecuComm;
		this.contractChecker = contractChecker;
		comPrimitives = new EcuResponseReader();
	}
	
    public final String identifyVariant(IdentResults ecuResult) throws ConnectionException, BaseFunctionException, InterruptedException {
    	String ident = "";
    	try {
            if (log.isErrorEnabled()) {
                log.error("Identifying variant for PH {}", phName);
            }
            
            // Two requests read text from the same offset with different lengths, and the ident
            // becomes both texts joined by an underscore; for example, an IdentInitialByte_UDS_CAN
            // of 10 gives start offset 7.
            if ("phc_6.dl".equals(phName) || "iso_15765_3_on_iso_15765_2".equals(phName)) {
				variantName = "";
				int po = getIntContextValue("IdentInitialByte_UDS_CAN") - 3;
				int vnl = getIntContextValue("UDSVariantNameLength");
				int ddll = getIntContextValue("UDSOdxFileVersionLenght");
				ByteBuffer2 variantreq = new ByteBuffer2("22 f1 9e");
				ByteBuffer2 odxreq = new ByteBuffer2("22 f1 a2");
				String var = comPrimitives.sendRequest(ecuComm, po, vnl, variantreq);
				String odx = comPrimitives.sendRequest(ecuComm, po, ddll, odxreq);
				// Whatever comPrimitives.answers holds after both requests is appended to ecuData.
				ecuData.addAll(comPrimitives.answers);
				ident = new StringBuilder().append(var).append("_").append(odx).toString();
            } else if ("ph41_2.dl".equals(phName) || "phc_8.dl".equals(phName)) {
                variantName = "KWP2000";
                int po = getIntContextValue("IdentInitialByte_KWP2K_CAN") - 5;
                int il = getIntContextValue("EcuidentLength");
                ByteBuffer2 ff = new ByteBuffer2("1a 9b");
                // Offset used in place of po when the fallback requests below supply the data.
                int po_kl = getIntContextValue("IdentInitialByte_KWP2K_KL") - 2;
                ByteBuffer2 odxresp = EcuResponseReader.requestAnswer(ecuComm, ff);
                // The first response counts only when it is non-empty and starts with 0x5a.
                if (odxresp != null) {
                    if (odxresp.length > 0) {
                        if (odxresp.getUnsignedByte(0) == 0x5a) {
                            ecuData.add(odxresp);
                        }
                    }
                }
                // As a fallback, up to three requests are sent, each answer is kept only if
                // non-empty, and the ident offset switches to po_kl.
                if (ecuData.isEmpty()) {
                    ident22Used = true;
                    ByteBuffer2 vw = null;
                    vw = EcuResponseReader.requestAnswer(ecuComm, new ByteBuffer2("22 f1 87"));
                    if (vw != null) {
                        if (vw.length > 0) {
                            ecuData.add(vw);
                        }
                    }
                    ByteBuffer2 sw = null;
                    sw = EcuResponseReader.requestAnswer(ecuComm, new ByteBuffer2("22 f1 89"));
                    if (sw != null) {
                        if (sw.length > 0) {
                            ecuData.add(sw);
                        }
                    }
                    ByteBuffer2 asw = null;
                    asw = EcuResponseReader.requestAnswer(ecuComm, new ByteBuffer2("22 f1 97"));
                    if (asw != null) {
                        if (asw.length > 0) {
                            ecuData.add(asw);
                        }
                    }
                    po = po_kl;
                } else {
                    ident22Used = false;
                }
                // The ident comes from the first collected buffer; if no request returned data,
                // get(0) throws IndexOutOfBoundsException, which the catch below does not handle.
                ident = EcuResponseReader.asciiText(po, il, (ByteBuffer2) ecuData.get(0));
            } else if ("ph43_2.dl".equals(phName)) {
                variantName = "KWP2000";
                ByteBuffer2 ff = new ByteBuffer2("1a 9b");
                ByteBuffer2 comInitResult;
                comInitResult = EcuResponseReader.requestAnswer(ecuComm, ff);
                // A null answer aborts; a non-null answer is kept whatever its length or first
                // byte.
                if (comInitResult != null) {
                    ecuData.add(comInitResult);
                } else {
                    throw new BaseFunctionException("The PH43 comInit data is not available");
                }
                int po = getIntContextValue("IdentInitialByte_KWP2K_KL_43") - 3;
                int len = getIntContextValue("EcuidentLength");
                ident = EcuResponseReader.asciiText(po, len, (ByteBuffer2) ecuData.get(0));
                if (log.isErrorEnabled()) {
                    log.error("EcuIdent: {}", ident);
                }
                int hwrNumLen = getIntContextValue("HwrNumLength");
                // The hardware number is read from the same offset as the ident with its own
                // length, and is blanked when the returned text is not exactly HwrNumLength
                // characters long.
                String hwrNum = EcuResponseReader.asciiText(po, hwrNumLen, (ByteBuffer2) ecuData.get(0));
                if (hwrNum.length() != hwrNumLen) {
                    hwrNum = "";
                }
                if (log.isErrorEnabled()) {
                    log.error("HwNum: {}", hwrNum);
                }
                identValues = new ArrayList<>();
                identValues.add("");
                identValues.add(hwrNum);
                ecuResult.informativeIdents = identValues;
                ecuResult.extendedIdent = true;
            } else if ("ph31_2.dl".equals(phName) || "ph31_2b.dl".equals(phName)) {
                EcuResponses comInitResult = null;
                ByteBuffer2 fromComInit = null;
                // Reads the stored comInit responses instead of sending a request; the first
                // response's bytes are copied, so the trimming below leaves the stored data
                // unchanged.
                Object comInitData = ecuComm.getProtocol().variables.get("MSP_CP_COMINIT_RESPONSES");
                if (comInitData instanceof EcuResponses) {
                    comInitResult = (EcuResponses) comInitData;
                    if (comInitResult.responses.size() > 0) {
                        byte[] copy = new byte[comInitResult.responses.get(0).response.length];
                        System.arraycopy(comInitResult.responses.get(0).response.data, 0, copy, 0,
                                comInitResult.responses.get(0).response.length);
                        fromComInit = new ByteBuffer2(copy);
                        if (log.isErrorEnabled()) {
                            log.error("Common ident uses pre-read com data (by PH1) comInit sequence. Data: {}",
                                    fromComInit);
                        }
                    }
                }
                if (fromComInit == null) {
                    throw new BaseFunctionException("The PH1 comInit data is not available");
                }
                variantName = "KW71";
                int po = getIntContextValue("IdentInitialByte_KWP71_KL");
                // After removeRange(0, 1) trims the start, the top bit of the first remaining byte
                // is cleared, so 0xB2 becomes 0x32.
                fromComInit.removeRange(0, 1);
                fromComInit.setByte(0, fromComInit.getUnsignedByte(0) & 0x7f);
                ecuData.add(fromComInit);
                int il = getIntContextValue("EcuidentLength");
                // The length is capped at the bytes after po, while reading starts at offset 0;
                // with EcuidentLength 12, a 10-byte buffer and po 3, il becomes 7.
                il = Math.min(il, fromComInit.length - po);
                ident = EcuResponseReader.asciiText(0, il, fromComInit);
                if (log.isErrorEnabled()) {
                    log.error("EcuIdent: {}", ident);
                }
                int hwrNumLen = getIntContextValue("HwrNumLength");
                hwrNumLen = Math.min(hwrNumLen, fromComInit.length - po);
                String hwrNum = EcuResponseReader.asciiText(0, hwrNumLen, fromComInit);
                if (log.isErrorEnabled()) {
                    log.error("HwNum: {}", hwrNum);
                }
                identValues = new ArrayList<>();
                identValues.add(ident);
                identValues.add(hwrNum);
                ecuResult.informativeIdents = identValues;
                ecuResult.ecuIdentFlag = true;
            } else {
                // Any other handler name aborts here, before the trimming and contract steps.
                String e = "Not yet implemented: " + phName;
                throw new BaseFunctionException(e);
            }

            // Removes every space; an absent flag counts as false.
            if (getBooleanContextValue("IdentTrimSpace")) {
                ident = ident.replaceAll(" ", "");
            }

            // The contract label is appended, as ident_label, only when the flag is true, a
            // checker exists and the checker supports the label.
            if (getBooleanContextValue("VAG_COUNTRY_RESTRICTED_ON_VARIANT_LEVEL")) {
                String contractLabel = contextVariables.get("VAG_CONTRACT_LABEL");
                if (contractChecker != null && contractChecker.isSupported(contractLabel)) {
                    ident = new StringBuilder().append(ident).append("_").append(contractLabel).toString();
                }
            }
    	} catch (ZengineException e) {
            throw new BaseFunctionException("Could not identify variant cause of an ComPrimitiveException", e);
        }

        if (log.isErrorEnabled()) {
            log.error("Identified variant. Ident is '{}'", ident);
        }
        return ident;
    }

	
	
	/**
	 *  Checks if the ecu has dtc bits which are not readable. This is checked only for KWP2000 ECUs
	 * @return the state of dtc bits
	 * @throws InterruptedException 
	 * @throws ConnectionException 
	 */
	public final boolean hasDtcErrorResponse() throws ConnectionException, InterruptedException {
		ByteBuffer2 serviceData;
		// Handlers other than the two KWP2000 ones return false without sending anything.
		if (!"ph41_2.dl".equals(phName) && ! "phc_8.dl".equals(phName)) {
			return false;
		}
		serviceData = new ByteBuffer2("31 b8 00 00");
		try {
			ByteBuffer2 ecuResponse = EcuResponseReader.requestAnswer(ecuComm, serviceData);
			if (ecuResponse != null) {
				// Reads big-endian 16-bit pairs at bytes 2-3, 4-5 and so on, skipping bytes 0 and
				// 1; a 6-byte response checks two pairs, and an odd trailing byte is ignored.
				for (int i = 4; i <= ecuResponse.length; i = i + 2) {
					int dtc_val = (ecuResponse.getUnsignedByte(i - 2) << 8) + ecuResponse.getUnsignedByte(i - 1);
					// Returns true on the first pair equal to 0x118, that is bytes 0x01 0x18.
					if (dtc_val == 0x118) {
						return true;
					}
				}
			} else {
				if (log.isErrorEnabled()) {
					log.trace("Negative response got for the dtc calculation requet");
				}
			}
		} catch (ZengineException e) {
			if (log.isInfoEnabled()) {
				log.info("Error No ECU answer for the request 31 B8 00 00: {}", e);
			}
		}
		return false;
	}

	/**
	 * Parses a decimal integer context value; a missing key and a non-numeric value both become
	 * BaseFunctionException.
	 */
	private int getIntContextValue(String param) throws BaseFunctionException {
		String value = contextVariables.get(param);
		if (null == value) {
			throw new BaseFunctionException("The ident sessons context variable  " + param + " is not defined in the data");
		} else {

			try {
				return Integer.parseInt(contextVariables.get(param));
			} catch (NumberFormatException e) {
				throw new BaseFunctionException("Could not identify variant cause of an NumberFormatException", e);
			}
		}
	}

	/**
	 * True only when the value equals "true" ignoring case; a missing key gives false.
	 */
	private boolean getBooleanContextValue(String param) {
		String value = contextVariables.get(param);
		if (null != value) {
			return Boolean.parseBoolean(contextVariables.get(param));
		}
		return false;
	}
}
