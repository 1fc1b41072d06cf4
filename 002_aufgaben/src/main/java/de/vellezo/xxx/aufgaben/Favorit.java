/*
 * Transfer object for one favourite link between a user and a task group. It is filled by
 * FavoritEntity.toFavorit, and FavoritEntity.fromFavorit reads only aufgabenGruppeId from it.
 */
package de.vellezo.xxx.aufgaben;

import java.util.UUID;

public class Favorit {

	private UUID favoritId;
	private UUID userId;
	private UUID aufgabenGruppeId;

	public UUID getFavoritId() {
		return favoritId;
	}

	public void setFavoritId(UUID favoritId) {
		this.favoritId = favoritId;
	}

	public UUID getUserId() {
		return userId;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}

	public UUID getAufgabenGruppeId() {
		return aufgabenGruppeId;
	}

	public void setAufgabenGruppeId(UUID aufgabenGruppeId) {
		this.aufgabenGruppeId = aufgabenGruppeId;
	}
}
