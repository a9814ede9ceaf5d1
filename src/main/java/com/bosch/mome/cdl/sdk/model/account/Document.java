/*
 * Models a user document and keeps at most one copy in SharedPreferences as Gson JSON. retrieve,
 * persist and clean all use the key "document", so each persist replaces the previous document and
 * clean removes it. Callers pass in the SharedPreferences and the Gson instance, so the JSON shape
 * depends on how that Gson is configured.
 */
package com.bosch.mome.cdl.sdk.model.account;

import android.content.SharedPreferences;

import com.bosch.mome.cdl.sdk.model.prefs.StringPreference;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.internal.Primitives;

import java.io.StringReader;

public class Document {

	@Expose
	private String userId;
	@Expose
	private Long id = null;
	@Expose
	private String path;
	@Expose
	private String content;
	@Expose
	private String contentType;
	@Expose
	private String documentUrl;

	public Document(String userId, Long id, String path, String content,
			String contentType, String documentUrl) {
		super();
		this.id = id;
		this.path = path;
		this.content = content;
		this.contentType = contentType;
		this.documentUrl = documentUrl;
		this.userId = userId;
	}

	/**
	 * Do not instantiate the object directly, use retrieve method.
	 * 
	 */
	public Document() {
		super();
	}

	/**
	 * id, path and documentUrl stay null; they are set later through their setters.
	 */
	public Document(String userId, String content, String contentType) {
		this(userId, null, null, content, contentType, null);
	}

	/**
	 * Returns null when nothing is stored. Primitives.wrap returns a non-primitive class as is, so
	 * the cast only checks that the object is a Document.
	 */
	public static Document retrieve(SharedPreferences preferences, Gson gson) {
		final StringPreference pref = new StringPreference(preferences,
				"document", null);
		final String serialized = pref.get();
		final Document document = serialized == null ? null : gson.fromJson(
				new StringReader(serialized), Document.class);
		// Whatever class was persisted, the stored JSON is read back as a plain Document.
		return Primitives.wrap(Document.class)
				.cast(document);
	}

	public static void clean(SharedPreferences preferences) {
		final StringPreference pref = new StringPreference(preferences,
				"document", null);
		pref.set(null);
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String document) {
		this.content = document;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDocumentUrl() {
		return documentUrl;
	}

	public void setDocumentUrl(String documentUrl) {
		this.documentUrl = documentUrl;
	}

	public void persist(SharedPreferences preferences, Gson gson) {
		final StringPreference pref = new StringPreference(preferences,
				"document", null);
		// Serializes with the runtime class, so an Image is written with its own class's fields
		// under the same key.
		pref.set(gson.toJson(this, this.getClass()));
	}

}
