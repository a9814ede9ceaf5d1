/*
 * retrieve and persist make a round trip through a single string preference using the caller's
 * Gson. Only the @Expose fields are handled when that Gson is built with
 * excludeFieldsWithoutExposeAnnotation. The two permission helpers derive what trip data may be
 * kept from the triplog configuration alone.
 */
package com.bosch.mome.cdl.sdk.model.account;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.SyncObject;
import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * The logged-in user's account as the backend returns it from v1/cdl/currentAccount, stored
 * locally as JSON under one preference key.
 */
public class AccountBase extends SyncObject {
	/**
	 * retrieve and persist share this key, so any other writer of it must store the same JSON
	 * shape.
	 */
	private static final String CURRENT_ACCOUNT_KEY = "currentAccount";

	@Expose
	protected long accountId;
	@Expose
	protected String userId;
	@Expose
	protected String name;
	@Expose
	protected String mail;
	@Expose
	protected String preferredLanguage;
	@Expose
	protected boolean newsletterSubscription;
	/**
	 * This flag is not consulted by canUserHaveRoute or canUserHaveStartEnd, which look only at
	 * the triplog configuration.
	 */
	@Expose
	protected boolean gpsStorageAllowed;
	@Expose
	protected LifeviewConfiguration lifeviewConfiguration;
	@Expose
	protected TriplogConfiguration triplogConfiguration;
	@Expose
	protected boolean firstLogin;

	/**
	 * Retrieves the stored account, or null when none is stored.
	 */
	public static AccountBase retrieve(SharedPreferences preferences, Gson gson) {
		final String serialized = new StringPreference(preferences, CURRENT_ACCOUNT_KEY, null).get();
		// Each call parses a fresh instance, so changes to a returned account are lost unless
		// persist is called.
		return serialized == null ? null : gson.fromJson(serialized, AccountBase.class);
	}

	public void persist(SharedPreferences preferences, Gson gson) {
		// This overwrites any stored account. Because serialization uses AccountBase.class, a
		// subclass instance such as AccountCreateRequest is written with only the fields of
		// AccountBase and its superclasses, so its password is not stored.
		new StringPreference(preferences, CURRENT_ACCOUNT_KEY, null).set(gson.toJson(this, AccountBase.class));
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPreferredLanguage() {
		return preferredLanguage;
	}

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public boolean isNewsletterSubscription() {
		return newsletterSubscription;
	}

	public void setNewsletterSubscription(boolean newsletterSubscription) {
		this.newsletterSubscription = newsletterSubscription;
	}

	public boolean isGpsStorageAllowed() {
		return gpsStorageAllowed;
	}

	public void setGpsStorageAllowed(boolean gpsStorageAllowed) {
		this.gpsStorageAllowed = gpsStorageAllowed;
	}

	public LifeviewConfiguration getLifeviewConfiguration() {
		return lifeviewConfiguration;
	}

	public void setLifeviewConfiguration(LifeviewConfiguration lifeviewConfiguration) {
		this.lifeviewConfiguration = lifeviewConfiguration;
	}

	public TriplogConfiguration getTriplogConfiguration() {
		return triplogConfiguration;
	}

	public void setTriplogConfiguration(TriplogConfiguration triplogConfiguration) {
		this.triplogConfiguration = triplogConfiguration;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	/**
	 * Routes may be stored only when trip logging and routes are both allowed; an account without a
	 * triplog configuration keeps the defaults, which allow everything.
	 */
	public boolean canUserHaveRoute() {
		// Both flags must hold. For example, isAllowed true and isRouteAllowed false gives false.
		return triplogConfiguration == null
				|| (triplogConfiguration.isAllowed() && triplogConfiguration.isRouteAllowed());
	}

	/**
	 * Same rule as canUserHaveRoute, but checking the start and end permission: a missing
	 * configuration allows it, otherwise isAllowed and isStartEndAllowed must both be true.
	 */
	public boolean canUserHaveStartEnd() {
		return triplogConfiguration == null
				|| (triplogConfiguration.isAllowed() && triplogConfiguration.isStartEndAllowed());
	}
}
