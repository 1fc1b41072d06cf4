/*
 * Seeds fixed groups of tasks, toys, punishments and locks through the given EntityManager,
 * without committing. Each public method persists one group with the shared placeholder picture
 * and then its items through the private helpers, which fill a transfer object and turn it into an
 * entity via its create method. Every call draws new random ids, so calling a method twice stores
 * a second copy of its group and items.
 */
package de.vellezo.xxx.aufgaben;

import jakarta.persistence.EntityManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Legt die öffentlichen Standardgruppen mit ihren Einträgen an, in der Transaktion des Aufrufers.
 */
public class DefaultFiller {

	private final EntityManager entityManager;
	/**
	 * Placeholder picture, read and scaled once in the constructor and set on every group.
	 */
	private final byte[] bild;

	public DefaultFiller(EntityManager entityManager) throws IOException {
		this.entityManager = entityManager;
		// The resource must be on the classpath; if it is missing, getResourceAsStream returns
		// null and readAllBytes throws NullPointerException. The stream is closed after reading.
		try (InputStream in = getClass().getResourceAsStream("/placeholder.png")) {
			this.bild = new ImageScaler().scale(in.readAllBytes());
		}
	}

	public void chastityFemale() {
		AufgabenGruppeEntity gruppe = gruppe("Keuschheit (weiblich)", "Keuschheitsgürtel und Sperren für sie.");
		toy(gruppe, "Keuschheitsgürtel");
		// minutenVon is 60 and 120 here; sperreFuer is the plain text "sie", and the male variant
		// below uses "ihn".
		sperre(gruppe, "Gürtel tragen", "Trage den Keuschheitsgürtel ohne Pause.", 60, "sie");
		sperre(gruppe, "Keine Berührung", "Keine Berührung ohne Erlaubnis.", 120, "sie");
	}

	public void chastityMale() {
		AufgabenGruppeEntity gruppe = gruppe("Keuschheit (männlich)", "Keuschheitskäfig und Sperren für ihn.");
		toy(gruppe, "Keuschheitskäfig");
		sperre(gruppe, "Käfig tragen", "Trage den Keuschheitskäfig ohne Pause.", 60, "ihn");
		sperre(gruppe, "Keine Berührung", "Keine Berührung ohne Erlaubnis.", 120, "ihn");
	}

	public void plugs() {
		AufgabenGruppeEntity gruppe = gruppe("Plugs", "Aufgaben rund um Plugs.");
		toy(gruppe, "Plug klein");
		toy(gruppe, "Plug groß");
		// Levels run from 1 to 2 within each group.
		aufgabe(gruppe, "Plug tragen", "Trage den kleinen Plug 15 Minuten.", 1);
		aufgabe(gruppe, "Plug länger tragen", "Trage den großen Plug 30 Minuten.", 2);
	}

	public void knebel() {
		AufgabenGruppeEntity gruppe = gruppe("Knebel", "Aufgaben rund um Knebel.");
		toy(gruppe, "Ballknebel");
		aufgabe(gruppe, "Knebel tragen", "Trage den Knebel 10 Minuten.", 1);
		aufgabe(gruppe, "Schweigen", "Trage den Knebel und sprich 20 Minuten kein Wort.", 2);
	}

	public void strafen() {
		AufgabenGruppeEntity gruppe = gruppe("Strafen", "Einfache Strafen.");
		strafe(gruppe, "Ecke", "Stehe 10 Minuten still in der Ecke.", 1);
		strafe(gruppe, "Zeilen schreiben", "Schreibe 20-mal: Ich halte mich an die Regeln.", 1);
		strafe(gruppe, "Kniebeugen", "Mache 30 Kniebeugen.", 2);
	}

	public void aufgaben() {
		AufgabenGruppeEntity gruppe = gruppe("Aufgaben", "Allgemeine Aufgaben.");
		aufgabe(gruppe, "Tagebuch", "Schreibe drei Sätze über deinen Tag.", 1);
		aufgabe(gruppe, "Aufräumen", "Räume ein Zimmer auf.", 1);
		aufgabe(gruppe, "Knien", "Knie 5 Minuten still.", 2);
	}

	/**
	 * The group is persisted before any item is created, so every item refers to an already
	 * managed group; von is always the fixed text "XXX".
	 */
	private AufgabenGruppeEntity gruppe(String name, String beschreibung) {
		AufgabenGruppeEntity gruppe = new AufgabenGruppeEntity();
		gruppe.setGruppenId(UUID.randomUUID());
		gruppe.setName(name);
		gruppe.setBeschreibung(beschreibung);
		gruppe.setBild(bild);
		gruppe.setVon("XXX");
		entityManager.persist(gruppe);
		return gruppe;
	}

	private void toy(AufgabenGruppeEntity gruppe, String name) {
		Toy toy = new Toy();
		toy.setName(name);
		entityManager.persist(ToyEntity.create(toy, gruppe));
	}

	/**
	 * The helpers set no id or group id on the transfer object, because create draws the id and
	 * links the group itself.
	 */
	private void aufgabe(AufgabenGruppeEntity gruppe, String kurzText, String text, int level) {
		Aufgabe aufgabe = new Aufgabe();
		aufgabe.setKurzText(kurzText);
		aufgabe.setText(text);
		aufgabe.setLevel(level);
		entityManager.persist(AufgabeEntity.create(aufgabe, gruppe));
	}

	private void strafe(AufgabenGruppeEntity gruppe, String kurzText, String text, int level) {
		Strafe strafe = new Strafe();
		strafe.setKurzText(kurzText);
		strafe.setText(text);
		strafe.setLevel(level);
		entityManager.persist(StrafeEntity.create(strafe, gruppe));
	}

	private void sperre(AufgabenGruppeEntity gruppe, String kurzText, String text, int minutenVon, String sperreFuer) {
		Sperre sperre = new Sperre();
		sperre.setKurzText(kurzText);
		sperre.setText(text);
		sperre.setMinutenVon(minutenVon);
		sperre.setSperreFuer(sperreFuer);
		entityManager.persist(SperreEntity.create(sperre, gruppe));
	}
}
