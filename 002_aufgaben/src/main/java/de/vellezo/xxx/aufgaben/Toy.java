/*
 * Carries a toy as JSON: a name plus the ids of the toy and its group; ToyEntity converts to and
 * from it.
 */
package de.vellezo.xxx.aufgaben;

import java.util.UUID;

public class Toy {

	private UUID toyId;
	private String name;
	private UUID gruppeId;

	public UUID getToyId() {
		return toyId;
	}

	public void setToyId(UUID toyId) {
		this.toyId = toyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UUID getGruppeId() {
		return gruppeId;
	}

	public void setGruppeId(UUID gruppeId) {
		this.gruppeId = gruppeId;
	}
}
