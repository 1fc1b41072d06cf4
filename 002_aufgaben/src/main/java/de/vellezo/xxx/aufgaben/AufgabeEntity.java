/*
 * JPA entity for the aufgabe table that links each task to one group and converts between its
 * stored form and the Aufgabe transfer object.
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
@Table(name = "aufgabe")
public class AufgabeEntity implements XXXEntity {

	@Id
	@Column
	private UUID aufgabeId;
	@Column
	private String kurzText;
	@Column
	private String text;
	@Column
	private Integer level;
	/**
	 * No cascade is set, so saving a task does not save its group.
	 */
	@ManyToOne
	private AufgabenGruppeEntity aufgabenGruppe;

	public UUID getAufgabeId() {
		return aufgabeId;
	}

	public Aufgabe toAufgabe() {
		Aufgabe aufgabe = new Aufgabe();
		aufgabe.setAufgabeId(aufgabeId);
		aufgabe.setKurzText(kurzText);
		aufgabe.setText(text);
		aufgabe.setLevel(level);
		// Needs a group: with a null aufgabenGruppe this line throws NullPointerException.
		aufgabe.setGruppeId(aufgabenGruppe.getGruppenId());
		return aufgabe;
	}

	public static AufgabeEntity create(Aufgabe aufgabe, AufgabenGruppeEntity aufgabenGruppe) {
		AufgabeEntity entity = new AufgabeEntity();
		// A new random id is always drawn; any id and gruppeId in the given Aufgabe are ignored,
		// and the group comes from the parameter.
		entity.aufgabeId = UUID.randomUUID();
		entity.kurzText = aufgabe.getKurzText();
		entity.text = aufgabe.getText();
		entity.level = aufgabe.getLevel();
		entity.aufgabenGruppe = aufgabenGruppe;
		return entity;
	}
}
