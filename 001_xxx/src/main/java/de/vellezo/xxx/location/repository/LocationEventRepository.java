package de.vellezo.xxx.location.repository;

import de.vellezo.xxx.location.entity.LocationEventEntity;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Both bounds of findInTimeRange are inclusive, so two windows sharing an endpoint both return an
 * event starting exactly there.
 */
public interface LocationEventRepository extends JpaRepository<LocationEventEntity, UUID> {

    /**
     * There is no date filter here, so past events of the location are included.
     */
    List<LocationEventEntity> findByLocationIdOrderByStartAtAsc(UUID locationId);

    /**
     * Events whose start time falls within the inclusive range {@code [from, to]}.
     * Only events whose {@code start_at} lies in the requested window are returned
     * (events that started before and extend past the window are excluded).
     */
    @Query("""
        SELECT e FROM LocationEventEntity e
         WHERE e.startAt >= :from
           AND e.startAt <= :to
        """)
    List<LocationEventEntity> findInTimeRange(LocalDateTime from, LocalDateTime to);

    /** Bulk delete helper. */
    void deleteByLocationId(UUID locationId);
}
