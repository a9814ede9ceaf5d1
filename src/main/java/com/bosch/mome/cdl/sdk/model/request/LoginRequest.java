/*
 * Stores credentials as one JSON string under a single preferences key and loads them back, using
 * the SharedPreferences and Gson instances the caller passes in. persist() writes the whole
 * object, loggedSuccessfully included, and a later persist() replaces the earlier entry.
 * retrieve() rebuilds it from that string.
 */
package com.bosch.mome.cdl.sdk.model.request;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * The user's credentials, kept in the encrypted preferences so that the token can be fetched again
 * without asking the user.
 */
public class LoginRequest {
	/**
	 * Static, so Gson skips it during serialization; it is the key that both persist and retrieve
	 * use.
	 */
	private static final String LOGIN_REQUEST_KEY = "loginRequest";

	@Expose
	private String login;
	@Expose
	private String password;
	@Expose
	private boolean loggedSuccessfully;

	/**
	 * No-arg constructor used by Gson and by callers that fill the fields through setters.
	 */
	public LoginRequest() {
	}

	public LoginRequest(String login, String password) {
		this.login = login;
		this.password = password;
	}

	/**
	 * Retrieves the stored credentials, or null when none are stored.
	 */
	public static LoginRequest retrieve(SharedPreferences encryptedPreferences, Gson gson) {
		final String serialized = new StringPreference(encryptedPreferences, LOGIN_REQUEST_KEY, null).get();
		// Returns null when nothing is stored; malformed JSON under the key makes Gson throw
		// JsonSyntaxException.
		return serialized == null ? null : gson.fromJson(serialized, LoginRequest.class);
	}

	public void persist(SharedPreferences encryptedPreferences, Gson gson) {
		// StringPreference writes with apply(), so a retrieve() right after this call already sees
		// the new JSON.
		new StringPreference(encryptedPreferences, LOGIN_REQUEST_KEY, null).set(gson.toJson(this, LoginRequest.class));
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLoggedSuccessfully() {
		return loggedSuccessfully;
	}

	public void setLoggedSuccessfully(boolean loggedSuccessfully) {
		this.loggedSuccessfully = loggedSuccessfully;
	}
}
