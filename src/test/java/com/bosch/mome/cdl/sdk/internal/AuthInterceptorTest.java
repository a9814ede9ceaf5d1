/*
 * Tests AuthInterceptor's login and token handling against a fake Interceptor.Chain (Backend)
 * instead of a network. Backend records every request and every token form body, answers the token
 * endpoint with a new numbered token, and answers 401 to any Authorization header that differs
 * from the token it issued last. setUp stores login credentials in the "encrypted" preferences the
 * interceptor reads, so each test starts with a stored login and no token. The tests then check
 * the order and content of Backend's recorded requests and the Token persisted in the same
 * preferences.
 */
package com.bosch.mome.cdl.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.account.Token;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The login token handling of AuthInterceptor, against a chain that answers like the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthInterceptorTest {
    /**
     * BASE ends with a slash, so BASE + "v1/..." gives a full path under rest/services/; Backend
     * recognises the token endpoint only by its path suffix.
     */
    private static final HttpUrl BASE = HttpUrl.parse("http://127.0.0.1:8080/rest/services/");

    private SharedPreferences encrypted;
    private ServerSelection serverSelection;

    /** Answers token requests with the next token, 401 to a wrong Authorization, 200 else. */
    private final class Backend implements Interceptor.Chain {
        /**
         * Every request passed to proceed, in call order and including token requests, so tests
         * can address calls by position.
         */
        final List<Request> requests = new ArrayList<>();
        /**
         * Only the token request bodies, read as UTF-8 text: forms.get(0) is the first login and
         * forms.get(1) the next token request.
         */
        final List<String> forms = new ArrayList<>();
        /**
         * Starts at 0 and counts issued tokens, so the first answer carries token1 and refresh1.
         */
        int tokens;
        /**
         * Null until the first token request; tests overwrite it to make Backend reject the token
         * the interceptor holds.
         */
        String validToken;
        /**
         * The request this chain hands the interceptor through request(); proceed receives
         * whatever the interceptor forwards instead.
         */
        final Request request;

        Backend(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            requests.add(request);
            if (request.url().encodedPath().endsWith("v1/oauth2/access_token")) {
                Buffer form = new Buffer();
                // Token requests are expected to carry a body; the form is copied so tests can
                // search it for grant type and parameters.
                request.body().writeTo(form);
                forms.add(form.readUtf8());
                // Pre-increment: the second token request yields "token2" with "refresh2".
                validToken = "token" + (++tokens);
                return response(request, 200, "{\"access_token\":\"" + validToken
                        + "\",\"refresh_token\":\"refresh" + tokens + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}");
            }
            String auth = request.header("Authorization");
            // A request without an Authorization header always passes; only a header that is
            // present but does not match validToken gets the 401.
            if (auth != null && !auth.equals("Bearer " + validToken)) {
                return response(request, 401, "{}");
            }
            return response(request, 200, "{}");
        }

        @Override
        public Connection connection() {
            // No connection exists; the interceptor is expected to work without one.
            return null;
        }
    }

    /**
     * Response.Builder needs a request, protocol, code and message, so a placeholder message is
     * set; the body is JSON.
     */
    private static Response response(Request request, int code, String json) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("x")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        encrypted = context.getSharedPreferences("encrypted", Context.MODE_PRIVATE);
        serverSelection = new ServerSelection(context.getSharedPreferences("user", Context.MODE_PRIVATE), BASE);
        LoginRequest login = new LoginRequest("driver@example.org", "secret");
        // Without stored credentials the interceptor would have nothing to log in with on the
        // first call.
        login.persist(encrypted, SerializationModule.WEB_SERVICE_GSON);
    }

    @Test
    public void firstCallLogsInWithStoredCredentialsAndSendsTheToken() throws IOException {
        AuthInterceptor interceptor = new AuthInterceptor(SerializationModule.WEB_SERVICE_GSON, encrypted, serverSelection);
        Backend backend = new Backend(new Request.Builder().url(BASE + "v1/cdl/currentAccount").build());

        // No token is stored yet, so a login is expected before the original call.
        Response response = interceptor.intercept(backend);

        assertEquals(200, response.code());
        // Exactly two calls: the token request, then the original request with the new token.
        assertEquals(2, backend.requests.size());
        assertEquals(BASE + "v1/oauth2/access_token", backend.requests.get(0).url().toString());
        assertTrue(backend.forms.get(0).contains("grant_type=password"));
        // The form is URL-encoded, so the '@' of the user name appears as %40.
        assertTrue(backend.forms.get(0).contains("username=driver%40example.org"));
        assertEquals("Bearer token1", backend.requests.get(1).header("Authorization"));
        // the token is kept for the next interceptor, e.g. after a restart
        assertEquals("token1", Token.retrieve(encrypted, SerializationModule.WEB_SERVICE_GSON).getAccessToken());
    }

    @Test
    public void rejectedTokenIsRefreshedOnceAndTheCallRetried() throws IOException {
        AuthInterceptor interceptor = new AuthInterceptor(SerializationModule.WEB_SERVICE_GSON, encrypted, serverSelection);
        Backend backend = new Backend(new Request.Builder().url(BASE + "v1/cdl/currentAccount").build());
        // The first call logs in and stores token1 and refresh1.
        interceptor.intercept(backend);
        // From now on Backend answers the stored token1 with 401.
        backend.validToken = "revoked";

        Response response = interceptor.intercept(backend);

        assertEquals(200, response.code());
        // The second token request uses the stored refresh token rather than logging in again with
        // the password.
        assertTrue(backend.forms.get(1).contains("grant_type=refresh_token"));
        assertTrue(backend.forms.get(1).contains("refresh_token=refresh1"));
        // The last recorded request is the retry of the original call, now carrying token2; the
        // 200 above comes from it.
        assertEquals("Bearer token2", backend.requests.get(backend.requests.size() - 1).header("Authorization"));
    }

    @Test
    public void callsMarkedXAuthNoGoWithoutTokenAndALoginAnswerIsKept() throws IOException {
        AuthInterceptor interceptor = new AuthInterceptor(SerializationModule.WEB_SERVICE_GSON, encrypted, serverSelection);
        // The request is marked with X-Auth "no", and its form is built by buildFormBody from the
        // stored login, as a login call would send it.
        Request login = new Request.Builder().url(BASE + "v1/oauth2/access_token").header("X-Auth", "no")
                .post(AuthInterceptor.buildFormBody(null, LoginRequest.retrieve(encrypted, SerializationModule.WEB_SERVICE_GSON)))
                .build();
        Backend backend = new Backend(login);

        interceptor.intercept(backend);

        // Only the request itself is forwarded: the interceptor adds no login of its own before
        // it.
        assertEquals(1, backend.requests.size());
        // The marker header is removed before the request goes on, and no token is added.
        assertNull(backend.requests.get(0).header("X-Auth"));
        assertNull(backend.requests.get(0).header("Authorization"));
        // The token in the answer to this login call is still persisted for later calls.
        assertEquals("token1", Token.retrieve(encrypted, SerializationModule.WEB_SERVICE_GSON).getAccessToken());
    }
}
