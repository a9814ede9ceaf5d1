/*
 * Builds the shared infrastructure graph: the Android context, a database, several
 * SharedPreferences stores, two Gson instances, SDK properties, an HTTP client, Retrofit and the
 * event bus. create() fills every module with a default, initialize links the module factories in
 * dependency order, and each accessor returns what its factory produces. Later factories take
 * earlier ones as arguments. For example, the database needs the context and the database Gson.
 * Retrofit needs the client, which itself needs the server-change factory, the second Gson,
 * encrypted preferences and properties.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.LibraryModule;
import com.bosch.mome.cdl.sdk.LibraryModule_ClientFactory;
import com.bosch.mome.cdl.sdk.LibraryModule_ContextFactory;
import com.bosch.mome.cdl.sdk.LibraryModule_GetDatabaseFactory;
import com.bosch.mome.cdl.sdk.LibraryModule_GetRetrofitFactory;
import com.bosch.mome.cdl.sdk.LibraryModule_ServerChangeInterceptorFactory;
import com.bosch.mome.cdl.sdk.api.utils.UtilsComponent;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.EventBus;
import com.bosch.mome.cdl.sdk.tools.properties.PropertiesModule;
import com.bosch.mome.cdl.sdk.tools.properties.PropertiesModule_ProvidePropertiesFactory;
import com.bosch.mome.cdl.sdk.tools.properties.SDKProperties;
import com.google.gson.Gson;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class UtilsComponentImpl implements UtilsComponent {
    private Factory contextFactory;

    /**
     * Gson passed to the database factory; secondaryGsonFactory instead feeds the client and
     * Retrofit.
     */
    private GsonDatabaseFactory gsonFactory;

    private Factory databaseFactory;

    private UserPreferencesFactory userPrefsFactory;

    private DonglePreferencesFactory donglePrefsFactory;

    private UserListPreferencesFactory userListPrefsFactory;

    /**
     * vehiclePrefsFactory is consumed only by preferencesFactory, which in turn feeds the
     * pairing-certificate and encrypted preference factories; no accessor returns either of these
     * two.
     */
    private KeyCryptoFactory vehiclePrefsFactory;

    private KeystoreFactory preferencesFactory;

    private PairingCertificatePreferencesFactory pairPrefsFactory;

    private WebPreferencesFactory webPrefsFactory;

    private EncryptedPreferencesFactory encryptedPrefsFactory;

    private Factory propertiesFactory;

    private GsonWebServiceFactory secondaryGsonFactory;

    private Factory serverChangeFactory;

    private Factory clientFactory;

    private Factory retrofitFactory;

    private EventBusFactory eventBusFactory;

    private EventSubjectFactory eventBusWriterFactory;

    private UtilsComponentImpl(UtilsComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static UtilsComponentImpl create() {
        // The builder is new, so every check below finds null and all five modules are made with
        // their no-argument constructors.
        UtilsComponentBuilder builder = new UtilsComponentBuilder();
        if (builder.libraryModule == null) {
            builder.libraryModule = new LibraryModule();
        }
        if (builder.gsonModule == null) {
            builder.gsonModule = new SerializationModule();
        }
        if (builder.propertiesModule == null) {
            builder.propertiesModule = new PropertiesModule();
        }
        if (builder.prefsModule == null) {
            builder.prefsModule = new PreferencesModule();
        }
        if (builder.eventBusModule == null) {
            builder.eventBusModule = new EventBusModule();
        }
        return new UtilsComponentImpl(builder);
    }

    private void initialize(final UtilsComponentBuilder builder) {

        // Context is set up first because most of the later factories take contextFactory as an
        // argument.
        this.contextFactory = LibraryModule_ContextFactory.create(builder.libraryModule);
        this.gsonFactory = GsonDatabaseFactory.create(builder.gsonModule);
        // The database factory takes both the context and the database Gson, so it must follow
        // both.
        this.databaseFactory = LibraryModule_GetDatabaseFactory.create(builder.libraryModule, contextFactory, gsonFactory);
        this.userPrefsFactory = UserPreferencesFactory.create(builder.prefsModule, contextFactory);
        this.donglePrefsFactory = DonglePreferencesFactory.create(builder.prefsModule, contextFactory);
        this.userListPrefsFactory = UserListPreferencesFactory.create(builder.prefsModule, contextFactory);
        // KeyCryptoFactory must exist before KeystoreFactory, and KeystoreFactory before the
        // pairing and encrypted preference factories that take it.
        this.vehiclePrefsFactory = KeyCryptoFactory.create(builder.prefsModule, contextFactory);
        this.preferencesFactory = KeystoreFactory.create(builder.prefsModule, contextFactory, vehiclePrefsFactory);
        this.pairPrefsFactory = PairingCertificatePreferencesFactory.create(builder.prefsModule, contextFactory, preferencesFactory);
        this.webPrefsFactory = WebPreferencesFactory.create(builder.prefsModule, contextFactory);
        this.encryptedPrefsFactory = EncryptedPreferencesFactory.create(builder.prefsModule, contextFactory, preferencesFactory);
        // The second Gson and the properties are built before the client, because
        // LibraryModule_ClientFactory takes both.
        this.secondaryGsonFactory = GsonWebServiceFactory.create(builder.gsonModule);
        this.propertiesFactory = PropertiesModule_ProvidePropertiesFactory.create(builder.propertiesModule, contextFactory);
        // The server-change factory depends on the user preferences factory, so it follows it.
        this.serverChangeFactory = LibraryModule_ServerChangeInterceptorFactory.create(builder.libraryModule, userPrefsFactory);
        this.clientFactory = LibraryModule_ClientFactory.create(builder.libraryModule, serverChangeFactory, secondaryGsonFactory, encryptedPrefsFactory, propertiesFactory);
        // Retrofit wraps the client and uses the same second Gson that the client received.
        this.retrofitFactory = LibraryModule_GetRetrofitFactory.create(builder.libraryModule, clientFactory, secondaryGsonFactory);
        // Both event bus factories come from the same module; eventBus() and eventBusWriter() are
        // served by separate factories.
        this.eventBusFactory = EventBusFactory.create(builder.eventBusModule);
        this.eventBusWriterFactory = EventSubjectFactory.create(builder.eventBusModule);
    }

    @Override
    public Context ctx() {
        // Raw Factory fields force casts in accessors like this one; the typed factory fields need
        // none.
        return (Context) contextFactory.get();
    }

    @Override
    public Database db() {
        return (Database) databaseFactory.get();
    }

    @Override
    public SharedPreferences userPrefs() {
        return userPrefsFactory.get();
    }

    @Override
    public SharedPreferences donglePrefs() {
        return donglePrefsFactory.get();
    }

    @Override
    public SharedPreferences userListPrefs() {
        return userListPrefsFactory.get();
    }

    @Override
    public SharedPreferences pairPrefs() {
        return pairPrefsFactory.get();
    }

    @Override
    public SharedPreferences webPrefs() {
        return webPrefsFactory.get();
    }

    @Override
    public SharedPreferences encryptedPrefs() {
        return encryptedPrefsFactory.get();
    }

    @Override
    public Gson gson() {
        // gson() returns the database Gson, while gson2() returns the one passed to the client and
        // Retrofit.
        return gsonFactory.get();
    }

    @Override
    public Gson gson2() {
        return secondaryGsonFactory.get();
    }

    @Override
    public SDKProperties prop() {
        return (SDKProperties) propertiesFactory.get();
    }

    @Override
    public Retrofit retrofit() {
        return (Retrofit) retrofitFactory.get();
    }

    @Override
    public OkHttpClient client() {
        return (OkHttpClient) clientFactory.get();
    }

    @Override
    public ServerSelection serverChange() {
        return (ServerSelection) serverChangeFactory.get();
    }

    @Override
    public EventBus eventBus() {
        return eventBusFactory.get();
    }

    @Override
    public EventSubjectHolder eventBusWriter() {
        return eventBusWriterFactory.get();
    }


    /**
     * The constructor is private, so only code in this class can make a builder, and create() is
     * the only place shown that fills it.
     */
    public static final class UtilsComponentBuilder {
        LibraryModule libraryModule;

        SerializationModule gsonModule;

        PropertiesModule propertiesModule;

        PreferencesModule prefsModule;

        EventBusModule eventBusModule;

        private UtilsComponentBuilder() {
        }

    }

}
