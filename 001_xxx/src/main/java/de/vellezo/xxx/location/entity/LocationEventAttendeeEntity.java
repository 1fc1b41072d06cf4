/*
 * Persists one registration of a user for a location event: the event id, the user id and when the
 * registration happened. The ids are plain UUID columns, not JPA relations.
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
@Table(name = "location_event_attendee")
@Getter @Setter
public class LocationEventAttendeeEntity {

    @Id
    @Column
    private UUID attendeeId;

    @Column(nullable = false)
    private UUID eventId;

    @Column(nullable = false)
    private UUID userId;

    @Column(nullable = false)
    private LocalDateTime registeredAt;
}
