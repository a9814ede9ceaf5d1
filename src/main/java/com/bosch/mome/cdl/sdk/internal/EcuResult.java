/*
 * Pairs an ECU response with its decoded data and marks it as positive, negative or invalid,
 * depending on which constructor builds it. The negative form also carries response info. The
 * invalid form carries the exception, and isError reports true for both of these forms.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.ArrayList;

public class EcuResult {

	EcuResponse ecuResponse;
	ParamTree data;
	private ResponseType type;
	ArrayList negResponseInfoList;
	private DiagnosticException4 exceptionWhenInvalid;
	
	public EcuResult(EcuResponse ecuResponse, ParamTree data) {
		this.ecuResponse = ecuResponse;
		this.data = data;
		type = ResponseType.POSITIVE_RESPONSE;
	}

	public EcuResult(EcuResponse ecuResponse, ParamTree data,
			ArrayList negResponseInfoList) {
		this.ecuResponse = ecuResponse;
		this.data = data;
		this.negResponseInfoList = negResponseInfoList;
		type = ResponseType.NEGATIVE_RESPONE;
	}
	
	public EcuResult(EcuResponse ecuResponse,
			DiagnosticException4 exceptionWhenInvalid) {
		this.ecuResponse = ecuResponse;
		this.exceptionWhenInvalid = exceptionWhenInvalid;
		// Invalid results hold ParamTree.nil() rather than null, so data is non-null whenever a
		// non-null tree is passed to the other constructors.
		data = ParamTree.nil();
		type = ResponseType.INVALID_RESPONSE;
	}

	public final boolean isError() {
		// POSITIVE_RESPONSE is the only type that is not an error.
		return ResponseType.NEGATIVE_RESPONE.equals(type) || ResponseType.INVALID_RESPONSE.equals(type);
	}
	
	@Override
	public String toString() {
		return "EcuResult [ecuResponse=" + ecuResponse + ", data=" + data
				+ ", negResponseInfoList=" + negResponseInfoList
				+ ", exceptionWhenInvalid=" + exceptionWhenInvalid + ", type="
				+ type + "]";
	}
	
	public enum ResponseType {
		POSITIVE_RESPONSE, NEGATIVE_RESPONE, INVALID_RESPONSE;
	}
	
}
