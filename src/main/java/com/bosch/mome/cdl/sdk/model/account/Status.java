/*
 * Holds a single status string, null until setStatus is called or JSON fills it.
 */
package com.bosch.mome.cdl.sdk.model.account;

import com.google.gson.annotations.Expose;

/**
 * A plain status answer; a local logout emits an empty one.
 */
public class Status {
	@Expose
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
