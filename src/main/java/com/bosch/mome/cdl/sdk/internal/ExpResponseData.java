/*
 * Holds one expected-response description: a positive or negative response type, mask and pattern
 * byte buffers, and an array of response ids. Equality and hashing cover all four fields and
 * compare the id arrays by content.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.Arrays;

public class ExpResponseData {
	
	/**
	 * These defaults remain only with the no-argument constructor: positive type, an empty id
	 * array, and mask and pattern built from the text "00".
	 */
	private ResponseType responseType = ResponseType.POSITIVE;
	private ByteBuffer2 maskData = new ByteBuffer2("00");
	private ByteBuffer2 patternData = new ByteBuffer2("00");
	private int[] responseIds = new int[0];

	/**
	 * The argument order is mask, ids, then pattern, which differs from the field order, and each
	 * argument is stored as given without a null check.
	 */
	public ExpResponseData (ResponseType responseType, ByteBuffer2 maskData, int[] responseIds, ByteBuffer2 patternData) {
		this.responseType = responseType;
		this.maskData = maskData;
		this.responseIds = responseIds;
		this.patternData = patternData;
	}
	
	public ExpResponseData() {
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((maskData == null) ? 0 : maskData.hashCode());
		result = prime * result + ((patternData == null) ? 0 : patternData.hashCode());
		result = prime * result + Arrays.hashCode(responseIds);
		result = prime * result + ((responseType == null) ? 0 : responseType.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ExpResponseData other = (ExpResponseData) obj;
		if (maskData == null) {
			if (other.maskData != null) {
				return false;
			}
		} else if (!maskData.equals(other.maskData)) {
			return false;
		}
		if (patternData == null) {
			if (other.patternData != null) {
				return false;
			}
		} else if (!patternData.equals(other.patternData)) {
			return false;
		}
		if (!Arrays.equals(responseIds, other.responseIds)) {
			return false;
		}
		if (responseType != other.responseType) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "ExpResponseData [responseType=" + responseType + ", maskData=" + maskData + ", responseIds=" + Arrays.toString(responseIds) + ", patternData=" + patternData + "]";
	}

	public enum ResponseType{
		POSITIVE,
		NEGATIVE
	}
}
