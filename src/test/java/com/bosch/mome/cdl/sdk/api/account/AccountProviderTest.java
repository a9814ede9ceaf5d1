/*
 * Runs one account's whole lifecycle against a freshly started local backend server. Each call
 * blocks on its first result, so every step finishes before the next one starts. The server is
 * stopped in finally, even when an assertion fails.
 */
package com.bosch.mome.cdl.sdk.api.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import backend.BackendServer;

import com.bosch.mome.cdl.sdk.SDK;
import com.bosch.mome.cdl.sdk.model.account.AccountCreateRequest;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import de.velleren.connected.AppProcessTestRunner;

import java.io.IOException;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit2.adapter.rxjava.HttpException;

/**
 * The account flow through the app's AccountProvider and its real client, against the backend
 * stand-in chosen by the server-selection setting: a new account signs in only once activated
 * and with its own password, reads itself, and an ended session is renewed with the refresh token.
 */
@RunWith(AppProcessTestRunner.class)
public class AccountProviderTest {
    private static final String MAIL = "driver@example.org";

    @Test
    public void signsInReadsTheAccountAndRenewsAnEndedSession() throws IOException {
        BackendServer backend = BackendServer.start(0);
        try {
            AccountProvider accounts = SDK.getComponent(AccountComponent.class).provide();
            // Points the provider at this server's address, so its calls go to this server.
            accounts.setWebServiceUrl(HttpUrl.parse(backend.getBaseUrl()));
            AccountCreateRequest account = new AccountCreateRequest();
            account.setMail(MAIL);
            account.setPassword("Secret123");
            account.setName("Driver");
            accounts.callCreateUser(account).toBlocking().first();

            assertRefused(accounts, new LoginRequest(MAIL, "Secret123"));
            // The activation code is taken from the server's record of what it sent to this mail.
            accounts.callActivate(backend.lastCodeSentTo(MAIL)).toBlocking().first();
            assertRefused(accounts, new LoginRequest(MAIL, "Wrong123"));

            accounts.callLogin(new LoginRequest(MAIL, "Secret123")).toBlocking().first();
            assertEquals(MAIL, accounts.callGetUser().toBlocking().first().getMail());
            // The quick read must agree with the user just fetched by callGetUser.
            assertEquals(MAIL, accounts.getCurrentUserQuick().getMail());

            // With the tokens expired on the server, the next read still has to succeed.
            backend.expireTokens();
            assertEquals(MAIL, accounts.callGetUser().toBlocking().first().getMail());
        } finally {
            backend.stop();
        }
    }

    private static void assertRefused(AccountProvider accounts, LoginRequest login) {
        try {
            accounts.callLogin(login).toBlocking().first();
            // fail throws an AssertionError, which is not a RuntimeException, so a login that
            // succeeds is not swallowed by the catch below.
            fail("signed in with " + login.getPassword());
        } catch (RuntimeException e) {
            // The blocking call delivers the error wrapped in a RuntimeException, so the status is
            // read from the cause; 401 is the expected refusal.
            assertEquals(401, ((HttpException) e.getCause()).code());
        }
    }
}
