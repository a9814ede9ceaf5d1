/*
 * A Document whose content type is fixed to image/png; id, path and document URL start as null.
 */
package com.bosch.mome.cdl.sdk.model.account;

public class Image extends Document {

	public Image(String userId, String content) {
		super(userId, content, "image/png");

	}

}
