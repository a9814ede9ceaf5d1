/*
 * Hides three SettingsActivity rows with GONE, so they take no layout space; the activity's views
 * must already be bound.
 */
package de.velleren.connected.settings;

import android.view.View;

public class HideOptionsInSettings {

  public static void hideOptions(SettingsActivity activity) {
    activity.diaxApp.setVisibility(View.GONE);
    activity.accidentHelp.setVisibility(View.GONE);
    activity.addOnShopView.setVisibility(View.GONE);
  }
}
