/*
 * Static, stateless helpers that turn raw vehicle identification strings into display text and use
 * "U/K" where a value is absent or unusable. Where a localized label is needed, the caller's
 * activity supplies it from string resources.
 */
package de.velleren.connected.setup;

import android.text.TextUtils;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VehicleIdentDataFormatter {

    public static final String[] KNOWN_BRANDS = new String[] {"AUDI", "BMW", "MERCEDES", "OPEL", "VOLKSWAGEN"};
    public static String[] brandNames = new String[] {"AUDI", "BMW", "MERCEDES", "OPEL", "VOLKSWAGEN"};

    public static String formatVehicleCode(BaseActivity activity, String data, boolean isSemiAuto, boolean mercedes, boolean BMW) {
        if(!TextUtils.isEmpty(data) && data.contains("-")) {
            String replacement;
            String lowerPart;
            // BMW codes swap the parts around the first hyphen and pad a one-character left
            // result. "12-3" becomes "03-12", or "03/12" when isSemiAuto also holds.
            if(BMW) {
                lowerPart = data;
                replacement = data;
                if(!TextUtils.isEmpty(data) && data.contains("-")) {
                    replacement = data.substring(data.indexOf("-") + 1);
                }

                if(!TextUtils.isEmpty(data) && lowerPart.contains("-")) {
                    lowerPart = lowerPart.substring(0, lowerPart.indexOf("-"));
                }

                replacement = replacement.trim();
                lowerPart = lowerPart.trim();
                if(!TextUtils.isEmpty(replacement) && replacement.length() == 1) {
                    replacement = "0" + replacement;
                }

                data = replacement + "-" + lowerPart;
            }

            if(isSemiAuto) {
                if(!TextUtils.isEmpty(data)) {
                    data = data.replace("-", "/");
                }
            }
        }

        String trimmed = data.trim();
        // Infinity in any letter case is replaced by the localized text for Mercedes and by "U/K"
        // otherwise.
        if(!TextUtils.isEmpty(data) && data.equalsIgnoreCase("Infinity")) {
            if(mercedes) {
                trimmed = activity.getString(R.string.vehicle_ident_infinity_replacement);
            } else {
                trimmed = "U/K";
            }
        }

        return trimmed;
    }

    public static String formatPower(BaseActivity activity, String data) {
        if(!TextUtils.isEmpty(data)) {
            // Commas become decimal points and every character other than digits and dots is
            // dropped; if nothing is left, parseDouble throws NumberFormatException.
            double powerDouble = Double.parseDouble(data.replaceAll(",", ".").replaceAll("[^0-9\\.]+", ""));
            // Example: "100 kW" parses to 100, and 100 / 0.73549875 ≈ 135.96 rounds to 136, giving
            // "136 <suffix> (100 kW)". A value of zero or less gives U/K.
            return powerDouble > 0.0D?String.format("%d %s (%s)", Integer.valueOf((int)Math.round(powerDouble / 0.73549875D)), activity.getString(R.string.vehicle_ident_power_suffix), data):"U/K";
        } else {
            return "U/K";
        }
    }

    public static String formatEngine(BaseActivity activity, String data) {
        return data == null?"U/K":String.format("%s %s", activity.getString(R.string.vehicle_ident_engine_prefix), data);
    }

    public static String formatSeries(BaseActivity activity, String data, boolean bmwFormatting) {
        if(TextUtils.isEmpty(data)) {
            return "U/K";
        } else if(bmwFormatting) {
            int number = -1;
            // Only a series that starts with a digit gets a number, taken from the first digit
            // run, so "3er" yields 3 and "320i" yields 320.
            if(!TextUtils.isEmpty(data)) {
                if(Character.isDigit(data.charAt(0))) {
                    Matcher match = Pattern.compile("\\d+").matcher(data);
                    if(match.find()) {
                        number = Integer.parseInt(match.group());
                    }
                }
            }

            String end = "";
            // Example: for "3er Limousine", the text from the fifth character on is appended after
            // a space, giving "3<suffix> Limousine".
            if(data != null && data.length() > 3) {
                end = " " + data.substring(4);
            }

            // A number outside 1 to 9, including the -1 left when there is no leading digit,
            // returns the trimmed input.
            return number > 0 && number < 10?number + activity.getString(R.string.bmw_series_suffix) + end:data.trim();
        } else {
            return data.trim();
        }
    }
}
