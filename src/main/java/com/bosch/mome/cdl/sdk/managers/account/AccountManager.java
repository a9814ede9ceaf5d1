/*
 * Holds the account services and stores used by the SDK: two Retrofit clients, three
 * SharedPreferences and a Gson, all passed in through dependency injection. getToken chooses
 * between the stored token and a fresh login. The AccountManager$$Lambda$ helpers read the public
 * fields to persist accounts, set first-login flags and clear the token. reset is static and only
 * forwards to DatabaseResetHelper.
 */
package com.bosch.mome.cdl.sdk.managers.account;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.dagger.gson.Parser;
import com.bosch.mome.cdl.sdk.dagger.preferences.Preferences;
import com.bosch.mome.cdl.sdk.internal.DatabaseResetHelper;
import com.bosch.mome.cdl.sdk.internal.AuthInterceptor;
import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.internal.webservice.AccountWebService;
import com.bosch.mome.cdl.sdk.internal.webservice.OAuthWebService;
import com.bosch.mome.cdl.sdk.managers.services.databaseservice.Database;
import com.bosch.mome.cdl.sdk.model.account.Token;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import com.google.gson.Gson;

import javax.inject.Inject;

import okhttp3.RequestBody;

import retrofit2.Retrofit;

import rx.Observable;

public class AccountManager {
    /**
     * Source of account updates and account info for the AccountManager$$Lambda$ helpers.
     */
    public final AccountWebService accountWebService;
    public final OAuthWebService oauthService;
    /**
     * Keyed by user id; AccountManager$$Lambda$3 reads it to set the first-login flag.
     */
    public final SharedPreferences userListPreferences;
    public final SharedPreferences preferences;
    private final Database database;
    public final ServerSelection serverSelection;

    /**
     * Holds both the token and the saved login request; getToken reads both from here, and
     * AccountManager$$Lambda$2 clears the token.
     */
    public final SharedPreferences encryptedPreferences;
    public final Gson gson;

    @Inject
    AccountManager(@Preferences SharedPreferences preferences,
                   @Preferences(Preferences.Type.USER_LIST) SharedPreferences userListPreferences,
                   @Preferences(Preferences.Type.ENCRYPTED) SharedPreferences encryptedPreferences,
                   @Parser(Parser.Type.WebService) Gson gson,
                   Retrofit retrofit,
                   ServerSelection serverSelection,
                   Database database) {
        this.preferences = preferences;
        this.userListPreferences = userListPreferences;
        this.encryptedPreferences = encryptedPreferences;
        this.serverSelection = serverSelection;
        // Both service clients are built once, at construction, from the same Retrofit instance,
        // so they share its base URL and converters.
        this.oauthService = retrofit.create(OAuthWebService.class);
        this.accountWebService = retrofit.create(AccountWebService.class);
        this.gson = gson;
        this.database = database;
    }

    /**
     * Touches no instance state, so it can be called without an AccountManager.
     */
    public static void reset() {
        DatabaseResetHelper.reset();
    }

    /**
     * Returns the login token. If forced is true the stored token is emitted as it is. Otherwise the stored
     * token is emitted if it has not expired, else a new login is triggered.
     *
     * @param forced true to emit the stored token without checking it.
     * @return an observable which emits the token.
     */
    public final Observable<Token> getToken(boolean forced) {
        // May be null when no token is stored; the forced branch then emits that null unchanged.
        Token token = Token.retrieve(encryptedPreferences, gson);

        if (forced) {
            return Observable.just(token);
        } else if (token != null && !token.isExpired()) {
            // A still-valid token is written back to encryptedPreferences before it is emitted.
            token.persist(encryptedPreferences, gson);
            return Observable.just(token);
        } else {
            // Missing or expired token: the saved login request is turned into a form body,
            // passing null as the first argument to buildFormBody.
            LoginRequest loginRequest = LoginRequest.retrieve(encryptedPreferences, gson);
            RequestBody redeemData = AuthInterceptor.buildFormBody(null, loginRequest);

            // The login observable is returned directly, so the new token is not stored by this
            // method.
            return oauthService.login(redeemData);
        }
    }

}
