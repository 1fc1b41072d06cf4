/*
 * Maps table toy to and from the Toy DTO. create takes a group already loaded by the caller and
 * gives the new toy a random id. toToy reduces the group to its id.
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
@Table(name = "toy")
public class ToyEntity implements XXXEntity {

	@Id
	@Column
	private UUID toyId;
	@Column
	private String name;
	@ManyToOne
	private AufgabenGruppeEntity aufgabenGruppe;

	public UUID getToyId() {
		return toyId;
	}

	public Toy toToy() {
		Toy toy = new Toy();
		toy.setToyId(toyId);
		toy.setName(name);
		// A null group makes this throw NullPointerException.
		toy.setGruppeId(aufgabenGruppe.getGruppenId());
		return toy;
	}

	public static ToyEntity create(Toy toy, AufgabenGruppeEntity aufgabenGruppe) {
		ToyEntity entity = new ToyEntity();
		// The incoming toyId and gruppeId are ignored; the id is always new, and the group comes
		// from the parameter.
		entity.toyId = UUID.randomUUID();
		entity.name = toy.getName();
		entity.aufgabenGruppe = aufgabenGruppe;
		return entity;
	}
}
