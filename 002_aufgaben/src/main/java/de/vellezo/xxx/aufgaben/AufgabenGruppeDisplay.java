/*
 * Reduced view of a task group without its child lists, built by
 * AufgabenGruppeEntity.toAufgabenGruppeDisplay and collected into AufgabenGruppeList by the
 * listing endpoints, so a listing does not convert the child collections of every group.
 */
package de.vellezo.xxx.aufgaben;

import java.util.UUID;

public class AufgabenGruppeDisplay {

	private UUID gruppenId;
	private String name;
	private String beschreibung;
	private UUID userId;
	private boolean privateGruppe;
	/**
	 * Image as Base64 text, encoded from the entity's byte column.
	 */
	private String bild;
	private String von;

	public UUID getGruppenId() {
		return gruppenId;
	}

	public void setGruppenId(UUID gruppenId) {
		this.gruppenId = gruppenId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBeschreibung() {
		return beschreibung;
	}
	
	public void setBeschreibung(String beschreibung) {
		this.beschreibung = beschreibung;
	}

	public UUID getUserId() {
		return userId;
	}

	public void setUserId(UUID userId) {
		this.userId = userId;
	}

	public boolean isPrivateGruppe() {
		return privateGruppe;
	}

	public void setPrivateGruppe(boolean privateGruppe) {
		this.privateGruppe = privateGruppe;
	}

	public void setBild(String bild) {
		this.bild = bild;
	}

	public String getBild() {
		return bild;
	}

	public String getVon() {
		return von;
	}

	public void setVon(String von) {
		this.von = von;
	}
	
}
