/*
 * Maps table strafe to and from the Strafe DTO. create builds a new, not yet persisted entity from
 * a DTO plus a group the caller already loaded. toStrafe goes the other way and replaces the group
 * object with its id.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.XXXEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

@Entity
@Table(name = "strafe")
public class StrafeEntity implements XXXEntity {

	@Id
	@Column
	private UUID strafeId;
	@Column
	private String kurzText;
	@Column
	private String text;
	@Column
	private Integer level;
	@ManyToOne
	private AufgabenGruppeEntity aufgabenGruppe;

	public UUID getStrafeId() {
		return strafeId;
	}

	public Strafe toStrafe() {
		Strafe strafe = new Strafe();
		strafe.setStrafeId(strafeId);
		strafe.setKurzText(kurzText);
		strafe.setText(text);
		strafe.setLevel(level);
		// The group must be set; a null aufgabenGruppe makes this line throw NullPointerException.
		strafe.setGruppeId(aufgabenGruppe.getGruppenId());
		return strafe;
	}

	public static StrafeEntity create(Strafe strafe, AufgabenGruppeEntity aufgabenGruppe) {
		StrafeEntity entity = new StrafeEntity();
		// The id is generated here, so any strafeId in the incoming DTO is ignored.
		entity.strafeId = UUID.randomUUID();
		entity.kurzText = strafe.getKurzText();
		entity.text = strafe.getText();
		entity.level = strafe.getLevel();
		entity.aufgabenGruppe = aufgabenGruppe;
		return entity;
	}
}
