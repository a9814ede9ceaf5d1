/*
 * Orders the car-identification steps by ordinal and maps each step to a title string, so other
 * code can pass steps around as plain int indices.
 */
package de.velleren.connected.garage;

import android.content.res.Resources;

import de.velleren.connected.R;

public enum CarIdentificationState {
  BRAND(R.string.add_car_brand),
  MODEL(R.string.title_add_car_model),
  TYPE(R.string.title_add_car_type),
  YEAR(R.string.title_add_car_year),
  FUEL(R.string.title_add_car_fuel),
  POWER(R.string.title_add_car_power),
  OVERVIEW(R.string.title_add_car_overview);

  private int titleRes;

  CarIdentificationState(int titleRes) {
    this.titleRes = titleRes;
  }

  public static String getTitle(int stateIndex, Resources res) {
    // stateIndex is the ordinal: 0 gives BRAND's title and 6 gives OVERVIEW's; an index above 6
    // throws ArrayIndexOutOfBoundsException.
    return res.getString(values()[stateIndex].titleRes);
  }

  public static boolean isOverview(int stateIndex) {
    return stateIndex == CarIdentificationState.OVERVIEW.ordinal();
  }

  public static boolean isValidIndex(int stateIndex) {
    // With seven constants, index 6 passes and index 7 fails.
    return stateIndex < CarIdentificationState.values().length;
  }
}
