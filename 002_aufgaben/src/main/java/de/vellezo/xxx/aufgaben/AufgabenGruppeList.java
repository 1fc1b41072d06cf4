/*
 * JSON wrapper that returns a list of group display objects as its single field gruppen.
 */
package de.vellezo.xxx.aufgaben;

import java.util.List;

public class AufgabenGruppeList {

	private List<AufgabenGruppeDisplay> gruppen;

	public List<AufgabenGruppeDisplay> getGruppen() {
		return gruppen;
	}

	public void setGruppen(List<AufgabenGruppeDisplay> gruppen) {
		this.gruppen = gruppen;
	}

}
