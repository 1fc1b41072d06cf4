/*
 * JPA mapping of table favorit, where each row links a user id to a task group id through plain
 * UUID columns rather than a relationship. toFavorit copies all three fields out, and fromFavorit
 * builds a new row.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.XXXEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.UUID;

@Entity
@Table(name = "favorit")
public class FavoritEntity implements XXXEntity {

	@Id
	@Column
	private UUID favoritId;
	@Column
	private UUID userId;
	@Column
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
	
	public Favorit toFavorit() {
		Favorit favorit = new Favorit();
		favorit.setAufgabenGruppeId(aufgabenGruppeId);
		favorit.setFavoritId(favoritId);
		favorit.setUserId(userId);
		return favorit;
	}
	
	
	/**
	 * Generates a fresh id and takes the owner from the userId argument instead of the incoming
	 * object; any favoritId or userId sent in favorit is ignored.
	 */
	public static FavoritEntity fromFavorit(Favorit favorit, UUID userId) {
		FavoritEntity entity = new FavoritEntity();
		entity.setFavoritId(UUID.randomUUID());
		entity.setAufgabenGruppeId(favorit.getAufgabenGruppeId());
		entity.setUserId(userId);
		return entity;
	}
}
