/*
 * Carries a Strafe as JSON. The group appears only as gruppeId: StrafeEntity.toStrafe fills it
 * from the entity's group, and StrafeEntity.create ignores it in favour of the group the caller
 * passes.
 */
package de.vellezo.xxx.aufgaben;

import java.util.UUID;

public class Strafe {

	private UUID strafeId;
	private String kurzText;
	private String text;
	private Integer level;
	private UUID gruppeId;

	public UUID getStrafeId() {
		return strafeId;
	}

	public void setStrafeId(UUID strafeId) {
		this.strafeId = strafeId;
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
