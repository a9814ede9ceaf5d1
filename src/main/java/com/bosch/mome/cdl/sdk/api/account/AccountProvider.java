/*
 * Exposes account operations over one AccountManager, as RxJava Observables and plain calls,
 * reading its web services, OAuth service, preferences, encrypted preferences and Gson directly.
 * Stored state lives in three places: AccountBase in preferences, LoginRequest and Token in
 * encrypted preferences, and per-user first-login flags in userListPreferences. Local reads and
 * writes, as in getCurrentUser, callChangeEmail and callLogout, happen when the method is called,
 * not on subscription. Methods that need the account id read it from the stored AccountBase, so
 * they expect a persisted user.
 */
package com.bosch.mome.cdl.sdk.api.account;

import com.bosch.mome.cdl.sdk.dongle.DongleManager;
import com.bosch.mome.cdl.sdk.internal.AuthInterceptor;
import com.bosch.mome.cdl.sdk.internal.ServerSelection;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager$$Lambda$1;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager$$Lambda$2;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager$$Lambda$3;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager$$Lambda$4;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager$$Lambda$5;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager$$Lambda$6;
import com.bosch.mome.cdl.sdk.managers.account.AccountManager$$Lambda$7;
import com.bosch.mome.cdl.sdk.model.ResultResponse;
import com.bosch.mome.cdl.sdk.model.account.AccountBase;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
import com.bosch.mome.cdl.sdk.model.account.EmailRequest;
import com.bosch.mome.cdl.sdk.model.account.EmailResultResponse;
import com.bosch.mome.cdl.sdk.model.account.LifeviewConfiguration;
import com.bosch.mome.cdl.sdk.model.account.PasswordRequest;
import com.bosch.mome.cdl.sdk.model.account.Status;
import com.bosch.mome.cdl.sdk.model.account.Token;
import com.bosch.mome.cdl.sdk.model.account.TriplogConfiguration;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.HttpUrl;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AccountProvider {
    private final AccountManager accountManager;

    @Inject
    public AccountProvider(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    /**
     * The form body is built eagerly from login, with a null first argument, wrapped by
     * Observable.just, then flatMapped into the OAuth service; the doOnSubscribe hook runs against
     * manager each time a subscriber attaches.
     */
    public Observable<Token> callLogin(LoginRequest login) {
        AccountManager manager = this.accountManager;
        return Observable.just(AuthInterceptor.buildFormBody(null, login))
                .flatMap(AccountManager$$Lambda$1.create(manager.oauthService))
                .doOnSubscribe(AccountManager$$Lambda$2.create(manager));
    }

    public Observable<AccountBase> callGetUser() {
        AccountManager manager = this.accountManager;
        // Each emitted account info is mapped through manager, then passed to a per-item side
        // effect on manager before reaching the subscriber.
        return manager.accountWebService.getAccountInfo().map(AccountManager$$Lambda$3.create(manager))
                .doOnNext(AccountManager$$Lambda$4.create(manager));
    }

    public Observable<AccountBase> getCurrentUser() {
        AccountManager manager = accountManager;
        // retrieve runs at call time, so the Observable emits the account stored when
        // getCurrentUser was called, not when it is subscribed.
        return Observable.just(AccountBase.retrieve(manager.preferences, manager.gson));
    }

    public AccountBase getCurrentUserQuick() {
        AccountManager manager = accountManager;
        return AccountBase.retrieve(manager.preferences, manager.gson);
    }

    public Observable<AccountBase> callCreateUser(AccountCreateRequest user) {
        AccountManager manager = this.accountManager;
        // The request is forced to allow GPS storage and given fresh default lifeview and triplog
        // configurations, overwriting whatever the caller had set.
        user.setGpsStorageAllowed(true);
        user.setLifeviewConfiguration(new LifeviewConfiguration());
        user.setTriplogConfiguration(new TriplogConfiguration());
        return manager.accountWebService.createAccount(user);
    }

    public Observable<AccountBase> callDeleteAccount() {
        AccountManager manager = this.accountManager;
        // The account id is read at call time; if retrieve returns null, this throws
        // NullPointerException before any Observable is returned.
        return manager.accountWebService.deleteAccount(
                AccountBase.retrieve(manager.preferences, manager.gson).getAccountId());
    }

    @Deprecated
    public Observable<Token> callActiveToken() {
        // Behaves exactly like callActiveToken(false).
        boolean offline = false;
        return this.accountManager.getToken(offline);
    }

    public Observable<Token> callActiveToken(boolean offline) {
        return this.accountManager.getToken(offline);
    }

    public Observable<Token> refreshToken() {
        AccountManager manager = this.accountManager;
        // Logs in again with the stored credentials; the form body is built at call time, so
        // credentials persisted later are not seen by this Observable.
        return manager.oauthService.login(AuthInterceptor.buildFormBody(null,
                LoginRequest.retrieve(manager.encryptedPreferences, manager.gson)));
    }

    public Observable<AccountBase> callChangeUserData(AccountBase accountBase) {
        AccountManager manager = this.accountManager;
        // A successful update is held 300 ms, and then 500 ms more, on the computation scheduler,
        // so it reaches the flatMap at least 800 ms later. On error, the chain switches to a
        // fallback built from manager and accountBase; each result then passes through the flatMap
        // and a side effect.
        return manager.accountWebService.updateAccount(accountBase.getAccountId(), accountBase)
                .delay(300L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .onErrorResumeNext(AccountManager$$Lambda$5.create(manager, accountBase))
                .delay(500L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .flatMap(AccountManager$$Lambda$6.create(manager))
                .doOnNext(AccountManager$$Lambda$7.create(manager));
    }

    public Observable<ResultResponse> callChangeEmail(EmailRequest request) {
        AccountManager manager = this.accountManager;
        request.setAccountId(AccountBase.retrieve(manager.preferences, manager.gson).getAccountId());
        // retry(3) resubscribes up to three times after errors, so the request can be sent up to
        // four times; the account id is set only once, before the first attempt.
        return manager.accountWebService.changeEmail(request).retry(3L);
    }

    @Deprecated
    public Observable<ResultResponse> callChangePassword(String oldPassword, PasswordRequest request) {
        AccountManager manager = this.accountManager;
        request.setAccountId(AccountBase.retrieve(manager.preferences, manager.gson).getAccountId());
        LoginRequest.retrieve(manager.encryptedPreferences, manager.gson).setPassword(oldPassword);
        return manager.accountWebService.changePassword(request);
    }

    public Observable<ResultResponse> callChangePasswordImmediately(String oldPassword, PasswordRequest request) {
        AccountManager manager = this.accountManager;
        request.setAccountId(AccountBase.retrieve(manager.preferences, manager.gson).getAccountId());
        LoginRequest.retrieve(manager.encryptedPreferences, manager.gson).setPassword(oldPassword);
        return manager.accountWebService.changePasswordImmediately(request);
    }

    public Observable<ResultResponse> callSetTermsAndConditions(String date) {
        return this.accountManager.accountWebService.callAcceptTermsAndConditions(date, "{}");
    }

    public Observable<ResultResponse> callResetPassword(String email) {
        return this.accountManager.accountWebService.callResetPassword(email, "");
    }

    public Observable<ResultResponse> callConfirmResetPassword(String activationCode, PasswordRequest passwordRequest) {
        return this.accountManager.accountWebService.callConfirmResetPassword(activationCode, passwordRequest);
    }

    @Deprecated
    public Observable<ResultResponse> callConfirmChangePassword(String activationCode) {
        return this.accountManager.accountWebService.callConfirmChangePassword(activationCode, "");
    }

    public Observable<ResultResponse> callActivate(String activationCode) {
        return this.accountManager.accountWebService.callActivate(activationCode);
    }

    public Observable<EmailResultResponse> callActivateEmailChange(String activationCode) {
        AccountManager manager = this.accountManager;
        // The confirmed address becomes the stored login of the user it was confirmed for.
        return manager.accountWebService.callActivateEmailChange(activationCode, "").doOnNext(response -> {
            LoginRequest login = LoginRequest.retrieve(manager.encryptedPreferences, manager.gson);
            AccountBase account = AccountBase.retrieve(manager.preferences, manager.gson);
            // equals is called on the stored user id, so a null user id in the response simply
            // fails the match instead of throwing.
            if (login != null && account != null && account.getUserId() != null && account.getUserId().equals(response.getUserId())) {
                login.setLogin(response.getNewEmail());
                login.persist(manager.encryptedPreferences, manager.gson);
            }
        });
    }

    public LoginRequest getPersistedCredentials() {
        AccountManager manager = accountManager;
        return LoginRequest.retrieve(manager.encryptedPreferences, manager.gson);
    }

    public void persistCredentials(LoginRequest request) {
        AccountManager manager = accountManager;
        request.persist(manager.encryptedPreferences, manager.gson);
    }

    public void markUserAsFirstLogged(AccountBase accountBase) {
        AccountManager manager = accountManager;
        String userId = accountBase.getUserId();
        // a user counts as logging in for the first time until their flag has been cleared
        boolean firstLogin = manager.userListPreferences.getBoolean(userId, true);
        if (firstLogin) {
            manager.userListPreferences.edit().putBoolean(userId, false).apply();
        }
        // Example for user u1: the first call reads the default true, writes false and marks the
        // account as a first login; a second call reads false, writes nothing and stores
        // firstLogin false. apply writes the flag asynchronously.
        accountBase.setFirstLogin(firstLogin);
        accountBase.persist(manager.preferences, manager.gson);
    }

    public void wipeDatabase() {
        AccountManager.reset();
    }

    /***
     * Logs out locally by clearing the token and the stored password and resetting the dongle
     * @return an empty status
     */
    public Observable<Status> callLogout() {
        AccountManager manager = accountManager;
        // The token is cleared first. The stored credentials are then kept with their password
        // removed and the logged-in flag false, so the login name stays available. Finally the
        // dongle MAC is cleared and the dongle restarted. If no credentials are stored and
        // retrieve returns null, this throws NullPointerException after the token is already
        // cleared.
        Token.clean(manager.encryptedPreferences);
        LoginRequest request = LoginRequest.retrieve(manager.encryptedPreferences, manager.gson);
        request.setPassword(null);
        request.setLoggedSuccessfully(false);
        request.persist(manager.encryptedPreferences, manager.gson);
        DongleManager.getInstance().setDongleMAC(null);
        DongleManager.getInstance().restartDiax();
        // All the work above has already happened, so subscribing only emits a fresh Status.
        return Observable.just(new Status());
    }

    public void persistUserAccount(AccountBase accountBase) {
        AccountManager manager = accountManager;
        accountBase.persist(manager.preferences, manager.gson);
    }

    public HttpUrl getWebServiceUrl() {
        ServerSelection serverSelection = accountManager.serverSelection;
        // A selected URL overrides the default; with no selection, defaultUrl is returned.
        if (serverSelection.selectedUrl == null) {
            return serverSelection.defaultUrl;
        }
        return serverSelection.selectedUrl;
    }

    public void setWebServiceUrl(HttpUrl url) {
        AccountManager manager = accountManager;
        // reset runs before the new URL is applied. The URL is then set in memory and written to
        // preferences under the key serverSelection. A null url sets selectedUrl to null and then
        // throws NullPointerException at toString, after reset has already run.
        AccountManager.reset();
        ServerSelection serverSelection = manager.serverSelection;
        serverSelection.selectedUrl = url;
        new StringPreference(serverSelection.preferences, "serverSelection", null).set(url.toString());
    }

}
