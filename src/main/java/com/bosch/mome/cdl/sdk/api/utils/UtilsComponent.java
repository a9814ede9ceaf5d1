/*
 * Lists the shared objects the SDK's utility component supplies to other components: JSON parsers,
 * several preference stores, the context, event bus, HTTP client, Retrofit, database and server
 * selection. Methods that return the same type are told apart by their @Parser and @Preferences
 * qualifiers.
 */
package com.bosch.mome.cdl.sdk.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.IComponent;
import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.EventSubjectHolder;
import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.EventBus;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public interface UtilsComponent extends IComponent{

    /**
     * DaggerProviderContainerComponent hands this WebService parser to the cost manager; gson()
     * below is the Database one.
     */
    @Parser(Parser.Type.WebService)
    Gson gson2();

    @Parser(Parser.Type.Database)
    Gson gson();

    @Preferences
    SharedPreferences userPrefs();

    @Preferences(Preferences.Type.PAIRING_CERTIFICATE)
    SharedPreferences pairPrefs();

    @Preferences(Preferences.Type.DONGLE)
    SharedPreferences donglePrefs();

    @Preferences(Preferences.Type.USER_LIST)
    SharedPreferences userListPrefs();

    @Preferences(Preferences.Type.ENCRYPTED)
    SharedPreferences encryptedPrefs();

    @Preferences(Preferences.Type.WEB)
    SharedPreferences webPrefs();

    SDKProperties prop();

    Context ctx();

    EventBus eventBus();

    EventSubjectHolder eventBusWriter();

    OkHttpClient client();

    Retrofit retrofit();

    Database db();

    ServerSelection serverChange();
}
