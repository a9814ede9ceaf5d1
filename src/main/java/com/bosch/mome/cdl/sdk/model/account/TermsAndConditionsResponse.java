/*
 * Gson model holding a terms and conditions text together with the locale it belongs to; both
 * fields are filled from JSON keys with the same names.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

public class TermsAndConditionsResponse {

	@Expose
	protected String locale;
	@Expose
	protected String termsAndConditionsText;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String value) {
		this.locale = value;
	}

	public String getTermsAndConditionsText() {
		return termsAndConditionsText;
	}

	public void setTermsAndConditionsText(String value) {
		this.termsAndConditionsText = value;
	}

}
