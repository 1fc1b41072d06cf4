package de.vellezo.xxx.framework.request;

import java.util.UUID;

/**
 * Der Benutzer, wie ihn der User-Service liefert.
 */
public class User {

	private UUID userId;

	public UUID getUserId() {
		return userId;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}
}
