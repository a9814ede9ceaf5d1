/*
 * Carries a new password, set only at construction, and its account id, which stays 0 until
 * setAccountId is called.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

/**
 * Body of the account's change-password calls: the account it applies to and the new password.
 */
public class PasswordRequest {
	@Expose
	private long accountId;
	@Expose
	private String password;

	public PasswordRequest(String password) {
		this.password = password;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getPassword() {
		return password;
	}
}
