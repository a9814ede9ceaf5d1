/*
 * Converts IdentResults to and from a DataMap text form: serialize writes each field under a fixed
 * key, and deserialize reads the same keys back, so the two methods must change together. Raw
 * blocks travel as hex strings, each wrapped in its own object inside the IDENT_RAWBLOCK array.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;
import java.util.List;

public class IdentSerializer {

    public static String serialize(IdentResults identResult) {
        DataMap map = new DataMap();
        map.put("IDENT_VAL", identResult.identData);
        map.put("DTC_STATUS_CALC", identResult.dtcStatusCalc);

        JsonArray2 rawblocks = new JsonArray2();
        // Each block becomes an object holding a single RAW_BLOCKS hex string, which deserialize
        // later passes to the ByteBuffer2 string constructor.
        for (ByteBuffer2 rawBlock : identResult.identRawBlock) {
            DataMap temp = new DataMap();
            temp.put("RAW_BLOCKS", HexFormatter.toHex(rawBlock, true));
            rawblocks.items.add(temp);
        }

        map.put("IDENT_RAWBLOCK", rawblocks);
        // Key names differ from field names: IS_KW71_IDENT holds ecuIdentFlag and IS_PH43 holds
        // extendedIdent, and deserialize maps them back the same way.
        map.put("IS_KW71_IDENT", identResult.ecuIdentFlag ? Boolean.TRUE : Boolean.FALSE);
        map.put("IS_PH43", identResult.extendedIdent ? Boolean.TRUE : Boolean.FALSE);
        map.put("IS_SAEJ2012", identResult.saeJ2012 ? Boolean.TRUE : Boolean.FALSE);
        map.put("IS_VAG_IDENT", identResult.vagGenIdentification ? Boolean.TRUE : Boolean.FALSE);
        final List<String> informativeIdents = identResult.informativeIdents;
        map.put("INFORMATIVE_IDENTS", new JsonArray2(informativeIdents));
        return map.toString();
    }

    public static IdentResults deserialize(String identResultString) {
        DataMap object = new DataMap(identResultString);

        List<ByteBuffer2> bytebufferlist = new ArrayList<ByteBuffer2>();
        JsonArray2 jsonrawblocks = object.getJsonArray("IDENT_RAWBLOCK");


        // Block order is kept, which IdentEntryProvider depends on because it reads blocks by
        // position.
        for (int i = 0; i < jsonrawblocks.items.size(); i++) {
            DataMap temp = (DataMap) jsonrawblocks.getAt(i);
            ByteBuffer2 buffer = new ByteBuffer2(temp.getString("RAW_BLOCKS"));
            bytebufferlist.add(buffer);
        }

        // IDENT_VAL is read back with toString, turning the stored object into the ident data
        // string.
        IdentResults identResults = new IdentResults(object.getObject("IDENT_VAL").toString(), bytebufferlist);
        // The calculated DTC status is only taken over when it is not stored as null
        if (!DataMap.NULL.equals(object.map.get("DTC_STATUS_CALC"))) {
            identResults.dtcStatusCalc = (String) object.getObject("DTC_STATUS_CALC");
        }
        identResults.ecuIdentFlag = (Boolean) object.getObject("IS_KW71_IDENT");
        identResults.extendedIdent = (Boolean) object.getObject("IS_PH43");
        identResults.saeJ2012 = (Boolean) object.getObject("IS_SAEJ2012");
        identResults.vagGenIdentification = (Boolean) object.getObject("IS_VAG_IDENT");

        ArrayList<String> informativeIdents = new ArrayList<String>();
        final JsonArray2 jsonArray = object.getJsonArray("INFORMATIVE_IDENTS");
        for (int i = 0; i < jsonArray.items.size(); i++) {
            String s = (String) jsonArray.getAt(i);
            informativeIdents.add(s);
        }
        identResults.informativeIdents = informativeIdents;
        return identResults;
    }
}
