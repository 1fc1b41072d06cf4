/*
 * JPA entity for the sperre table that ties each lock to one group and converts between its stored
 * form and the Sperre transfer object.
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
@Table(name = "sperre")
public class SperreEntity implements XXXEntity {

	@Id
	@Column
	private UUID sperreId;
	@Column
	private String kurzText;
	@Column
	private String text;
	@Column
	private Integer minutenVon;
	@Column
	private String sperreFuer;
	/**
	 * No cascade is set, so saving a lock does not save its group.
	 */
	@ManyToOne
	private AufgabenGruppeEntity aufgabenGruppe;

	public UUID getSperreId() {
		return sperreId;
	}

	public Sperre toSperre() {
		Sperre sperre = new Sperre();
		sperre.setSperreId(sperreId);
		sperre.setKurzText(kurzText);
		sperre.setText(text);
		sperre.setMinutenVon(minutenVon);
		sperre.setSperreFuer(sperreFuer);
		// A lock without a group makes this line throw NullPointerException.
		sperre.setGruppeId(aufgabenGruppe.getGruppenId());
		return sperre;
	}

	public static SperreEntity create(Sperre sperre, AufgabenGruppeEntity aufgabenGruppe) {
		SperreEntity entity = new SperreEntity();
		// Always a new random id; sperreId and gruppeId of the given Sperre are ignored, and the
		// group comes from the parameter.
		entity.sperreId = UUID.randomUUID();
		entity.kurzText = sperre.getKurzText();
		entity.text = sperre.getText();
		entity.minutenVon = sperre.getMinutenVon();
		entity.sperreFuer = sperre.getSperreFuer();
		entity.aufgabenGruppe = aufgabenGruppe;
		return entity;
	}
}
