/*
 * Stores the selected database filter through DiaxServiceClient and falls back to a built-in
 * default when none is stored. setRbkey reads the current value through getCurrentDatabase and
 * saves the new key when it differs. It also writes a flag to shared preferences, which
 * isRestartNeeded reads back. Every fixed text comes from decodeString, whose output also depends
 * on the parity of the shared stateA and stateB counters that each public method advances.
 */
package com.bosch.mome.cdl.sdk.dongle.carconfigstate;

import android.content.Context;
import android.text.TextUtils;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.DiaxServiceClient;

public class DiaxRbkeyManager {
    /**
     * decodeString reads this table backwards from an index derived from encLength and offsetBase,
     * adding each entry as a signed step to the previous character.
     */
    private static byte[] encodedTable = {-79, -5, 84, -66, -2, 68, -88, 23, -8, 5, 68, -71, -7, 5, -11, 0, 15, 18, 0, 5, 2, -13,
            78, 5, -26, -57, 18, 65, -84, 15, -14, 83, -83, 10, 73, -82, 13, -15, 8, 3, 3, 70, -69, -14, 18, -1, 1, -19,
            19, -3, 68, -84, 6, 9, -13, 0, -3, 50, 2, 17, -19, 1, 14, 19, -29, 27, -16, -1, 0, -9, 2, 2, -2, 2, 0, -45,
            44, 4, -2, -2, 0, -44, 43, -47, 49, 1, 0, -6, 5, -48, 46, -47, 49, 2, -1, -6, 4, -44, 42, -2, 4, 0, 0, 0, 0,
            0};
    private static int xorKey = 123;
    private static int offsetBase = 656335903;
    private static int decodeSeed = 1603285331;
    // Rolling counters; their parity also steers the branches of decodeString
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Saves rbKey only when it differs, ignoring case, from the current value, when the current
     * value is empty, or when the counter branch presets the flag; the flag is then persisted
     * either way.
     */
    public static void setRbkey(Context ctx, String rbKey) {
        boolean flag;
        String filter2;
        // With the initial counters, stateA becomes (89 + 1) % 128 = 90, which is even, so the
        // flag starts false; an odd result presets it to true and forces a save.
        switch ((stateA = (89 + stateB) % 128) % 2 == 0 ? (char) 0 : 'd') {
            case 0:
                flag = false;
                filter2 = getCurrentDatabase(ctx);
                break;
            default:
                flag = true;
                filter2 = getCurrentDatabase(ctx);
                break;
        }
        if (TextUtils.isEmpty(filter2)) {
            flag = true;
        } else if (!filter2.equalsIgnoreCase(rbKey)) {
            flag = true;
            stateA = (7 + stateB) % 128;
        }
        if (flag) {
            decodeString((short) 0, -1603285248, -104, -656335903, (byte) 0).intern();
            DiaxServiceClient.saveDbFilter(ctx, rbKey);
        }
        stateB = (95 + stateA) % 128;
        // commit writes synchronously, so the flag is stored before setRbkey returns;
        // isRestartNeeded reads the same preference file and key.
        ctx.getSharedPreferences(decodeString((short) 0, -1603285221, -110, -656335845, (byte) 0).intern(), Context.MODE_PRIVATE).edit().putBoolean(decodeString((short) 0, -1603285221, -110, -656335845, (byte) 0).intern(), flag).commit();
        stateA = (7 + stateB) % 128;
    }

    public static String getCurrentDatabase(Context ctx) {
        stateB = (11 + stateA) % 128;
        DongleManager.getInstance().getDiaxController();
        String filter = DiaxServiceClient.getDbFilter(ctx);
        switch ((TextUtils.isEmpty(filter) ? '[' : 'W') - '[') {
            case 0:
                // The counter parity picks one of two default variants: on a first call with
                // stateA 0, stateB becomes 25, which is odd, so the complement-0 variant is saved,
                // the same one isDefaultDatabase compares against.
                switch ((stateB = (25 + stateA) % 128) % 2 == 0 ? (char) 1 : 0) {
                    case 0:
                        filter = decodeString((short) 0, -1603285252, -118, -656335885, (byte) 0).intern();
                        DiaxServiceClient.saveDbFilter(ctx, filter);
                        break;
                    default:
                        filter = decodeString((short) 0, -1603285252, -118, -656335885, (byte) 1).intern();
                        DiaxServiceClient.saveDbFilter(ctx, filter);
                        break;
                }
                break;
        }
        decodeString((short) 0, -1603285264, -86, -656335881, (byte) 0).intern();
        (new Object[1])[0] = filter;
        stateB = (1 + stateA) % 128;
        return filter;
    }

    public static boolean isRestartNeeded(Context ctx) {
        stateB = (125 + stateA) % 128;
        boolean flag = ctx.getSharedPreferences(decodeString((short) 0, -1603285221, -110, -656335845, (byte) 0).intern(), Context.MODE_PRIVATE).getBoolean(decodeString((short) 0, -1603285221, -110, -656335845, (byte) 0).intern(), false);
        stateB = (45 + stateA) % 128;
        return flag;
    }

    public static boolean isDefaultDatabase(Context ctx) {
        stateA = (103 + stateB) % 128;
        // The comparison is case-sensitive, unlike the one in setRbkey, and getCurrentDatabase may
        // save the default as a side effect.
        boolean flag = decodeString((short) 0, -1603285252, -118, -656335885, (byte) 0).intern().equals(getCurrentDatabase(ctx));
        stateB = (93 + stateA) % 128;
        return flag;
    }

    public static final String getDbkey() {
        String dbkey;
        // An odd counter selects encStart 1 instead of 0, so the returned key depends on earlier
        // calls.
        switch ((stateA = (1 + stateB) % 128) % 2 != 0 ? '-' : 'U') {
            case 'U':
                decodeString((short) 0, -1603285278, -91, -656335833, (byte) 0).intern();
                dbkey = decodeString((short) 0, -1603285278, -91, -656335833, (byte) 0).intern();
                break;
            default:
                decodeString((short) 0, -1603285278, -91, -656335833, (byte) 0).intern();
                dbkey = decodeString((short) 1, -1603285278, -91, -656335833, (byte) 0).intern();
                break;
        }
        stateA = (95 + stateB) % 128;
        return dbkey;
    }

    // Rebuilds an obfuscated string from its start character and the encoded table
    private static String decodeString(short encStart, int input2, int input3, int encLength, byte complement) {
        StringBuilder result = new StringBuilder();
        // The output length is xorKey plus input3, so an input3 of -120 gives 3 characters; a
        // result of zero or less yields an empty string.
        int length = xorKey + input3;
        boolean flag;
        // Only an input3 of -124 makes length -1, and only then is the length read from the table.
        if (length == -1) {
            flag = true;
            stateB = (11 + stateA) % 128;
        } else {
            flag = false;
        }
        if (flag) {
            if (encodedTable != null) {
                int counter = 39 + stateB;
                stateA = counter % 128;
                if (counter % 2 != 0) {
                    length = (byte) (encodedTable[encLength >>> offsetBase] | xorKey);
                } else {
                    length = (byte) (encodedTable[offsetBase + encLength] + xorKey);
                }
            } else {
                length = (short) (((short[]) null)[offsetBase + encLength] + xorKey);
                stateB = (35 + stateA) % 128;
            }
        }
        if (length > 0) {
            int counter = 15 + stateB;
            stateA = counter % 128;
            // With an even counter, the walk starts at encLength + length - 2 + offsetBase and
            // consumes length - 1 entries down to encLength + offsetBase.
            int index = counter % 2 != 0 ? encLength % length & 5 | offsetBase : encLength + length - 2 + offsetBase;
            int encIndex = index + (flag ? 1 : 0);
            // The first character is the low 16 bits of decodeSeed + input2; each later one adds a
            // table entry, shifted by encStart and XORed with complement, to the previous
            // character.
            char currentChar = (char) (decodeSeed + input2);
            result.append(currentChar);
            for (int i = 1; i < length; i++) {
                if (encodedTable != null)
                    currentChar = (char) (((byte) (encodedTable[encIndex--] + encStart) ^ complement) + currentChar);
                else
                    currentChar = (char) (((short) (((short[]) null)[encIndex--] + encStart) ^ complement) + currentChar);
                result.append(currentChar);
            }
        }
        return result.toString();
    }
}
