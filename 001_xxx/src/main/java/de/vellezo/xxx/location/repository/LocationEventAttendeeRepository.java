package de.vellezo.xxx.location.repository;

import de.vellezo.xxx.location.entity.LocationEventAttendeeEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

public interface LocationEventAttendeeRepository
        extends JpaRepository<LocationEventAttendeeEntity, UUID> {

    /** All registrations for a given event, oldest first. */
    List<LocationEventAttendeeEntity> findByEventIdOrderByRegisteredAtAsc(UUID eventId);

    /** One specific user's registration (if any) for a given event. */
    Optional<LocationEventAttendeeEntity> findByEventIdAndUserId(UUID eventId, UUID userId);

    /** Count registrations per event. */
    long countByEventId(UUID eventId);

    /** Bulk delete helpers. */
    void deleteByEventId(UUID eventId);
    /**
     * Derived deletes load each matching row and remove it one by one, and need an active
     * transaction.
     */
    void deleteByUserId(UUID userId);
}
