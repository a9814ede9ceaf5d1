/*
 * Builds the caption/value pairs shown for an ECU's identification, once, in the constructor, from
 * the ident results, the session variables and, when configuration is enabled, fixed texts. The
 * constructor picks one of four sources in order: enabled configuration, VAG general raw blocks,
 * informative ident strings, or the first common raw block. The configuration and raw-block paths
 * add entries only for ECU name "phc_8.dl", and only when the needed integer variables parse.
 * readIntVariable maps absent or non-numeric variables to -1, so each step can skip itself.
 * readIdentificationValues then returns the list built here.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IdentEntryProvider implements IdentificationSource {

    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * The constructor replaces this in every branch, so its initial value is never read.
     */
    private ArrayList<IdentificationValue> entries = new ArrayList<IdentificationValue>();
    private String ecuName;
    /**
     * Session context variables supply the caption texts under IdentDialog_IdentNCaption keys and
     * the integer layout values parsed by readIntVariable.
     */
    private Map<String, String> variables;
    private EcuResponseReader identParser;

    public IdentEntryProvider(Map<String, String> variables, String ecuName, IdentResults idff,
            ConfigProvider configProvider, DiagnosticDataSource ddc) {
        this.ecuName = ecuName;
        this.variables = variables;
        this.identParser = new EcuResponseReader();
        ArrayList<IdentificationValue> identificationList;
        // Branches are tested in order, so an enabled configuration wins even when the ident
        // results carry VAG or informative flags.
        if (configProvider.isEnabled()) {
            identificationList = new ArrayList<IdentificationValue>();
            // Only this ECU name gets entries here; any other name leaves the list empty and logs
            // at info level.
            if ("phc_8.dl".equals(ecuName)) {
                identificationList
                .add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                        this.variables.get("IdentDialog_Ident1Caption")),
                        TextFactory.createValue(configProvider, ddc, "Demo Name")));
                identificationList
                .add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                        this.variables.get("IdentDialog_Ident2Caption")), TextFactory.createValue(
                                configProvider, ddc, "")));
                // The values on this path are fixed texts, except this third one, which is the
                // ident data string from the results.
                identificationList.add(new IdentificationValue(TextFactory.createValue(
                        configProvider, ddc, this.variables.get("IdentDialog_Ident3Caption")),
                        TextFactory.createValue(configProvider, ddc, idff.identData)));
                identificationList
                .add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                        this.variables.get("IdentDialog_Ident4Caption")), TextFactory.createValue(
                                configProvider, ddc, "1234")));
            } else {
                this.log.info("PH not yet supported for Common Informative Information");
            }
        } else if (idff.vagGenIdentification) {
            List<ByteBuffer2> rawData = idff.identRawBlock;
            if (this.log.isErrorEnabled()) {
                this.log.error("VAG - General Informative Identification for PH {}", this.ecuName);
            }
            identificationList = new ArrayList<IdentificationValue>();
            ByteBuffer2 tmp0x01 = null;
            ByteBuffer2 tmp0xF5 = null;
            ByteBuffer2 tmp0x06 = null;
            // Up to three raw blocks are taken by position: index 0 feeds the Ident3 value, index
            // 1 the Ident4 value and index 2 the Ident1 value, and a missing block only skips its
            // own entry.
            int rawDataSize = rawData.size();
            if (rawDataSize > 0) {
                tmp0x01 = rawData.get(0);
            }
            if (rawDataSize > 1) {
                tmp0xF5 = rawData.get(1);
            }
            if (rawDataSize > 2) {
                tmp0x06 = rawData.get(2);
            }
            if ("phc_8.dl".equals(this.ecuName)) {
                int initialByte = this.readIntVariable("IdentInitialByte_KWP2K_CAN");
                int ecuidentLength = this.readIntVariable("EcuidentLength");
                // Both variables must parse, and EcuidentLength is used only as this gate.
                if ((ecuidentLength != -1) && (initialByte != -1)) {

                    // The configured start is shifted back by five before being passed as
                    // asciiText's first argument; for example, a variable value of "12" becomes 7.
                    initialByte = initialByte - 5;
                    // This Ident2 entry always has an empty value and is added before the length
                    // checks, so it appears even when nothing follows it; the full order is
                    // Ident2, Ident3, Ident4, Ident1.
                    identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider,
                            ddc, this.variables.get("IdentDialog_Ident2Caption")), TextFactory.createValue(
                                    configProvider, ddc, "")));
                    int hwrNumLength = this.readIntVariable("HwrNumLength");

                    // Without a parsed HwrNumLength, none of the raw-text entries are added, not
                    // even those that don't use it.
                    if (hwrNumLength != -1) {
                        if (tmp0x01 != null) {
                            identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider,
                                    ddc, this.variables.get("IdentDialog_Ident3Caption")),
                                    TextFactory.createValue(configProvider, ddc, EcuResponseReader
                                            .asciiText(initialByte, hwrNumLength, tmp0x01))));
                        }
                        if (tmp0xF5 != null) {
                            identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                                    this.variables.get("IdentDialog_Ident4Caption")),
                                    TextFactory.createValue(configProvider, ddc, EcuResponseReader.asciiText(3, 4,
                                            tmp0xF5))));

                        }
                        int swrNameLength = this.readIntVariable("SwrNameLength");
                        // Needs both a parsed SwrNameLength and a third raw block.
                        if ((swrNameLength != -1) && (tmp0x06 != null)) {
                            identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                                    this.variables.get("IdentDialog_Ident1Caption")),
                                    TextFactory.createValue(configProvider, ddc,
                                            EcuResponseReader.asciiText(3, swrNameLength, tmp0x06))));
                        }
                    }
                }
            } else {
                this.log.info("PH not yet supported for General Informative Information");
            }
        } else if (idff.ecuIdentFlag || idff.extendedIdent) {
            identificationList = new ArrayList<IdentificationValue>();
            List<String> insList = idff.informativeIdents;
            // No ECU name check applies on this path; at least two strings are needed, only the
            // first two are shown and any further ones are ignored, and with fewer the list stays
            // empty.
            if ((insList != null) && (insList.size() >= 2)) {
                identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                        this.variables.get("IdentDialog_Ident1Caption")),
                        TextFactory.createValue(configProvider, ddc, insList.get(0))));
                identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                        this.variables.get("IdentDialog_Ident2Caption")),
                        TextFactory.createValue(configProvider, ddc, insList.get(1))));
            }
        } else {
            List<ByteBuffer2> rawData = idff.identRawBlock;
            if (this.log.isErrorEnabled()) {
                this.log.error("VAG - Common Informative Identification for PH {}", this.ecuName);
            }
            identificationList = new ArrayList<IdentificationValue>();
            // An empty raw list leaves the entries empty; otherwise only the first block is read,
            // even when more exist.
            if (rawData.size() == 0) {
                if (this.log.isErrorEnabled()){
                    this.log.trace("No valid RawIdentData in List");
                }
            } else {
                ByteBuffer2 rawIdentBlock = rawData.get(0);
                if ("phc_8.dl".equals(this.ecuName)) {
                    int initialByte = this.readIntVariable("IdentInitialByte_KWP2K_CAN");
                    int ecuidentLength = this.readIntVariable("EcuidentLength");
                    if ((ecuidentLength != -1) && (initialByte != -1)) {
                        // The same shift by five as in the VAG branch is applied to the configured
                        // start.
                        initialByte = initialByte - 5;
                        identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider,
                                ddc, this.variables.get("IdentDialog_Ident2Caption")), TextFactory.createValue(
                                        configProvider, ddc, "")));
                        int hwrNumLength = this.readIntVariable("HwrNumLength");
                        if (hwrNumLength != -1) {
                            identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider,
                                    ddc, this.variables.get("IdentDialog_Ident3Caption")),
                                    TextFactory.createValue(configProvider, ddc, EcuResponseReader
                                            .asciiText(initialByte, hwrNumLength, rawIdentBlock))));
                            // All three texts come from the same block, with the Ident4 and Ident1
                            // values read at fixed first arguments 14 and 28 rather than at the
                            // shifted start.
                            identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                                    this.variables.get("IdentDialog_Ident4Caption")),
                                    TextFactory.createValue(configProvider, ddc, EcuResponseReader.asciiText(14, 4,
                                            rawIdentBlock))));
                            int swrNameLength = this.readIntVariable("SwrNameLength");
                            // When SwrNameLength is absent, the list ends with the Ident2, Ident3
                            // and Ident4 entries.
                            if (swrNameLength != -1) {
                                identificationList.add(new IdentificationValue(TextFactory.createValue(configProvider, ddc,
                                        this.variables.get("IdentDialog_Ident1Caption")), TextFactory
                                        .createValue(configProvider, ddc, EcuResponseReader.asciiText(28, swrNameLength,
                                                rawIdentBlock))));
                            }
                        }
                    }
                } else {
                    this.log.info("PH not yet supported for Informative Information");
                }
            }
        }
        this.entries = identificationList;
    }

    @Override
    public List<IdentificationValue> readIdentificationValues() {
        // Returns the list held by this instance, not a copy, so changes a caller makes to it show
        // up in later calls.
        return this.entries;
    }

    // Returns -1 when the variable is missing or not a number
    private int readIntVariable(String identifier) {
        try {
            // A missing key gives null from the map, and Integer.parseInt throws
            // NumberFormatException for null just as for non-numeric text, so both cases land in
            // the catch.
            return Integer.parseInt(this.variables.get(identifier));
        } catch (NumberFormatException e1) {
            if (log.isInfoEnabled())
                this.log.trace("The ident sessons context variable {} is not defined in the data", identifier, e1);
            // Every caller tests for -1 before using the value, so a variable literally set to
            // "-1" behaves like a missing one.
            return -1;
        }

    }
}
