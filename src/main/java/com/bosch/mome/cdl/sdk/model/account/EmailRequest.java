/*
 * Carries a new mail address, set only at construction, and its account id, which stays 0 until
 * setAccountId is called; getEmail reads the field mail.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

/**
 * Body of the account's change-mail calls: the account it applies to and the new mail.
 */
public class EmailRequest {
	@Expose
	private long accountId;
	@Expose
	private String mail;

	public EmailRequest(String mail) {
		this.mail = mail;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getEmail() {
		return mail;
	}
}
