/*
 * Sets VehicleImageActivity's injected fields for Dagger: after the base activity injector runs,
 * it sets the document and account providers and two SharedPreferences fields, preferences and
 * encryptedPreferences. The two preference providers share one type, so only their position in the
 * constructor and in create tells them apart.
 */
package de.velleren.connected.garage;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.api.account.AccountProvider;
import com.bosch.mome.cdl.sdk.api.document.DocumentProvider;

import dagger.MembersInjector;

import de.velleren.connected.BaseActivity_MembersInjector;

import javax.inject.Provider;

public final class VehicleImageActivity_MembersInjector implements MembersInjector<VehicleImageActivity> {
  private final BaseActivity_MembersInjector baseMembersInjector;
  private final Provider<DocumentProvider> documentProvider;
  private final Provider<AccountProvider> accountProvider;
  private final Provider<SharedPreferences> userPreferencesProvider;
  /**
   * This provider is told apart from userPreferencesProvider only by argument order; swapping the
   * two still compiles but puts each preferences object into the other's field.
   */
  private final Provider<SharedPreferences> encryptedPreferencesProvider;

  private VehicleImageActivity_MembersInjector(BaseActivity_MembersInjector supertypeInjector, Provider<DocumentProvider> documentDataProvider, Provider<AccountProvider> mAccountProvider, Provider<SharedPreferences> mUserPreferencesProvider, Provider<SharedPreferences> encryptedPreferencesProvider) {  
      assert supertypeInjector != null;
      this.baseMembersInjector = supertypeInjector;
    assert documentDataProvider != null;
    this.documentProvider = documentDataProvider;
    assert mAccountProvider != null;
    this.accountProvider = mAccountProvider;
    assert mUserPreferencesProvider != null;
    this.userPreferencesProvider = mUserPreferencesProvider;
    assert encryptedPreferencesProvider != null;
    this.encryptedPreferencesProvider = encryptedPreferencesProvider;
  }

  @Override
  public void injectMembers(VehicleImageActivity instance) {  
    // A null instance is rejected before any field is touched, so no partial injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are injected first, then the four fields of this class, with one get() call
    // for each.
    baseMembersInjector.injectMembers(instance);
    instance.documentProvider = documentProvider.get();
    instance.accountProvider = accountProvider.get();
    instance.preferences = userPreferencesProvider.get();
    instance.encryptedPreferences = encryptedPreferencesProvider.get();
  }

  public static VehicleImageActivity_MembersInjector create(BaseActivity_MembersInjector baseMembersInjector, Provider<DocumentProvider> documentProvider, Provider<AccountProvider> accountProvider, Provider<SharedPreferences> userPreferencesProvider, Provider<SharedPreferences> encryptedPreferencesProvider) {  
      return new VehicleImageActivity_MembersInjector(baseMembersInjector, documentProvider, accountProvider, userPreferencesProvider, encryptedPreferencesProvider);
  }
}
