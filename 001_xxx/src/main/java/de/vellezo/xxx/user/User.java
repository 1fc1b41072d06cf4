/*
 * Mapped superclass whose fields become columns of the entities extending it: identity, login
 * data, admin flag, profile, dating preferences and location filter, with Lombok accessors. Its
 * only logic is the derived age and a short toString.
 */
package de.vellezo.xxx.user;

import de.vellezo.xxx.config.StringListConverter;

import jakarta.persistence.Convert;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@MappedSuperclass
@Getter @Setter
public class User {
    @Id
    private UUID    userId;
    private String  name;
    private String  email;
    private String  password;
    private boolean admin;

    private String     profilePicture;

    // ── Profil-Felder ─────────────────────────────────────────────────────────
    private LocalDate    geburtsdatum;
    private Integer      groesse;
    private Integer      gewicht;
    private Geschlecht   geschlecht;
    private Neigung      neigung;
    private Beziehungsstatus beziehungsstatus;
    private String       beschreibung;

    // ── Dating-Felder ──────────────────────────────────────────────────────────
    private boolean     datingAktiv;
    private String      datingStadt;
    private Double      datingLat;
    private Double      datingLon;
    /**
     * The list is mapped through StringListConverter into one column rather than a separate table.
     */
    @Convert(converter = StringListConverter.class)
    private List<String> datingGeschlechter;
    private Integer     datingMaxDistanzKm;
    private Integer     datingMinAlter;
    private Integer     datingMaxAlter;

    // ── Filter-Felder ──────────────────────────────────────────────────────────
    /** Stadtname für den Standort-Filter. */
    private String  filterCity;
    /** Breitengrad für den Standort-Filter. */
    private Double  filterLat;
    /** Längengrad für den Standort-Filter. */
    private Double  filterLon;
    /** Maximale Entfernung in km für den Standort-Filter. */
    private Integer filterMaxDistKm;

    // ── Berechnete Felder ─────────────────────────────────────────────────────
    public Integer getAlter() {
        // Counts completed years up to today's date in the system default zone, so one day before
        // the 30th birthday this yields 29; null when geburtsdatum is unset.
        return geburtsdatum != null ? Period.between(geburtsdatum, LocalDate.now()).getYears() : null;
    }

    @Override
    public String toString() {
        // Only id, name and email are printed, keeping password and profile data out of the
        // output.
        return "User[userId=" + userId + ", name=" + name + ", email=" + email + "]";
    }
}
