/*
 * Adds one diagnostic trouble code record to the list kept in the service state under "dtcList",
 * taking five or six arguments: the code, three performance-flag texts, a second-level unit name
 * and an optional unit code. The code is looked up in the channel, first as a whole and then by
 * its part before '_'. A hit supplies both display texts and the code to show. A miss gives a
 * placeholder text and, when a unit code is given, may reformat the hex head code. A non-blank
 * fifth argument then overrides the second display text, and the list is written back to state on
 * every call.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class AddDtcEntry extends ContextFunction {
    /**
     * Used only by hexToDecimal, to trace input that is not hex.
     */
    private Logger log = LoggerFactory.create(AddDtcEntry.class);

    public AddDtcEntry(ServiceContext context){
        super(context);
    }

    @Override
    @SneakyThrows
    public Value2 evaluate(List<Value2> args) {

        if (args == null) {
            throw new ArgumentException("No Parameter availale for AddDtcEntry");
        }
        List<Dtc3> dtcList;
        // Reuses the list stored by earlier calls so entries build up across calls; a missing or
        // non-list value starts a new list.
        if(context.getState().variables.get("dtcList") instanceof List) {
            dtcList = (List<Dtc3>)context.getState().variables.get("dtcList");
        } else {
            dtcList = new ArrayList<>();
        }

        // validate args: At least 5 but maximum 6 parameters!
        if(args.size() > 4 && args.size() < 7) {
            String dtcCode = args.get(0).asString().toUpperCase();
            // Keeps the upper-cased input, because dtcCode may later be replaced by a lookup
            // result or a conversion and Dtc3 still needs the original.
            String orgDtcCode = dtcCode;

            // get optional parameter UnitCode
            String unitCode = "";
            if(args.size() == 6) {
                unitCode = args.get(5).asString().toUpperCase();
            }

            // split dtcCode at special character '_'  - example D_01 results in: HSC = D and SHC = 01 for HSC-SHC
            String[] dtcCodeSplit = dtcCode.split("_");

            String hsc = null;
            String shc = "";
            // split drops trailing empty parts and ignores anything after a second '_', so "A_B_C"
            // gives hsc "A" and shc "B", and "D_" gives hsc "D" with shc left "".
            if(dtcCodeSplit.length > 0) {
                hsc = dtcCodeSplit[0];
                if(dtcCodeSplit.length > 1) {
                    shc = dtcCodeSplit[1];
                }
            }

            DisplayValue eldt =  TextFactory.createValue(null,
                    context.getConfig().getChannel(),
                    args.get(1).asString());
            DisplayValue driveCycles =  TextFactory.createValue(null,
                    context.getConfig().getChannel(),
                    args.get(2).asString());
            DisplayValue incrementing =  TextFactory.createValue(null,
                    context.getConfig().getChannel(),
                    args.get(3).asString());

            ObdIIPerformanceFlags obdFlags = new ObdIIPerformanceFlags(eldt,driveCycles, incrementing);
            Boolean dtcNeedsTranslation = true;

            // The first lookup uses the full code, for example "D_01"; the fallback below tries
            // the head part "D" alone.
            IdentRecord dtcRec = context.getConfig().getChannel().findEntry(context.getName(), dtcCode);

            DisplayValue hscDisplayValue = null;
            DisplayValue shcDisplayValue = null;
            if(dtcRec != null) {
                hscDisplayValue = TextFactory.createSizedValue(null,
                        context.getConfig().getChannel(),
                        "@" + dtcRec.firstIndex,
                        dtcRec.firstCode);
                shcDisplayValue = TextFactory.createSizedValue(null,
                        context.getConfig().getChannel(),
                        "@" + dtcRec.secondIndex,
                        dtcRec.secondCode);
                // A found record also decides the code shown, replacing the input.
                dtcCode = dtcRec.demoModeVal;
            } else if((dtcRec = context.getConfig().getChannel().findEntry(context.getName(), hsc)) != null) {
                hscDisplayValue = TextFactory.createSizedValue(null,
                        context.getConfig().getChannel(),
                        "@" + dtcRec.firstIndex,
                        dtcRec.firstCode);
                shcDisplayValue = TextFactory.createSizedValue(null,
                        context.getConfig().getChannel(),
                        "@" + dtcRec.secondIndex,
                        dtcRec.secondCode);
                dtcCode = dtcRec.demoModeVal;
            } else {
                // create dummy entry for not implemented dtc!
                dtcNeedsTranslation = false;
                hscDisplayValue = TextFactory.createValue(null,
                        context.getConfig().getChannel(),
                        "@10207");
                // With no unit code the shown code stays the upper-cased input. Example: hsc
                // "0x1A", shc "01", unit "DEC" gives "26 01"; with "OBD" the value 26 goes through
                // DtcCodes.formatDtcCode and then " 01" is appended.
                if(!"".equals(unitCode)) {
                    String decimalHsc = hexToDecimal(hsc);
                    if("OBD".equals(unitCode) && decimalHsc != null) {
                        dtcCode = DtcCodes.formatDtcCode(Integer.parseInt(decimalHsc)) + " " + shc;
                    } else if ("DEC".equals(unitCode) && decimalHsc != null) {
                        dtcCode = decimalHsc + " " + shc;
                    } else {
                        // unknown unitCode or invalid hex HSC! -> use original dtcCode  instead!
                        dtcCode = orgDtcCode;
                    }
                }
            }
            String translation = null;
            CodedValue cv = null;
            String json = args.get(4).asString();
            json = json.trim();

            // A blank name keeps the second display text from the lookup, which is null on the
            // placeholder path.
            if(json != null && !"".equals(json)){
                // A unit found by name becomes a text reference built from its code; an unknown
                // name is shown in parentheses after a fixed formatted text.
                cv = context.getConfig().getChannel().findUnitByName(context.getName(), json);
                if(cv != null) {
                    translation = "@" + cv.code;
                    shcDisplayValue = TextFactory.createValue(null,
                            context.getConfig().getChannel(),
                            translation);
                } else {
                    shcDisplayValue = TextFactory.createFormattedValue(null,
                            context.getConfig().getChannel(),
                            "@16630",
                            "; (" + json + ")");
                }
            }
            dtcList.add(new Dtc3(dtcCode, hscDisplayValue, shcDisplayValue, obdFlags, orgDtcCode, dtcNeedsTranslation));
        }

        // Stored even when the argument count was outside five to six and nothing was added.
        context.getState().variables.put("dtcList", dtcList);

        // The useful result is the updated state list; the return value is always an empty string.
        return new Value2("");
    }

    /**
     * Strips one "0x" or "0X" prefix and requires one or more hex digits; BigInteger avoids
     * overflow. "0x1A2B" gives "6699", while "G1" and a bare "0x" give null.
     */
    private String hexToDecimal(final String hexString){
        String properHex;
        if(hexString.startsWith("0x") || hexString.startsWith("0X")) {
            properHex = hexString.substring(2);
        } else {
            properHex = hexString;
        }

        if(properHex.matches("[0-9a-fA-F]+")) {
            BigInteger dec = new BigInteger(properHex, 16);
            return dec.toString();
        } else {
            log.trace("Invalid hexString {}", properHex);
            return null;
        }
    }
}
