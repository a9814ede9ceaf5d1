/*
 * OAuth token model, stored as Gson JSON in SharedPreferences under a single key. It is filled
 * from a server response, whose snake_case keys map to the fields. persist then works out a local
 * expiry second and saves it. retrieve reads the token back, isExpired compares that second with
 * the clock, setExpired forces a token to count as expired, and clean removes it.
 */
package com.bosch.mome.cdl.sdk.model.account;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;

import java.io.StringReader;

public class Token {
	private static final String OAUTH_TOKEN_KEY = "oauthToken";
	
	@Expose
	@SerializedName("access_token")
	private String accessToken;

	@Expose
	@SerializedName("refresh_token")
	private String refreshToken;

	@Expose
	@SerializedName("token_type")
	private String tokenType;
	@Expose
	@SerializedName("expires_in")
	private Integer expiresIn;
	@Expose
	private long expiredTimestamp;
	private String scope;

	/**
	 * Retrieves the stored Token
	 */
	public static Token retrieve(SharedPreferences encryptedPreferences, Gson gson) {
		// Returns null when nothing is stored, and also when the stored JSON is the literal null
		// that setExpired writes.
		final StringPreference pref = new StringPreference(encryptedPreferences,
				OAUTH_TOKEN_KEY, null);
		final String serialized = pref.get();
		final Token token = serialized == null ? null : gson.fromJson(
				new StringReader(serialized), Token.class);

		return Primitives.wrap(Token.class)
				.cast(token);
	}
	
	public static void clean(SharedPreferences encryptedPreferences) {
		final StringPreference pref = new StringPreference(encryptedPreferences,
				OAUTH_TOKEN_KEY, null);
		pref.set(null);
	}

	public static void setExpired(SharedPreferences encryptedPreferences, Gson gson) {
		final StringPreference pref = new StringPreference(encryptedPreferences,
				OAUTH_TOKEN_KEY, null);
		// Setting the expiry to 0 makes isExpired return true at the next check.
		final Token token = retrieve(encryptedPreferences, gson);
		if (token != null) {
			token.expiredTimestamp = 0;
		}
		// With no stored token, the JSON literal "null" is written, and a later retrieve reads it
		// back as null.
		pref.set(token == null ? gson.toJson(JsonNull.INSTANCE)
				: gson.toJson(token, token.getClass()));
	}
	
	public String getAccessToken() {
		return this.accessToken;
	}

	/**
	 * expiresIn must be set, usually from the server response, or intValue throws.
	 */
	public void persist(SharedPreferences encryptedPreferences, Gson gson) {
		// expiry is set to a small fraction of the server lifetime (in seconds)
		final int mExpiredTime = (int) (expiresIn.intValue() * 0.08d);
		final long currentMills = System.currentTimeMillis();
		// Stored in epoch seconds, the same unit isExpired compares against.
		this.expiredTimestamp = mExpiredTime + (currentMills / 1000);
		final StringPreference pref = new StringPreference(encryptedPreferences,
				OAUTH_TOKEN_KEY, null);
		pref.set(gson.toJson(this, this.getClass()));
	}

	public boolean isExpired() {
		// Counts as expired once the stored second is reached; a zero value from setExpired is
		// always expired.
		return expiredTimestamp <= System.currentTimeMillis() / 1000;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getTokenType() {
		return tokenType;
	}

}
