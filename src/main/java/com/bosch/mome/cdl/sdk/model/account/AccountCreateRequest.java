/*
 * Adds the password and the terms flag to the inherited account fields. Both are @Expose, so an
 * Expose-only Gson sends them together with those fields.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

/**
 * Body of v1/cdl/acc: the new account's data plus the password it logs in with.
 */
public class AccountCreateRequest extends AccountBase {
	@Expose
	private String password;
	@Expose
	private boolean termsAndConditionsAccepted;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isTermsAndConditionsAccepted() {
		return termsAndConditionsAccepted;
	}

	public void setTermsAndConditionsAccepted(boolean termsAndConditionsAccepted) {
		this.termsAndConditionsAccepted = termsAndConditionsAccepted;
	}
}
