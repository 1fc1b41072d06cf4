/*
 * JPA mapping of table aufgabenGruppe, together with the conversions between it and the two
 * transfer shapes. toAufgabenGruppe builds the full object including converted child lists,
 * toAufgabenGruppeDisplay builds the child-free view, and create builds a new row from incoming
 * data. The image is stored as bytes and travels as Base64 text in both directions. Child rows of
 * four kinds reference the group from their side, and removing the group cascades to them.
 */
package de.vellezo.xxx.aufgaben;

import de.vellezo.xxx.framework.XXXEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.Base64;
import java.util.List;
import java.util.UUID;

@Entity
@Table(name = "aufgabenGruppe")
public class AufgabenGruppeEntity implements XXXEntity {

	@Id
	@Column
	private UUID gruppenId;
	@Column
	private String name;
	@Column
	private String beschreibung;
	@Column
	private UUID userId;
	@Column
	private boolean privateGruppe;
	/**
	 * Raw image bytes in a BLOB column; the converters Base64-encode them and create decodes them.
	 */
	@Lob
	@Column(columnDefinition = "BLOB")
	private byte[] bild;
	@Column
	private String von;
	@Column
	private Integer relevanz;
	
	/**
	 * mappedBy makes the field aufgabenGruppe in each child entity own the foreign key, so these
	 * four lists are only read here; CascadeType.REMOVE deletes the children when the group entity
	 * is removed.
	 */
	@OneToMany(mappedBy = "aufgabenGruppe", cascade = CascadeType.REMOVE)
	private List<ToyEntity> toys;
	@OneToMany(mappedBy = "aufgabenGruppe", cascade = CascadeType.REMOVE)
	private List<AufgabeEntity> aufgaben;
	@OneToMany(mappedBy = "aufgabenGruppe", cascade = CascadeType.REMOVE)
	private List<StrafeEntity> strafen;
	@OneToMany(mappedBy = "aufgabenGruppe", cascade = CascadeType.REMOVE)
	private List<SperreEntity> sperren;

	
	public UUID getGruppenId() {
		return gruppenId;
	}

	
	public void setGruppenId(UUID gruppenId) {
		this.gruppenId = gruppenId;
	}

	
	public String getName() {
		return name;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	
	public UUID getUserId() {
		return userId;
	}

	
	public void setUserId(UUID userId) {
		this.userId = userId;
	}

	
	public boolean isPrivateGruppe() {
		return privateGruppe;
	}

	
	public void setPrivateGruppe(boolean privateGruppe) {
		this.privateGruppe = privateGruppe;
	}

	
	public List<ToyEntity> getToys() {
		return toys;
	}

	
	public void setToys(List<ToyEntity> toys) {
		this.toys = toys;
	}

	
	public List<AufgabeEntity> getAufgaben() {
		return aufgaben;
	}

	
	public void setAufgaben(List<AufgabeEntity> aufgaben) {
		this.aufgaben = aufgaben;
	}

	
	public List<StrafeEntity> getStrafen() {
		return strafen;
	}

	
	public void setStrafen(List<StrafeEntity> strafen) {
		this.strafen = strafen;
	}

	
	public List<SperreEntity> getSperren() {
		return sperren;
	}

	
	public void setSperren(List<SperreEntity> sperren) {
		this.sperren = sperren;
	}

	
	public String getBeschreibung() {
		return beschreibung;
	}

	
	public void setBeschreibung(String beschreibung) {
		this.beschreibung = beschreibung;
	}
	
	
	/**
	 * Reads all four child collections, so it must run while the entity is managed, as the
	 * resource does before commit; each child converts itself through its own to-method.
	 */
	public AufgabenGruppe toAufgabenGruppe() {
		AufgabenGruppe gruppe = new AufgabenGruppe();
		gruppe.setGruppenId(this.gruppenId);
		gruppe.setUserId(this.userId);
		gruppe.setName(this.name);
		gruppe.setBeschreibung(this.beschreibung);
		gruppe.setPrivateGruppe(this.privateGruppe);
		gruppe.setBild(Base64.getEncoder().encodeToString(bild));
		gruppe.setVon(this.von);
		gruppe.setToys(toys.stream().map(toy -> toy.toToy()).toList());
		gruppe.setAufgaben(aufgaben.stream().map(aufgabe -> aufgabe.toAufgabe()).toList());
		gruppe.setStrafen(strafen.stream().map(strafe -> strafe.toStrafe()).toList());
		gruppe.setSperren(sperren.stream().map(sperre -> sperre.toSperre()).toList());
		return gruppe;
	}
	
	
	/**
	 * Always assigns a fresh random id, ignoring any gruppenId sent by the client, and copies no
	 * child lists; relevanz stays null. The returned entity is not yet persisted.
	 */
	public static AufgabenGruppeEntity create(AufgabenGruppe gruppe) {
		AufgabenGruppeEntity entity = new AufgabenGruppeEntity();
		entity.setGruppenId(UUID.randomUUID());
		entity.setName(gruppe.getName());
		entity.setBeschreibung(gruppe.getBeschreibung());
		entity.setUserId(gruppe.getUserId());
		entity.setPrivateGruppe(gruppe.isPrivateGruppe());
		// Base64.getDecoder throws IllegalArgumentException on malformed text, which the resource
		// turns into a 500.
		entity.setBild(Base64.getDecoder().decode(gruppe.getBild()));
		entity.setVon(gruppe.getVon());
		return entity;
	}


	/**
	 * Copies the same scalar fields as toAufgabenGruppe but touches no child collection.
	 */
	public AufgabenGruppeDisplay toAufgabenGruppeDisplay() {
		AufgabenGruppeDisplay gruppe = new AufgabenGruppeDisplay();
		gruppe.setGruppenId(this.gruppenId);
		gruppe.setUserId(this.userId);
		gruppe.setName(this.name);
		gruppe.setBeschreibung(this.beschreibung);
		gruppe.setPrivateGruppe(this.privateGruppe);
		gruppe.setBild(Base64.getEncoder().encodeToString(bild));
		gruppe.setVon(this.von);
		return gruppe;
	}


	
	public byte[] getBild() {
		return bild;
	}


	
	public void setBild(byte[] bild) {
		this.bild = bild;
	}


	
	public String getVon() {
		return von;
	}


	
	public void setVon(String von) {
		this.von = von;
	}
}
