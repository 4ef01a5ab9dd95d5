/*
 * Holds one app request as read from a response: the constructor stores the given strings and
 * parses dateString into createdAt once. Only hidden and selected can change after construction,
 * and identity depends on id alone.
 */
package com.velvivia.catchmyberry.facebook.requests;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App request data object.
 */
public final class AppRequest {
	/**
	 * A single formatter shared by every instance; the trailing Z pattern letter expects a numeric
	 * zone offset such as +0000.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

	public final String id;
	// Request data
	public final String senderId;
	public final String recipientId;
	public final String type;
	public final Date createdAt;
	public final String title;
	public final String message;
	public final String imageUrl;
	public final String dateString;
	public final String senderName;
	// Request status
	public boolean hidden;
	public boolean selected;

	public AppRequest(String id, String message, String type, String dateString, String recipientId, String title, String imageUrl,
			String senderName) {
		this.id = id;
		// The sender's id is what imageUrl holds (from.id in RequestJson).
		this.senderId = imageUrl;
		this.senderName = senderName;
		this.type = type;
		this.dateString = dateString;
		this.message = message;
		this.title = title;
		this.imageUrl = imageUrl;
		this.recipientId = recipientId;

		// Parse date
		Date date = null;
		// On a ParseException the stack trace is printed and createdAt stays null, so readers of
		// createdAt must allow for null.
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.createdAt = date;
	}

	/**
	 * Get if this request is incoming.
	 * @return incoming
	 */
	public final boolean isIncoming() {
		// Calling equals on the constant means a null type gives false instead of throwing.
		return "1".equals(type) || "3".equals(type);
	}

	/**
	 * Get if this request is outgoing.
	 * @return outgoing
	 */
	public final boolean isOutgoing() {
		// A type outside "1" to "4", or null, makes the request neither incoming nor outgoing.
		return "2".equals(type) || "4".equals(type);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}

		AppRequest that = (AppRequest) o;

		// Equality rests on id only, so two requests with the same id but different fields are
		// equal, and two with null ids are equal too.
		return !(id != null ? !id.equals(that.id) : that.id != null);
	}

	@Override
	public final int hashCode() {
		// Kept consistent with equals by hashing only id, with 0 for a null id.
		return id != null ? id.hashCode() : 0;
	}
}
