package de.vellezo.xxx.location.repository;

import de.vellezo.xxx.location.entity.LocationEntity;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * A location with only one of lat and lon set is left out of the coordinate query.
 */
public interface LocationRepository extends JpaRepository<LocationEntity, UUID> {

    /** Returns all locations owned by a specific user, newest first. */
    List<LocationEntity> findByOwnerIdOrderByCreatedAtDesc(UUID ownerId);

    /** Returns all locations that have coordinates. */
    List<LocationEntity> findByLatIsNotNullAndLonIsNotNull();
}
