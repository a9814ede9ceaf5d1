/*
 * Holds what pairing needs: a PairingWebService created from the injected Retrofit and the
 * SharedPreferences bound to the pairing-certificate qualifier. Both public fields are set once,
 * in the constructor.
 */
package com.bosch.mome.cdl.sdk.managers.pairing;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.webservice.PairingWebService;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class PairingManager {

  public final PairingWebService webService;
  public final SharedPreferences preferences;

  @Inject
  PairingManager(@Preferences(Preferences.Type.PAIRING_CERTIFICATE) SharedPreferences pairingPreferences, Retrofit retrofit) {
    this.webService = retrofit.create(PairingWebService.class);
    this.preferences = pairingPreferences;
  }
}
