package com.bosch.mome.cdl.sdk.internal;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.account.Token;
import com.bosch.mome.cdl.sdk.model.request.LoginRequest;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.io.IOException;
import java.io.StringReader;

import lombok.SneakyThrows;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.internal.util.RxRingBuffer;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;

/**
 * {@link Interceptor} that is responsible for handling the {@code Authorization} header value for an {@link okhttp3.Call}.
 */
public class AuthInterceptor implements Interceptor {

    private final Gson gson;
    private final SharedPreferences preferences;
    volatile Observable<Response> pendingLogin = null;
    private Token token;
    private final ServerSelection endpoints;

    public AuthInterceptor(Gson gson, SharedPreferences preferences, ServerSelection endpoints) {

        this.gson = gson;
        this.preferences = preferences;
        // May be null when no token has been persisted yet.
        token = Token.retrieve(preferences, gson);
        this.endpoints = endpoints;
    }

    /**
     * Returns a form-encoded request body for the refresh token endpoint, depending on the presence of
     * the {@link Token}.
     *
     * @param existingToken If there's an existing token and therefore a refresh request to be issued.
     * @return A {@link okhttp3.RequestBody RequestBody} that contains various form parameter.
     */
    public static FormBody buildFormBody(Token existingToken, LoginRequest loginRequest) {
        // With no token, the request uses a password grant built from loginRequest, which must
        // then be non-null. With a token, it uses a refresh_token grant built from that token's
        // refresh token.
        if (existingToken == null) {
            FormBody.Builder builder = new FormBody.Builder().add("grant_type", "password").add("client_id","<client-id>")
                    .add("client_secret","<client-secret>").add("username", loginRequest.getLogin())
                    .add("password", loginRequest.getPassword());
            return builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder().add("grant_type", "refresh_token").add("client_id","<client-id>")
                    .add("client_secret","<client-secret>").add("refresh_token", existingToken.getRefreshToken());
            return builder.build();
        }
    }

    /**
     * Handles the authentication for the given {@link okhttp3.Call}.
     * <ul>
     * <li>Unless the {@code X-Auth} header is {@code no}, the call is made with the {@code Authorization}
     * header of the {@link Token}; a missing or expired token is fetched first.</li>
     * <li>If such a call results in a statuscode of {@code 401} the token is refreshed and the call
     * retried once.</li>
     * <li>Without a token, the token request uses the {@link LoginRequest} stored in the
     * {@link SharedPreferences} of the host application.</li>
     * </ul>
     *
     * @param chain The call that is being executed.
     * @return The {@link Response} of the given call.
     * @throws IOException Refer to the contract of {@link okhttp3.Call Call}.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // requests to hosts starting with "maps" are passed on unchanged
        if (request.url().host().startsWith("maps")) {
            return chain.proceed(request);
        }

        // Token auth applies unless X-Auth is exactly "no". A missing X-Auth header also counts as
        // needing auth.
        final boolean needTokenAuth = (hasAuthHeader(request.headers(), "X-Auth"));

        final Request initialRequest;

        if (needTokenAuth) {
            if (token == null || token.isExpired())
            {
                // parseToken might return null if the fetchToken call returns something else than
                // a 200
                token = parseToken(fetchToken(chain, request, token));
                // If the fetch fails, token stays null. addAuthHeader then sends the request
                // without Authorization, and the server's 401 triggers one more fetch below.
                if (token != null)
                    token.persist(preferences, gson);
            }
            initialRequest = addAuthHeader(request);
        } else {
            // X-Auth is stripped so it is never sent to the server.
            initialRequest = removeAuthHeader(request);
        }

        final Response firstResponse = chain.proceed(initialRequest);

        //additional check for expiration
        if (firstResponse.code() == 401) {
            if (needTokenAuth) {
                firstResponse.close();
                token = parseToken(fetchToken(chain, initialRequest, token));
                if (token != null)
                    token.persist(preferences, gson);
                return chain.proceed(addAuthHeader(initialRequest));
            } else {
                return firstResponse;
            }
        } else {
            // A successful call made without token auth that carries a token, such as a login, is
            // captured so later calls reuse it. The test matches the one in parseToken.
            if (firstResponse.code() == 200 && !needTokenAuth && firstResponse.request().url().toString().contains("access_token")) {
                token = parseToken(firstResponse.newBuilder().body(firstResponse.peekBody(Long.MAX_VALUE)).build());
                if (token != null)
                    token.persist(preferences, gson);
            }
            return firstResponse;
        }
    }

    /**
     * Adds the {@code Authorization} header to the given {@link Request}.
     *
     * @param request The {@link Request} that should include the {@code Authorization} header.
     * @return The modified {@link Request}
     */
    private Request addAuthHeader(Request request) {
        // Without a valid token, the request goes out unchanged rather than failing here.
        if (token == null || token.isExpired()) {
            return request;
        }
        Request.Builder builder = request.newBuilder().header("Authorization", token.getTokenType() + " " + token.getAccessToken()) //$NON-NLS-1$ //$NON-NLS-2$
                .header("Encoding", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
        return builder.build();
    }

    private static boolean hasAuthHeader(Headers headers, String header) {
        return !"no".equals(headers.get(header));
    }

    private static Request removeAuthHeader(Request request) {
        Request.Builder builder = request.newBuilder();
        builder.removeHeader("X-Auth");
        return builder.build();
    }

    /**
     * Tries to deserialize the {@link Response} to the associated {@link Token}.
     *
     * @param response ought to be a valid refresh token response.
     * @return A newly deserialized {@link Token}, or {@code null} if the response is not a token response.
     * @throws IOException
     */
    private Token parseToken(Response response) throws IOException {
        // Any non-200 response, a response that fails the "access_token" check, or a null response
        // yields null instead of an exception.
        if (response == null || response.code() != 200 || !response.request().url().toString().contains("access_token"))
            return null;
        String body = response.body().string();
        Object refreshedToken = body == null ? null : gson.fromJson(new StringReader(body),Token.class);
        return Primitives.wrap(Token.class).cast(refreshedToken);
    }

    /**
     * SneakyThrows lets the checked IOException rethrown below leave this method without a throws
     * clause.
     */
    @SneakyThrows
    private Response fetchToken(final Chain chain, final Request request, final Token token) {
        // Concurrent callers that arrive while a token call is pending share that call instead of
        // issuing another. The call is shared through a published, reference-counted observable.
        final Observable<Response> login;
        synchronized (this) {
        if (pendingLogin == null) {
            // A stored login is read only when there is no token to refresh.
            final LoginRequest loginRequest = token == null ? LoginRequest.retrieve(preferences, gson) : null;
            final Request.Builder tokenRequestBuilder = request.newBuilder();
            final HttpUrl.Builder tokenUrl = HttpUrl.parse(
                    endpoints.currentUrl()
                            + "v1/oauth2/access_token").newBuilder();
            tokenUrl.query(null);
            tokenRequestBuilder.url(tokenUrl.build());
            final Request.Builder postBuilder = tokenRequestBuilder.method("POST", buildFormBody(token, loginRequest))
                    .header("Accept", "*/*");
            final Request tokenRequest = postBuilder.build();
            ConnectableObservable<Response> published = Observable.just(tokenRequest).flatMap(tokenCall -> {
                try {
                    return Observable.just(chain.proceed(tokenCall));
                } catch (IOException e) {
                    return Observable.<Response>error(e);
                }
            }).publish();
            this.pendingLogin = published.refCount();

        }
        login = pendingLogin;
        }
        // Lambdas cannot assign local variables, so the callbacks write into one-element arrays.
        final Response[] toReturn = new Response[1];
        final IOException[] exception = new IOException[]{null};

        login.observeOn(Schedulers.immediate(), RxRingBuffer.SIZE).subscribe(
                response -> toReturn[0] = response,
                error -> {
                    // Clearing pendingLogin on error or completion makes the next fetch build a
                    // new token request.
                    pendingLogin = null;
                    // Errors that are not IOExceptions are wrapped, so intercept only ever throws
                    // IOException.
                    exception[0] = error instanceof IOException ? (IOException) error : new IOException(error);
                },
                () -> pendingLogin = null);

        if (exception[0] != null) {
            throw exception[0];
        }
        // Null if no response arrived. parseToken treats that as "no token".
        return toReturn[0];
    }


}
