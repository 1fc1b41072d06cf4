/*
 * Transfer object for a task: short text, full text, level and the id of its group. AufgabeEntity
 * fills it when reading and reads the texts and level from it when creating.
 */
package de.vellezo.xxx.aufgaben;

import java.util.UUID;

public class Aufgabe {

	private UUID aufgabeId;
	private String kurzText;
	private String text;
	private Integer level;
	/**
	 * Only the id of the group, filled from the entity's group; AufgabeEntity.create ignores it.
	 */
	private UUID gruppeId;

	public UUID getAufgabeId() {
		return aufgabeId;
	}

	public void setAufgabeId(UUID aufgabeId) {
		this.aufgabeId = aufgabeId;
	}

	public String getKurzText() {
		return kurzText;
	}

	public void setKurzText(String kurzText) {
		this.kurzText = kurzText;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public UUID getGruppeId() {
		return gruppeId;
	}

	public void setGruppeId(UUID gruppeId) {
		this.gruppeId = gruppeId;
	}
}
