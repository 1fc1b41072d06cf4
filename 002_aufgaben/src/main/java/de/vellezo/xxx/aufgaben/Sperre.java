/*
 * Transfer object for a lock: short and full text, minutenVon, the sperreFuer text and its group
 * id. SperreEntity fills it when reading and reads the texts and values from it when creating.
 */
package de.vellezo.xxx.aufgaben;

import java.util.UUID;

public class Sperre {

	private UUID sperreId;
	private String kurzText;
	private String text;
	/**
	 * Stored as given; the seeded locks use 60 and 120.
	 */
	private Integer minutenVon;
	private String sperreFuer;
	/**
	 * Set only when converting from an entity; SperreEntity.create ignores it, as it ignores
	 * sperreId.
	 */
	private UUID gruppeId;

	public UUID getSperreId() {
		return sperreId;
	}

	public void setSperreId(UUID sperreId) {
		this.sperreId = sperreId;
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

	public Integer getMinutenVon() {
		return minutenVon;
	}

	public void setMinutenVon(Integer minutenVon) {
		this.minutenVon = minutenVon;
	}

	public String getSperreFuer() {
		return sperreFuer;
	}

	public void setSperreFuer(String sperreFuer) {
		this.sperreFuer = sperreFuer;
	}

	public UUID getGruppeId() {
		return gruppeId;
	}

	public void setGruppeId(UUID gruppeId) {
		this.gruppeId = gruppeId;
	}
}
