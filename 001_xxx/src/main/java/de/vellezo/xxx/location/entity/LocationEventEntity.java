/*
 * Persists an event at a location together with its start time; the location is held as a bare
 * UUID column, so no location is loaded with it.
 */
package de.vellezo.xxx.location.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "location_event")
@Getter @Setter
public class LocationEventEntity {

    @Id
    @Column
    private UUID eventId;

    @Column(nullable = false)
    private UUID locationId;

    @Column(nullable = false)
    private LocalDateTime startAt;
}
